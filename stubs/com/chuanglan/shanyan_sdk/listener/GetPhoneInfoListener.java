// Stand-in for the ShanYan one-key login SDK: the listener of one OneKeyLoginManager call,
// told a result code and a result text.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
