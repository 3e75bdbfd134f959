/*
 * Opens the SDK's HfaxActivity in one of three modes, wallet, financing list or purchase, with a
 * parameter map built by setData. Each public entry point checks the user's auth key: if there is
 * one, the screen starts at once; if it is empty, reqInitHfax sends an init request for the member
 * and passes along a response object holding every argument. When that response reports success
 * with a non-null Hfax, it fills in the auth key and any blank ids, starts the screen, then stores
 * the Hfax in the saved UserInfo through saveHfax. Errors and cancellations leave everything
 * unchanged.
 */
package com.welleren.app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.config.Constants;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.pojo.Hfax;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.utils.LogUtil;
import com.ixremex.hfaxsdk.tools.HfaxSerializableMap;
import com.ixremex.hfaxsdk.view.HfaxActivity;

import java.util.HashMap;
import java.util.Map;

public class HfaxPay {

    /**
     * These three codes only choose the mode; startHfaxAct turns them into a state extra and, for
     * wallet and purchase, into the request codes 2 and 4.
     */
    private final int WALLET_CODE = 110;
    private final int FINANCING_CODE = 111;
    private final int HFAX_PAY_CODE = 112;

    private void startHfaxAct(HashMap<String, Object> map, Activity act, int requestCode) {
        // The map is wrapped in HfaxSerializableMap so it can travel through a Bundle as one
        // Serializable value under the key "map".
        HfaxSerializableMap myDataMap = new HfaxSerializableMap();
        myDataMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", myDataMap);
        Intent intent = new Intent(act, HfaxActivity.class);
        // A code not listed here adds no state extra and falls through to the plain startActivity
        // call below.
        switch (requestCode) {
            case WALLET_CODE:
                intent.putExtra("state", "wallet");
                break;
            case FINANCING_CODE:
                intent.putExtra("state", "list");
                break;
            case HFAX_PAY_CODE:
                intent.putExtra("state", "purchase");
                break;
        }
        // Logs each entry of the map only when both IS_TEST and HFAX_TEST_SDK_SWITCH are true.
        if(WelleRenGas.IS_TEST&&Constants.HFAX_TEST_SDK_SWITCH){
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                LogUtil.i("HfaxPay","--------HfaxPay-----支付参数------Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        }
        intent.putExtras(bundle);
        // With a null activity, the map and intent are still built, but nothing is launched.
        if (act != null) {
            // Only wallet and purchase use startActivityForResult, with codes 2 and 4, so only
            // those two modes deliver a result back to act; financing starts without one.
            if (requestCode == WALLET_CODE) {
                act.startActivityForResult(intent, 2);
            }else if (requestCode == HFAX_PAY_CODE){
                act.startActivityForResult(intent, 4);
            }else{
                act.startActivity(intent);
            }
        }
    }

    /**
     * 会富钱包
     */
    public void wallet(String userName, String userId, String userMobile, String userAuthKey,
                       final String channelKey, final String merchantId, String wxApi, String memberId, Activity act) {

        // TextUtils.isEmpty is true for both null and "", so either case triggers the init
        // request; for example, userAuthKey "k1" skips the request and opens the wallet at once.
        if (TextUtils.isEmpty(userAuthKey)) {
            //获取个人会富授权码
            reqInitHfax(new WalleltHttpResponse(userName, userId, userMobile, userAuthKey, channelKey, merchantId, wxApi, memberId, act), memberId);

        } else {
            // The same fixed version string is passed by every path in this class, both direct and
            // callback.
            startHfaxAct(setData(userName, userId, userMobile, userAuthKey, channelKey,
                    "20170505", merchantId, wxApi), act, WALLET_CODE);
        }
    }

    /**
     * 理财中心
     */
    public void financing(String userName, String userId, String userMobile, String userAuthKey,
                          final String channelKey, final String merchantId, String wxApi, String memberId, Activity act) {
        if (TextUtils.isEmpty(userAuthKey)) {
            // Unlike wallet, the financing response object is not given memberId; the id goes only
            // into the request.
            reqInitHfax(new financingHttpResponse(userName, userId, userMobile, userAuthKey, channelKey, merchantId, wxApi, act), memberId);

        } else {
            startHfaxAct(setData(userName, userId, userMobile, userAuthKey, channelKey,
                    "20170505", merchantId, wxApi), act, FINANCING_CODE);
        }

    }

    public void pay(final String userName, final String userId, final String userMobile, String userAuthKey,
                    final String channelKey, final String version, final String merchantId,
                    final String conamt, final String conrek, final String ordrsq, final String ordrdt,
                    final String syncCallbackUrl, final String asyncCallbackUrl, final String extraField,
                    final String wxApi, String memberId, Activity act) {
        // Same choice as in wallet, but the order fields travel through the response object so the
        // purchase map can be built later.
        if (TextUtils.isEmpty(userAuthKey)) {
            reqInitHfax(new payHttpResponse(userName, userId, userMobile, userAuthKey, channelKey, merchantId,
                    conamt, conrek, ordrsq, ordrdt, syncCallbackUrl, asyncCallbackUrl, extraField,
                    wxApi, act), memberId);
        } else {
            startHfaxAct(setData(userName, userId, userMobile, userAuthKey, channelKey,
                    "20170505", merchantId,
                    conamt, conrek, ordrsq, ordrdt, syncCallbackUrl, asyncCallbackUrl, extraField,
                    wxApi), act, HFAX_PAY_CODE);
        }

    }

    /**
     * 钱包 ，理财
     */
    private HashMap<String, Object> setData(String userName, String userId, String userMobile, String userAuthKey,
                                            String channelKey, String version, String merchantId, String wxid) {
        // Every key is put even when its value is null, since HashMap allows null values; nothing
        // is trimmed in this variant.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("channelKey", channelKey);
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("mobile", userMobile);
        map.put("authKey", userAuthKey);
        map.put("wxid", wxid);
        map.put("version", version);
        map.put("merchantId", merchantId);
        // The baseurl key is added only under the two test flags; otherwise the map has no such
        // key.
        if(WelleRenGas.IS_TEST&&Constants.HFAX_TEST_SDK_SWITCH){
            map.put("baseurl", "https://s5.ixremex.com");
        }

        // The auth key is logged as a mask, while the other values are logged as given.
        LogUtil.i("HfaxPay", "--channelKey--" + channelKey + "/n" + "--userId--" + userId + "/n" + "--userName--" + userName + "/n" +
                "--userMobile--" + userMobile + "/n" + "--userAuthKey--" + "***" + "/n" + "--wxApi--" + wxid + "/n" +
                "--version--" + version + "/n" + "--merchantId--" + merchantId + "/n" );
        return map;
    }

    /**
     * 支付
     */
    private HashMap<String, Object> setData(String userName, String userId, String userMobile, String userAuthKey,
                                            String channelKey, String version, String merchantId,
                                            String conamt, String conrek, String ordrsq, String ordrdt,
                                            String syncCallbackUrl, String asyncCallbackUrl, String extraField, String wxid) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("channelKey", channelKey);
        // userId is trimmed without a null check, so this variant needs a non-null userId; the
        // three optional values below are added trimmed only when not empty, so "  abc " becomes
        // "abc" and "" leaves the key out.
        map.put("userId", userId.trim());
        if (!TextUtils.isEmpty(userName)) {
            map.put("userName", userName.trim());
        }
        if (!TextUtils.isEmpty(userMobile)) {
            map.put("mobile", userMobile.trim());
        }
        if (!TextUtils.isEmpty(userAuthKey)) {
            map.put("authKey", userAuthKey.trim());
        }
        map.put("wxid", wxid);
        map.put("version", version);
        map.put("merchantId", merchantId);
        // The short argument names map to the SDK keys consumeAmount, consumeRemark, orderNO and
        // consumeTime; these and the callback URLs and extraField go in untrimmed, nulls included.
        map.put("consumeAmount", conamt);
        map.put("consumeRemark", conrek);
        map.put("orderNO", ordrsq);
        map.put("consumeTime", ordrdt);
        map.put("syncCallbackUrl", syncCallbackUrl);
        map.put("asyncCallbackUrl", asyncCallbackUrl);
        map.put("extraField", extraField);
        if(WelleRenGas.IS_TEST&&Constants.HFAX_TEST_SDK_SWITCH){
            map.put("baseurl", "https://s5.ixremex.com");
        }
        return map;
    }

    /**
     * Keeps the wallet arguments in mutable fields so the success callback can fill the blanks
     * before it builds the map.
     */
    private class WalleltHttpResponse implements HttpDataResponse {
        private String userName;
        private String userId;
        private String userMobile;
        private String userAuthKey;
        private String channelKey;
        private String merchantId;
        private String memberid;
        private String wxApi;
        private Activity act;

        public WalleltHttpResponse(String userName, String userId, String userMobile,
                                   String userAuthKey, String channelKey, String merchantId, String wxApi, String memberid, Activity act) {
            this.userName = userName;
            this.userId = userId;
            this.userMobile = userMobile;
            this.userAuthKey = userAuthKey;
            this.channelKey = channelKey;
            this.merchantId = merchantId;
            this.wxApi = wxApi;
            this.act = act;
            this.memberid = memberid;
        }

        @Override
        public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object cbdata, Object object) {
            // Only an HFAX_INIT result is handled; any other tag, or a null result object, is
            // ignored.
            if (HttpTagDispatch.HttpTag.HFAX_INIT.equals(tag)) {
                Hfax obj = (Hfax) object;
                if (obj != null) {
                    // The auth key always takes the server's value, even an empty one, while
                    // channel key, merchant id and mobile are replaced only when blank, so the
                    // caller's values win: channelKey "" with a server value "c1" becomes "c1",
                    // but a caller's "c0" stays.
                    userAuthKey = obj.getAuthKey();
                    if (TextUtils.isEmpty(channelKey)) {
                        channelKey = obj.getChannelKey();
                    }
                    if (TextUtils.isEmpty(merchantId)) {
                        merchantId = obj.getMerchantId();
                    }
                    if (TextUtils.isEmpty(userMobile)) {
                        userMobile = obj.getPhone();
                    }
                    // The screen is started before the Hfax is saved, so it opens even if the save
                    // step does not complete.
                    startHfaxAct(setData(userName, userId, userMobile, userAuthKey, channelKey,
                            "20170505", merchantId, wxApi), act, WALLET_CODE);
                    saveHfax(obj);
                }
            }
        }

        @Override
        public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode error, String resultRaw) {

        }

