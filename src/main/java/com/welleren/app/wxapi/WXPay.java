package com.welleren.app.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.alipay.OnPayCallBack;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.SecurePay;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.WXSecureInfo;
import com.welleren.app.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微信支付：统一下单取 prepay_id，再调起微信；结果由 WXPayEntryActivity 交给 OnPayCallBack
 */
public class WXPay {
    private static final String TAG = "WXPay";
    private static final String UNIFIED_ORDER_URL = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    /** WelleRenGasApplication.getPayListener() 中的 key **/
    public static final String KEY_LISTENER = "wxpay_listener";
    public static final String KEY_APPID = "wxpay_appid";

    private Activity mContext;
    private WXSecureInfo mWxInfo;
    private OnPayCallBack mPayListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * securepay 为空时用登录用户的支付配置
     */
    public WXPay(Activity context, SecurePay securepay, OnPayCallBack payListener) {
        mContext = context;
        mPayListener = payListener;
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
    public void pay(final String outTradeNo, final String totalFee, final String body, final String attach) {
        if (mWxInfo == null || TextUtils.isEmpty(mWxInfo.getWXAppId()) || TextUtils.isEmpty(mWxInfo.getWXPartnerId())
                || TextUtils.isEmpty(mWxInfo.getWXAPIKEY())) {
            payFailed("微信支付信息错误");
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(mContext, mWxInfo.getWXAppId());
        api.registerApp(mWxInfo.getWXAppId());
        if (!api.isWXAppInstalled()) {
            payFailed("您还未安装微信客户端");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String prepayId = getPrepayId(outTradeNo, totalFee, body, attach);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(prepayId)) {
                            payFailed("支付失败");
                        } else {
                            sendPayReq(api, prepayId);
                        }
                    }
                });
            }
        }).start();
    }

    private String getPrepayId(String outTradeNo, String totalFee, String body, String attach) {
        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", mWxInfo.getWXAppId());
        params.put("mch_id", mWxInfo.getWXPartnerId());
        params.put("nonce_str", genNonceStr());
        params.put("body", body);
        if (!TextUtils.isEmpty(attach)) {
            params.put("attach", attach);
        }
        params.put("out_trade_no", outTradeNo);
        params.put("total_fee", totalFee);
        params.put("spbill_create_ip", "127.0.0.1");
        params.put("notify_url", WelleRenGas.IS_TEST ? WelleRenGas.TEST_WX_PAY_URL : WelleRenGas.WX_PAY_URL);
        params.put("trade_type", "APP");
        params.put("sign", sign(params));

        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            xml.append('<').append(entry.getKey()).append("><![CDATA[").append(entry.getValue())
                    .append("]]></").append(entry.getKey()).append('>');
        }
        xml.append("</xml>");

        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(UNIFIED_ORDER_URL).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            OutputStream out = conn.getOutputStream();
            out.write(xml.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            String result = buf.toString("UTF-8");
            LogUtil.i(TAG, "unifiedorder: " + result);
            if ("SUCCESS".equals(xmlValue(result, "return_code")) && "SUCCESS".equals(xmlValue(result, "result_code"))) {
                return xmlValue(result, "prepay_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    private void sendPayReq(IWXAPI api, String prepayId) {
        PayReq req = new PayReq();
        req.appId = mWxInfo.getWXAppId();
        req.partnerId = mWxInfo.getWXPartnerId();
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        Map<String, String> params = new TreeMap<String, String>();
        params.put("appid", req.appId);
        params.put("noncestr", req.nonceStr);
        params.put("package", req.packageValue);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params);

        // 支付结果回到 WXPayEntryActivity，由它通知 mPayListener
        WelleRenGasApplication.getInstance().getPayListener().put(KEY_LISTENER, mPayListener);
        WelleRenGasApplication.getInstance().getPayListener().put(KEY_APPID, req.appId);
        if (!api.sendReq(req)) {
            WelleRenGasApplication.getInstance().getPayListener().remove(KEY_LISTENER);
            payFailed("支付失败");
        }
    }

    private void payFailed(String msg) {
        if (mPayListener != null) {
            mPayListener.onPayFailed(msg);
        }
    }

    /**
     * 参数按 key 排序拼成 k=v&...&key=APIKEY，MD5 后转大写
     */
    private String sign(Map<String, String> sortedParams) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        sb.append("key=").append(mWxInfo.getWXAPIKEY());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte d : digest) {
                hex.append(String.format("%02X", d & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String genNonceStr() {
        return Long.toHexString(new Random().nextLong()) + Long.toHexString(System.nanoTime());
    }

    private static String xmlValue(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1) : null;
    }
}
