package com.welleren.app.api;

import android.text.TextUtils;

import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpPostRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WelleRenGas {

    public static final boolean IS_TEST = MobileUtil.getDebugMode();
    private static String BASE_URL = BASE_SERVER + "/mobilewebservice/";
    private static final String TEST_BASE_URL = TEST_BASE_SERVER + "/mobilewebservice/";

    /****************** 车铀金 *******************/
    public HttpDataRequest memberUgoldList(String memberid, String pageno, String pagesize) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.MEMBER_UGOLD_LIST);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "memberugoldlist");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("pageno", pageno);
        body.put("pagesize", pagesize);
        http.addUrlParams("body", formatBody(body));
        return http;
    }


    public HttpDataRequest getUserAlert(String memberid, double longitude, double latitude, String coord, String mobiletype, String stationid) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.GET_USER_ALERT);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "getbury");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("longitude", longitude + "");
        body.put("latitude", latitude + "");
        body.put("stationid", stationid);
        body.put("coord", coord);
        body.put("source", mobiletype);
        http.addUrlParams("body", formatBody(body));
        return http;
    }


    public HttpDataRequest getCities(String memberId) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.GET_CITY);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "cities");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest getOilCardList(String memberId, double longitude, double latitude, String cityid, int pageno, int pagesize) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.OIL_CARD_LIST);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "oilcardlist");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("longitude", longitude + "");
        body.put("latitude", latitude + "");
        body.put("city", cityid);
        body.put("pageno", pageno + "");
        body.put("pagesize", pagesize + "");
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest getOilCardDetail(String memberId, String cardid, double longitude, double latitude) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.OIL_CARD_DETAIL);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "oilcarddetails");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("cardid", cardid);
        body.put("longitude", longitude + "");
        body.put("latitude", latitude + "");
        http.addUrlParams("body", formatBody(body));
        return http;
    }


    public HttpDataRequest oilCardCheckId(String memberid, String cardno, String cardname, String oilcardtemplateid) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.OIL_CARD_CHECK_ID);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "memberidno");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("cardno", cardno);
        body.put("cardname", cardname);
        body.put("oilcardtemplateid", oilcardtemplateid);
        http.addUrlParams("body", formatBody(body));
        return http;

    }

    public HttpDataRequest getMyOilCardList(String memberId) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.MY_OIL_CARD_LIST);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "myoilcardlist");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        http.addUrlParams("body", formatBody(body));
        return http;
    }


    public HttpDataRequest getMyOilCardDetail(String memberId, String cardid, double longitude, double latitude) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.MY_OIL_CARD_DETAIL);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "myoilcarddetails");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("cardid", cardid);
        body.put("longitude", longitude + "");
        body.put("latitude", latitude + "");
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest oilCardRecharge(String memberId,
                                           String rechargemoney,
                                           String paytype,
                                           String status,
                                           String paypwd,
                                           String bankid,
                                           String cardid,
                                           String templateId) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.OIL_CARD_RECHARGE);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "oilrardrecharge");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("rechargemoney", rechargemoney);
        body.put("paytype", paytype);
        body.put("status", status);
        body.put("paypwd", paypwd);
        body.put("bankid", bankid);
        body.put("cardid", cardid);
        body.put("templateid", templateId);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    /*****************发现********************/
    public HttpDataRequest discover(String memberId, double longitude, double latitude) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.GET_DISCOVER);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "discover");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("longitude", longitude + "");
        body.put("latitude", latitude + "");
        http.addUrlParams("body", formatBody(body));
        return http;
    }


    public HttpDataRequest jdPayQuery(String memberId, String payNo) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.JD_PAY_QUERY);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "jdpayquery");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("payno", payNo);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest tbGoodsNotice(String memberId, String goodsId, String isVcode, int state) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.TB_GOODS_NOTICE);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "tbgoodsnotice");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("goodsid", goodsId);
        body.put("isvcode", isVcode);
        body.put("state", state + "");
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    //标签打电话
    public HttpDataRequest callTag(String memberId, String orderId, String stationId) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.CALL_TAG);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "calltag");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        body.put("orderid", orderId);
        body.put("stationid", stationId);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    //拼接带会员id和经纬度的url
    public String getFormatTBBCUrl(String url, double latitude, double longitude) {
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        String memberId;
        if (userInfo == null) {
            memberId = "guest";
        } else {
            memberId = userInfo.getMemberid();
        }

        boolean hasSymbol;
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            hasSymbol = true;
        } else {
            hasSymbol = false;
        }

        StringBuffer sbf = new StringBuffer(url);
        sbf.append(hasSymbol ? "?memberId=" : "&memberId=").append(memberId);
        sbf.append("&lat=").append(latitude).append("&lng=").append(longitude);
        String finalUrl = sbf.toString();
        return finalUrl;
    }

    public String getFormatUrlWithMebmerId(String url, String memberId) {
        StringBuffer sbf = new StringBuffer(url);
        sbf.append("memberId=").append(memberId);
        return sbf.toString();
    }

    public String getFormatJDPayUrl(boolean useBaiTiao, String tradeNo, long payMoney){
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if(userInfo == null)
            return "";
        StringBuilder builder;
        if(IS_TEST)
            builder = new StringBuilder("https://test2.fuelapp.example/wechat/jd/toPay?");
        else
            builder = new StringBuilder("https://wechat.fuelapp.example/wechat/jd/toPay?");
        builder.append("memberId=").append(userInfo.getMemberid()).append("&tradeNo=").append(tradeNo).append("&payMoney=").append(payMoney);
        if (useBaiTiao) {
            builder.append("&useBaiTiao=true");
        }
        String sign = string2MD5(tradeNo + userInfo.getMemberid() + payMoney + "<jd-pay-sign-key>");
        builder.append("&sign=").append(sign);
        return builder.toString();
    }


    public String formatUrl(String url) {

        boolean is51Autogo = url.contains("fuelapp");

        String userName = "";
        String apiKey = "guest";
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        if (userInfo == null) {
            if (is51Autogo) {

            } else {
                return url;
            }
        } else {
            userName = userInfo.getMember().getCode();
            apiKey = userInfo.getMemberid();
        }
        StringBuilder builder = new StringBuilder();

        if (is51Autogo) {
            if (url.length() > 6 && url.endsWith("/guest")) {
                url = url.substring(0, url.length() - "guest".length() - 1);
            }

            builder.append(url).append("/").append(apiKey);
        } else {
            if (url.contains("?")) {
                builder.append(url).append(url.endsWith("?") ? "" : "&").append("code=").append(userName);
            } else {
                builder.append(url).append("?").append("code=").append(userName);
            }
        }
        return builder.toString();
    }


    public static String string2MD5(String inStr) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return "";
        }
        char[] charArray = inStr.toCharArray();
        byte[] byteArray = new byte[charArray.length];

        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }


    private String formatBody(Map<String, String> body) {
        body.put("mobileversion", MobileUtil.getVersionName());
        body.put("appcode", "android");

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        Set<String> set = body.keySet();
        Iterator<String> iterator = set.iterator();
        int size = body.keySet().size();
        int i = 0;
        while (iterator.hasNext()) {
            i += 1;
            String key = iterator.next();
            String value = body.get(key);
            if (i == size) {
                if (!TextUtils.isEmpty(value)) {
                    builder.append("\"" + key + "\":\"" + value + "\"");
                }
            } else {
                if (!TextUtils.isEmpty(value)) {
                    builder.append("\"" + key + "\":\"" + value + "\",");
                }
            }

        }
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.delete(builder.length() - 1, builder.length());
        }
        builder.append("}");
        return builder.toString();
    }


    public HttpDataRequest getHfaxBanlance(String authkey, String memberid) {
        LogUtil.i("hfax", "-----钱包余额------------memberid-" + memberid);
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.HFAX_BANLANCE);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "hfaxtradebalancequery");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("authkey", authkey);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest getHfaxInit(String memberId) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.HFAX_INIT);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "hfaxinit");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberId);
        http.addUrlParams("body", formatBody(body));
        return http;
    }


    //一键加油 stationinit
    public HttpDataRequest getAKeyRefueling(String memberid, double longitude, double latitude, String feederfix) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.STATION_INIT);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "stationinit");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("longitude", longitude + "");
        body.put("latitude", latitude + "");
        body.put("coord", "gaode");
        body.put("feederfix", feederfix);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest machineGun(String memberid, String stationId) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.MACHINE_GUN);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "machinegun");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("stationId", stationId);
        body.put("coord", "gaode");
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest configOrder(String memberid, String stationid, String cityid) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.CONFIG_ORDER);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "configorder");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("stationId", stationid);
        body.put("cityid", cityid);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest tempOrder(String memberid, long ordermoney, String licenseplate, String gunid, String uniqueness, String cardValue, String cardNo, String cardValueId) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.TEMP_ORDER);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "temporder");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("ordermoney", ordermoney + "");
        body.put("licenseplate", licenseplate);
        body.put("gunid", gunid);
        body.put("uniqueness", uniqueness);
        body.put("invoicename", cardValue);
        body.put("subtractid", cardValueId);
        body.put("invoiceId", cardNo);
        http.addUrlParams("body", formatBody(body));
        return http;
    }



    public HttpDataRequest cancelOrder(String memberid, String orderid) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.CANCEL_ORDER);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "cancelorder");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        body.put("orderid", orderid);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest nonPaymentOrder(String memberid) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.NON_PAYMENT_ORDER);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "nonpayment");
        Map<String, String> body = new HashMap<String, String>();
        body.put("memberid", memberid);
        http.addUrlParams("body", formatBody(body));
        return http;
    }

    public HttpDataRequest payOrder(String orderid, String paytype, int paymoney, String memberid, String ugoldFlag, String ugoldNum, String bankid, String couponid, String subtractid, String cardid, String paypwd,List<String> voucherIdsStr) {
        HttpDataRequest http = new HttpPostRequest();
        http.setGzip(true);
        http.setRetry(false);
        http.setTag(HttpTagDispatch.HttpTag.PAY_ORDER);
        http.setSort("POST");
        http.setNeedAuth(true);
        if (IS_TEST) {
            http.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            http.setUrl(BASE_URL + "mobile.do");
        }
        http.addUrlParams("method", "payorder");
        Map<String, String> body = new HashMap<String, String>();
        body.put("orderid", orderid);
        body.put("paytype", paytype);
        body.put("paymoney", paymoney + "");
        body.put("memberid", memberid);
        body.put("ugoldflag", ugoldFlag);
        body.put("ugoldnum", ugoldNum);
        body.put("bankid", bankid);
        body.put("couponid", couponid);
        body.put("subtractid", subtractid);
        body.put("cardid", cardid);
        body.put("paypwd", paypwd);
        String voucherStrIds = "";
        if (voucherIdsStr != null && voucherIdsStr.size() > 0) {
             voucherStrIds = TextUtils.join(",", voucherIdsStr);
        }
        LogUtil.i("voucher","*********voucherStrIds*********"+voucherStrIds);
        if (!TextUtils.isEmpty(voucherStrIds)){
            body.put("voucherIdsStr", voucherStrIds);
        }
        http.addUrlParams("body", formatBody(body));
        return http;
    }

}
