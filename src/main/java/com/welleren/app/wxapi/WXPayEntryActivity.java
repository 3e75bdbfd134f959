/*
 * Receives WeChat's reply to a payment started by WXPay and reports it to the callback WXPay
 * stored in the application's pay-listener map. The API object is built with the app id stored
 * under KEY_APPID. Both onCreate and onNewIntent hand the intent to it, and it calls back into
 * onResp; the activity finishes after any response.
 */
package com.welleren.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.alipay.OnPayCallBack;
import com.welleren.app.utils.LogUtil;

/**
 * 微信支付结果页：微信回到本页，把结果交给 WXPay 登记的 OnPayCallBack
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, (String) WelleRenGasApplication.getInstance().getPayListener().get(WXPay.KEY_APPID));
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when this instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i(TAG, "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // remove, not get, so each callback fires at most once even if another response
            // arrives.
            OnPayCallBack listener = (OnPayCallBack) WelleRenGasApplication.getInstance().getPayListener().remove(WXPay.KEY_LISTENER);
            if (listener != null) {
                // Only ERR_OK counts as success; a cancel gets its own message, and every other
                // code reads as a generic failure.
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onPaySuccess();
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onPayFailed("支付已取消");
                } else {
                    listener.onPayFailed("支付失败");
                }
            }
        }
        finish();
    }
}
