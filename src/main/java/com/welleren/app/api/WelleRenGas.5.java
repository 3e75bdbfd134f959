package com.welleren.app.api;

import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpPostRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.model.pojo.GasData;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one HttpDataRequest per server call and returns it without sending it. Every request is a
 * gzip POST with auth and no retry, sent to mobile.do. The server picks the operation from the
 * "method" URL parameter, and all arguments travel in a single "body" parameter built by
 * formatBody. A new endpoint needs the same setup and an HttpTag that tells its response apart.
 */
public class WelleRenGas {

    /**
     * Read once when the class is loaded. Switching debug mode afterwards does not move requests
     * between the test and normal servers for the life of the loaded class.
     */
    public  static  final boolean IS_TEST= MobileUtil.getDebugMode();
    /**
     * Computed once at class load from BASE_SERVER. It is not final, so assigning it redirects
     * every non-test request built afterwards, while TEST_BASE_URL cannot change. Both end in a
     * slash, so the paths appended below must not start with one.
     */
    private static String BASE_URL = WelleRenGas.BASE_SERVER + "/mobilewebservice/";
    private static final String TEST_BASE_URL = WelleRenGas.TEST_BASE_SERVER + "/mobilewebservice/";

    /* 申请加油*/
    public HttpDataRequest applyInit( String memberId, double longitude,
                                      double latitude , String feeder_fix){
        // Applies to every builder in this class: the returned request is configured but not sent.
        // The caller owns it and matches the response by its tag.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        // Retries are off for every request here, including payment calls such as applyOil,
        // payWo56 and recharge. A caller that resends by hand must allow for the server having
        // already acted on the first attempt.
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.APPLY_INIT);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","applyinit");
        // HashMap keeps no order, so formatBody receives the keys in no fixed sequence. It also
        // accepts null values, so a null argument reaches formatBody as a null entry rather than
        // being dropped here.
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        // Coordinates are sent only when both are nonzero. (116.40, 39.90) goes out as given, but
        // (116.40, 0) drops both keys. "coord" is still sent as "gaode" either way.
        if(longitude!=0&&latitude!=0){
            // The concatenation uses Double.toString: 116.397 becomes "116.397", but a nonzero
            // magnitude below 0.001, such as 0.0005, becomes "5.0E-4".
            map.put("longitude",""+longitude);
            map.put("latitude",""+latitude);
        }
        map.put("coord","gaode");
        map.put("feederfix",feeder_fix);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    //团购初始化
    public HttpDataRequest groupBuyingInit(String memberId){
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_INIT);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","initmemberGroupBuying");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    //发起团购订单
    public HttpDataRequest groupBuyingOrder(GasData data){
        // data must not be null: the first getter call below throws NullPointerException before
        // any body is built.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.PAY_GROUP_BUYING_ORDER);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","ordergroupbuying");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",data.getMemberid());
        map.put("businessid",data.getGroupBuyingId());
        // Concatenation turns a null object into the text "null" instead of a null entry, unlike
        // the plain puts around it.
        map.put("buyamount", "" + data.getBuyamount());
        // Only paymoney passes through fromYuanToFen. buyamount and the other fields go out
        // exactly as GasData holds them.
        map.put("paymoney",StringUtil.fromYuanToFen(data.getPaymoney()));
        map.put("paytype",data.getPaytype());
        map.put("paystatus",data.getPaystatus());
        map.put("invoicename",data.getInvoicename());
        map.put("paypwd",data.getPaypwd());
        map.put("bankid",data.getBankid());
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    /* 申请团购加油订单信息内容 */
    public HttpDataRequest useGroupBuyingInit( String memberId, String serialCode , String octaneRating){
        // serialCode is sent under the same "serialcode" key by this call and by
        // buyoilgroupbuying, findrefund and refundgroupbuying, with memberid alongside in each.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.USE_GROUP_BUYING_INIT);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","initusegroupbuying");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("serialcode",serialCode);
        map.put("octanerating",octaneRating);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    /*
    *申请使用团购加油
    **/
    public HttpDataRequest useGroupBuying( String memberId, String serialCode, String octanerating, String oilGunId, String licensePlate){
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.USE_GROUP_BUYING);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","buyoilgroupbuying");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("serialcode",serialCode);
        map.put("octanerating",octanerating);
        map.put("oilgunid",oilGunId);
        map.put("licenseplate",licensePlate);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*
    *获取团购加油站退单信息
    **/
    public HttpDataRequest getGroupBuyingRefund( String memberId, String serialCode){
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.GET_REFUND_INFO);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","findrefund");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("serialcode",serialCode);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*
    *申请退款
    **/
    public HttpDataRequest groupBuyingRefund( String memberId, String serialCode, String content, String causeId){
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.GROUP_BUYING_REFUND);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","refundgroupbuying");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("serialcode",serialCode);
        map.put("content",content);
        map.put("causeid",causeId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*首页查询报错加油站 (mobilewebservice/mobile.do, finderrorstandinfo) */
    public HttpDataRequest findErrorStation( String memberId, String payNo, double longitude,
                                             double latitude  ){
        // Follows the same coordinate rule as applyInit: both values must be nonzero to be sent,
        // and "coord" is always "gaode".
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.GET_ERROR_STATION_IMPROVE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","finderrorstandinfo");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("payno",payNo);
        // Both checks must pass. A zero in either one omits the pair, so a caller cannot send just
        // one axis.
        if(longitude!=0&&latitude!=0){
            map.put("longitude",""+longitude);
            map.put("latitude",""+latitude);
        }
        map.put("coord","gaode");
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /* 保存报错加油站 (mobilewebservice/mobile.do, saveerrorstand) */
    public HttpDataRequest saveErrorStation(String memberId, String payNo, String stationId,
                                            String oilGunId){
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.SAVE_ERROR_STATION_IMPROVE);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","saveerrorstand");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("payno",payNo);
        map.put("stationid",stationId);
        map.put("oilgunid",oilGunId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /**
     * Looks up the type of the card numbered cardNo for this member. The response arrives under
     * FIND_CARD_TYPE.
     */
    public HttpDataRequest findCardType(String memberId, String cardNo) {
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.FIND_CARD_TYPE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","findcardtype");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("cardno",cardNo);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    /*充值初始化*/
    public HttpDataRequest initMemberRecharge(String memberId) {
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.INIT_RECHARGE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","initmemberrecharge");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    /*购买U币初始化*/
    public HttpDataRequest initMemberBuyUGold(String memberId) {
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        // Shares the INIT_RECHARGE tag with initMemberRecharge, so a handler dispatching on the
        // tag alone sees both responses the same way. Only the "method" value differs.
        request.setTag(HttpTagDispatch.HttpTag.INIT_RECHARGE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","initmemberbuyugold");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*获取Wo56支付验证码*/
    public HttpDataRequest wo56Code(String memberId, String wo56) {
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.WO_PAY_VALICODE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","wo56code");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("wo56",wo56);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*Wo56支付*/
    public HttpDataRequest payWo56(String memberId, String wo56,String payAmount,String tradeNo,
                                   String valiCode) {
        // payAmount is sent exactly as passed, with no yuan-to-fen step like the one applyOil
        // applies to paymoney. The caller must supply it in the unit this method expects.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.WO_PAY);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","paywo56");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("wo56",wo56);
        map.put("payamount",payAmount);
        map.put("tradeno",tradeNo);
        map.put("valicode",valiCode);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    /*申请订单*/
    public HttpDataRequest applyOil(GasData data,String uniqueness){
        // data must not be null, since its getters are called directly. uniqueness comes from the
        // caller rather than from GasData.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.APPLY_OIL);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","applyoil");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",data.getMemberid());
        // Only paymoney is converted. ugoldnum and the remaining fields go out as GasData holds
        // them.
        map.put("paymoney", StringUtil.fromYuanToFen(data.getPaymoney()));
        map.put("paytype",data.getPaytype());
        map.put("purposes",data.getPurposes());
        map.put("licenseplate",data.getLicenseplate());
        map.put("octanerating",data.getOctanerating());
        map.put("oiladdress",data.getOiladdress());
        map.put("gunid",data.getGunid());
        map.put("ugoldflag",data.getUgoldflag());
        // As with buyamount, concatenation sends a null object as the text "null".
        map.put("ugoldnum",""+data.getUgoldnum());
        map.put("paystatus",data.getPaystatus());
        map.put("invoicename",data.getInvoicename());
        map.put("paypwd",data.getPaypwd());
        map.put("bankid",data.getBankid());
        map.put("couponid",data.getCouponId());
        map.put("subtractid",data.getSubtractid());
        map.put("wo56",data.getWo56());
        map.put("cardid",data.getCardid());
        map.put("uniqueness",uniqueness);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*充值*/
    public HttpDataRequest recharge(String memberId, String rechargeMoney,
                                    String payType,String status, String payPwd,String bankId){
        // rechargeMoney goes out exactly as passed, unconverted, unlike paymoney in applyOil and
        // groupBuyingOrder.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.BALANCE_RECHARGE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","recharge");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("rechargemoney",rechargeMoney);
        map.put("paytype",payType);
        map.put("status",status);
        map.put("paypwd",payPwd);
        map.put("bankid",bankId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*购买U币*/
    public HttpDataRequest buyUGold(String memberId, String money,
                                    String payType,String status, String payPwd,String bankId){
        // money goes out exactly as passed, unconverted, with the same key set as recharge apart
        // from "money".
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.BUY_UGOLD);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","memberbuyugold");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("money",money);
        map.put("paytype",payType);
        map.put("status",status);
        map.put("paypwd",payPwd);
        map.put("bankid",bankId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*检查购买U币单子*/
    public HttpDataRequest checkChargeOrder(String memberId, String tradeNo) {
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.MEMBER_UGOLD);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","memberugold");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("tradeno",tradeNo);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*更新修改发票*/
    public HttpDataRequest updateInvoice(String memberId, String invoiceId,String invoiceName,
                                         String isDefault,String invoiceType,String isSend,
                                         String consigneeName,String consigneeProvince,String consigneeCity,
                                         String consigneeArea,String consigneeAddress,String consigneePhone,
                                         String consigneePostcode){
        // Sends the full invoice record keyed by invoiceid. The fields are passed through as
        // given, with no defaulting here.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.UPDATA_INVOICE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","updateinvoice");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("invoiceid",invoiceId);
        map.put("invoicename",invoiceName);
        map.put("isdefault",isDefault);
        map.put("invoicetype",invoiceType);
        map.put("issend",isSend);
        map.put("consigneename",consigneeName);
        map.put("consigneeprovince",consigneeProvince);
        map.put("consigneecity",consigneeCity);
        map.put("consigneearea",consigneeArea);
        map.put("consigneeaddress",consigneeAddress);
        map.put("consigneephone",consigneePhone);
        map.put("consigneepostcode",consigneePostcode);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*更新修改发票*/
    public HttpDataRequest updateNewInvoice(String memberId, String invoiceId,String invoiceName,String taxPayerId,
                                         String isDefault,String invoiceType,String isSend,
                                         String consigneeName,String consigneeProvince,String consigneeCity,
                                         String consigneeArea,String consigneeAddress,String consigneePhone,
                                         String consigneePostcode){
        // Uses the same "updateinvoice" method as updateInvoice. It differs only by the extra
        // taxPayerId entry and its own tag, UPDATA_NEW_INVOICE.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.UPDATA_NEW_INVOICE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","updateinvoice");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("invoiceid",invoiceId);
        map.put("invoicename",invoiceName);
        map.put("isdefault",isDefault);
        map.put("invoicetype",invoiceType);
        map.put("issend",isSend);
        map.put("consigneename",consigneeName);
        map.put("consigneeprovince",consigneeProvince);
        map.put("consigneecity",consigneeCity);
        map.put("consigneearea",consigneeArea);
        map.put("consigneeaddress",consigneeAddress);
        map.put("consigneephone",consigneePhone);
        map.put("consigneepostcode",consigneePostcode);
        // The only camel-case key in this class. The server receives it exactly as spelled here,
        // not lower-cased like the others.
        map.put("taxPayerId",taxPayerId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*修改个人信息*/
    public HttpDataRequest updateMember(String memberId, String nickName,String birthday,
                                        String city,String province,String sex,
                                        String district,String idType,String idNumber){
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.UPDATE_MEMBER);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","updatemember");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("nickname",nickName);
        map.put("birthday",birthday);
        map.put("city",city);
        map.put("province",province);
        map.put("sex",sex);
        map.put("district",district);
        map.put("idnumber",idNumber);
        map.put("idtype",idType);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    /*添加发票*/
    public HttpDataRequest addInvoice(String memberId,String invoiceName,
                                      String isDefault,String invoiceType,String isSend,
                                      String consigneeName,String consigneeProvince,String consigneeCity,
                                      String consigneeArea,String consigneeAddress,String consigneePhone,
                                      String consigneePostcode){
        // Same fields as updateInvoice but without invoiceid, since no invoice record exists yet.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.ADD_INVOICE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","addinvoice");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("invoicename",invoiceName);
        map.put("isdefault",isDefault);
        map.put("invoicetype",invoiceType);
        map.put("issend",isSend);
        map.put("consigneename",consigneeName);
        map.put("consigneeprovince",consigneeProvince);
        map.put("consigneecity",consigneeCity);
        map.put("consigneearea",consigneeArea);
        map.put("consigneeaddress",consigneeAddress);
        map.put("consigneephone",consigneePhone);
        map.put("consigneepostcode",consigneePostcode);
        request.addUrlParams("body",formatBody(map));
        return request;
    }
    /*添加发票*/
    public HttpDataRequest addNewInvoice(String memberId,String invoiceName,String taxPayerId,
                                      String isDefault,String invoiceType,String isSend,
                                      String consigneeName,String consigneeProvince,String consigneeCity,
                                      String consigneeArea,String consigneeAddress,String consigneePhone,
                                      String consigneePostcode){
        // Uses the same "addinvoice" method as addInvoice. It differs only by the extra taxPayerId
        // entry and its tag, ADD_NEW_INVOICE.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.ADD_NEW_INVOICE);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","addinvoice");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        map.put("invoicename",invoiceName);
        map.put("isdefault",isDefault);
        map.put("invoicetype",invoiceType);
        map.put("issend",isSend);
        map.put("consigneename",consigneeName);
        map.put("consigneeprovince",consigneeProvince);
        map.put("consigneecity",consigneeCity);
        map.put("consigneearea",consigneeArea);
        map.put("consigneeaddress",consigneeAddress);
        map.put("consigneephone",consigneePhone);
        map.put("consigneepostcode",consigneePostcode);
        // The key keeps its camel case, matching updateNewInvoice.
        map.put("taxPayerId",taxPayerId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /**
     * Fetches the member's invoice list. The only body field is memberid, and the response arrives
     * under GET_INVOICE_LIST.
     */
    public HttpDataRequest getInvoiceList(String memberId){
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.GET_INVOICE_LIST);
        request.setSort("POST");
        request.setNeedAuth(true);
        if(IS_TEST){
            request.setUrl(TEST_BASE_URL + "mobile.do");
        }else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method","getinvoicelist");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

}
