/*
 * Starts a WeChat payment using the app id and partner id from a SecurePay, falling back to the
 * logged-in user's config. pay checks the config and that WeChat is installed, then stores the
 * callback and app id in the application's pay-listener map and sends the PayReq.
 * WXPayEntryActivity reads both entries back when the result arrives. Every failure before sending
 * reports through onPayFailed.
 */
package com.welleren.app.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.alipay.OnPayCallBack;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.SecurePay;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.WXSecureInfo;

/**
 * 微信支付：用 securepay 的 appid/partnerid 和商户订单号组成 PayReq 调起微信；结果由 WXPayEntryActivity 交给 OnPayCallBack
 */
public class WXPay {
    /** WelleRenGasApplication.getPayListener() 中的 key **/
    public static final String KEY_LISTENER = "wxpay_listener";
    /**
     * Read back by WXPayEntryActivity to build its API object with the same app id.
     */
    public static final String KEY_APPID = "wxpay_appid";

    private Activity mContext;
    private WXSecureInfo mWxInfo;
    private OnPayCallBack mPayListener;

    /**
     * securepay 为空时用登录用户的支付配置
     */
    public WXPay(Activity context, SecurePay securepay, OnPayCallBack payListener) {
        mContext = context;
        mPayListener = payListener;
        // If neither source gives a config, mWxInfo stays null and pay fails at once.
        if (securepay == null) {
            UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
            if (userInfo != null) {
                securepay = userInfo.getSecurepay();
            }
        }
        if (securepay != null) {
            mWxInfo = securepay.getWx();
        }
    }

    /**
     * @param outTradeNo 商户订单号
     * @param totalFee   金额(分)
     * @param body       商品描述
     * @param attach     附加数据
     */
    public void pay(String outTradeNo, String totalFee, String body, String attach) {
        if (mWxInfo == null || TextUtils.isEmpty(mWxInfo.getWXAppId()) || TextUtils.isEmpty(outTradeNo)) {
            payFailed("微信支付信息错误");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, mWxInfo.getWXAppId());
        api.registerApp(mWxInfo.getWXAppId());
        if (!api.isWXAppInstalled()) {
            payFailed("您还未安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = mWxInfo.getWXAppId();
        req.partnerId = mWxInfo.getWXPartnerId();
        // The order number passed in is sent as the prepay id.
        req.prepayId = outTradeNo;
        req.packageValue = "Sign=WXPay";
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // 支付结果回到 WXPayEntryActivity，由它通知 mPayListener
        WelleRenGasApplication.getInstance().getPayListener().put(KEY_LISTENER, mPayListener);
        // Both entries must be in place before sendReq, since the result activity can start as
        // soon as WeChat returns.
        WelleRenGasApplication.getInstance().getPayListener().put(KEY_APPID, req.appId);
        if (!api.sendReq(req)) {
            // After a failed send the listener is removed, so a later response cannot fire it; the
            // app id entry stays.
            WelleRenGasApplication.getInstance().getPayListener().remove(KEY_LISTENER);
            payFailed("支付失败");
        }
    }

    private void payFailed(String msg) {
        if (mPayListener != null) {
            mPayListener.onPayFailed(msg);
        }
    }
}
