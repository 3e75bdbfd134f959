/*
 * Ends the web payment flow by handing its outcome to the caller of this activity and finishing.
 * purchaseSuccess and purchaseError both reply to the page first. Each then reads the "result"
 * object from data, stores its JSON text (or an empty string) under the extra "payCallBackData",
 * and sets result code 6 or 7 respectively before finishing. purchaseInProgress replies and
 * finishes without setting a result.
 */
package com.ixremex.hfaxsdk.share;

import android.content.Intent;

import com.ixremex.hfaxsdk.jsbridge.BridgeHandler;
import com.ixremex.hfaxsdk.jsbridge.BridgeWebView;
import com.ixremex.hfaxsdk.jsbridge.CallBackFunction;
import com.ixremex.hfaxsdk.tools.BaseRegisterHandle;
import com.ixremex.hfaxsdk.util.JsonUtils;
import com.ixremex.hfaxsdk.util.Logger2;
import com.ixremex.hfaxsdk.view.HfaxFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册购买是否成功
 */
public class PurchaseHandler extends BaseRegisterHandle {

    public PurchaseHandler(HfaxFragment hfaxFragment) {
        super(hfaxFragment);
    }

    @Override
    public void init(BridgeWebView webView) {

        //购买成功
        webView.registerHandler("purchaseSuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                // The reply is sent before parsing, so the page is answered even when parsing
                // throws. In that case no result is set and the activity stays open.
                callBackFunction.onCallBack(JsonUtils.orDefaultJson(data));
                Logger2.logError("tag", "purchaseSuccess data = " + data);
                try {
                    JSONObject result = JsonUtils.getJSONObject(data, "result");
                    // A null result object turns into an empty string, so the extra is never null.
                    String purchaseSuccessData = (result == null) ? "" : result.toString();

                    Intent purchaseSuccessIntent = new Intent();
                    purchaseSuccessIntent.putExtra("payCallBackData", purchaseSuccessData);
                    // setResult has to come before finish, so that the caller's onActivityResult
                    // receives code 6 together with the extra.
                    getHfaxFragment().getActivity().setResult(6, purchaseSuccessIntent);
                    getHfaxFragment().getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", "json解析失败!");
                }
            }
        });

        //购买失败
        webView.registerHandler("purchaseError", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                callBackFunction.onCallBack(JsonUtils.orDefaultJson(data));
                Logger2.logError("tag", "purchaseError data = " + data);
                try {
                    JSONObject result = JsonUtils.getJSONObject(data, "result");
                    String purchaseErrorData = (result == null) ? "" : result.toString();

                    Intent purchaseErrorIntent = new Intent();
                    purchaseErrorIntent.putExtra("payCallBackData", purchaseErrorData);
                    // Code 7 marks failure, as opposed to success code 6, and the extra key is the
                    // same as for success.
                    getHfaxFragment().getActivity().setResult(7, purchaseErrorIntent);
                    getHfaxFragment().getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.logError("tag", "json解析失败!");
                }
            }
        });

        //正在支付
        webView.registerHandler("purchaseInProgress", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                callBackFunction.onCallBack(JsonUtils.orDefaultJson(data));
                Logger2.logError("tag", "purchaseInProgress");
                // No setResult call is made here, so the caller gets whatever result was last set,
                // which is RESULT_CANCELED by default.
                getHfaxFragment().getActivity().finish();
            }
        });
    }
}
