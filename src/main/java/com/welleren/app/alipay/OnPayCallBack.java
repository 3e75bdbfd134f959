/*
 * Outcome callbacks that AliPayV2 invokes after a payment attempt finishes.
 */
package com.welleren.app.alipay;

public interface OnPayCallBack {
    void onPaySuccess();
    void onPayFailed(String msg);
}
