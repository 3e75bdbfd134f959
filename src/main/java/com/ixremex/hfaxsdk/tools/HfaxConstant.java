/*
 * Constants shared by the SDK: keys for intent extras and map entries, request and result codes,
 * and the entry-state values that HfaxActivity turns into start pages.
 */
package com.ixremex.hfaxsdk.tools;

/**
 * SDK常量类
 */
public  interface HfaxConstant {
    String  HFAX_ASYNCCALLBACKURL = "asyncCallbackUrl";
    String  HFAX_SYNCCALLBACKURL = "syncCallbackUrl";
    String  HFAX_MERCHANTID ="merchantId";
    String  HFAX_ISOPENBACK = "openback";
    String  HFAX_ORDER_ID_KEY = "orderId";
    String  HFAX_ORDRSQ = "orderNO";
    String  HFAX_ORDRDT = "consumeTime";
    String  HFAX_CONAMT = "consumeAmount";
    String  HFAX_CONREK = "consumeRemark";
    String  HFAX_EXTRAFIELD = "extraField";
    String  HFAX_STATE = "state";
    String  HFAX_APP ="hfax_app";
    String  HFAX_USERNAME = "userName";
    String  HFAX_MOBILE = "mobile";
    String  HFAX_EXIT_RESULT ="exitresult";
    String  HFAX_VERSION = "version";
    String  HFAX_CHANNELKEY = "channelKey";
    String  HFAX_AUTHKEY = "authKey";
    /**
     * Request codes 1 to 5, one per entry kind; the pay result codes 6 and 7 do not overlap them.
     */
    int     HFAX_REQUESTCODE = 1;
    int     HFAX_REQUESTCODE_WALLET = 2;
    int     HFAX_REQUESTCODE_LIST = 3;
    int     HFAX_REQUESTCODE_PURCHASE = 4;
    int     HFAX_REQUESTCODE_OTHER = 5;

    /**
     * Values of the state extra; HfaxActivity maps each of these to a start url and marks that
     * screen as the first activity.
     */
    String  HFAX_ENTRY_WALLET = "wallet";
    String  HFAX_ENTRY_LIST   = "list";
    String  HFAX_ENTRY_PURCHASE = "purchase";
    //其他开店界面
    String  HFAX_ENTRY_OTHER = "other";

    /**
     * HfaxActivity moves these three keys from the passed map into AppState and strips them before
     * storing the rest of the map as params.
     */
    String HFAX_BASEURL = "baseurl";
    String HFAX_MAP = "map";
    String HFAX_METHOD = "method";
    String HFAX_WXID = "wxid";
    int HFAX_PAY_SUCCESS_RESULTCODE = 6;
    int HFAX_PAY_FAIL_RESULTCODE = 7;
    String HFAX_PAYCALLBACKDATA = "payCallBackData";
    String HFAX_USERID = "userId";
    String HFAX_VersionCode = "20170505";

}
