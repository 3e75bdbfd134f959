// Stand-in for the Alibaba Baichuan / TAE SDK: the callback of AlibabaSDK.asyncInit.
package com.taobao.tae.sdk.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String info);
}