        @Override
        public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {

        }
    }

    /**
     * Unlike the wallet and pay handlers, this one holds no member id and never fills a blank
     * mobile from the server result, so an empty mobile stays empty in the map.
     */
    private class financingHttpResponse implements HttpDataResponse {
        private String userName;
        private String userId;
        private String userMobile;
        private String userAuthKey;
        private String channelKey;
        private String merchantId;
        private String wxApi;
        private Activity act;

        public financingHttpResponse(String userName, String userId, String userMobile,
                                     String userAuthKey, String channelKey, String merchantId, String wxApi, Activity act) {
            this.act = act;
            this.userName = userName;
            this.userId = userId;
            this.userMobile = userMobile;
            this.userAuthKey = userAuthKey;
            this.channelKey = channelKey;
            this.merchantId = merchantId;
            this.wxApi = wxApi;
        }

        @Override
        public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object cbdata, Object object) {
            if (HttpTagDispatch.HttpTag.HFAX_INIT.equals(tag)) {
                Hfax obj = (Hfax) object;
                if (obj != null) {
                    userAuthKey = obj.getAuthKey();
                    if (TextUtils.isEmpty(channelKey)) {
                        channelKey = obj.getChannelKey();
                    }
                    if (TextUtils.isEmpty(merchantId)) {
                        merchantId = obj.getMerchantId();
                    }
                    // Logs only whether an auth key arrived, masked, never its value.
                    LogUtil.i("HfaxPay", "-----22222------" + (TextUtils.isEmpty(userAuthKey) ? "" : "***"));
                    startHfaxAct(setData(userName, userId, userMobile, userAuthKey, channelKey,
                            "20170505", merchantId, wxApi), act, FINANCING_CODE);
                    saveHfax(obj);
                }
            }
        }

        @Override
        public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode error, String resultRaw) {

        }

        @Override
        public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {

        }
    }

    /**
     * Keeps every purchase argument, order fields included, so the purchase map can be rebuilt in
     * full once the init request succeeds.
     */
    private class payHttpResponse implements HttpDataResponse {
        private String userName;
        private String userId;
        private String userMobile;
        private String userAuthKey;
        private String channelKey;
        private String merchantId;
        private String conamt;
        private String conrek;
        private String ordrsq;
        private String ordrdt;
        private String syncCallbackUrl;
        private String asyncCallbackUrl;
        private String extraField;
        private String wxApi;
        private Activity act;

        public payHttpResponse(String userName, String userId, String userMobile, String userAuthKey,
                               String channelKey, String merchantId, String conamt, String conrek, String ordrsq, String ordrdt,
                               String syncCallbackUrl, String asyncCallbackUrl, String extraField, String wxApi, Activity act) {
            this.act = act;
            this.userName = userName;
            this.userId = userId;
            this.userMobile = userMobile;
            this.userAuthKey = userAuthKey;
            this.channelKey = channelKey;
            this.merchantId = merchantId;
            this.conamt = conamt;
            this.conrek = conrek;
            this.ordrsq = ordrsq;
            this.ordrdt = ordrdt;
            this.syncCallbackUrl = syncCallbackUrl;
            this.asyncCallbackUrl = asyncCallbackUrl;
            this.extraField = extraField;
            this.wxApi = wxApi;
        }

        @Override
        public void onHttpRecvOK(HttpTagDispatch.HttpTag tag, Object cbdata, Object object) {

            if (HttpTagDispatch.HttpTag.HFAX_INIT.equals(tag)) {
                Hfax obj = (Hfax) object;
                if (obj != null) {
                    // Same filling rules as the wallet handler: the server's auth key always
                    // replaces the old one, and the other ids are replaced only when blank.
                    userAuthKey = obj.getAuthKey();
                    if (TextUtils.isEmpty(channelKey)) {
                        channelKey = obj.getChannelKey();
                    }
                    if (TextUtils.isEmpty(merchantId)) {
                        merchantId = obj.getMerchantId();
                    }
                    if (TextUtils.isEmpty(userMobile)) {
                        userMobile = obj.getPhone();
                    }
                    // Uses the purchase variant of setData, so userId must be non-null here, as it
                    // is trimmed.
                    startHfaxAct(setData(userName, userId, userMobile, userAuthKey, channelKey,
                            "20170505", merchantId,
                            conamt, conrek, ordrsq, ordrdt, syncCallbackUrl, asyncCallbackUrl, extraField,
                            wxApi), act, HFAX_PAY_CODE);
                    saveHfax(obj);
                }
            }
        }

        @Override
        public void onHttpRecvError(HttpTagDispatch.HttpTag tag, HttpEngine.HttpCode error, String resultRaw) {

        }

        @Override
        public void onHttpRecvCancelled(HttpTagDispatch.HttpTag tag) {

        }
    }

    //hfax
    private void reqInitHfax(HttpDataResponse response, String memberId) {
        // Builds the init request for memberId through the WelleRenGas singleton and hands it to
        // TaskManager with the response object as its callback, whose onHttpRecvOK expects the
        // HFAX_INIT tag.
        TaskManager.startHttpDataRequset
                (
                        WelleRenGas.getInstance().getHfaxInit(memberId), response
                );
    }

    private void saveHfax(Hfax hfax) {
        // Read, modify, write: the stored UserInfo is loaded, only hfzx is replaced, and the whole
        // object is saved back, so its other fields keep their stored values.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        userInfo.setHfzx(hfax);
        UserInfoDBHelper.getInstance().saveUserInfo(userInfo);
    }
}
