/*
 * Holds the app's server base addresses and its request key and method-name constants, and builds
 * one HttpDataRequest per server operation. Most builders choose a base URL from IS_TEST and from
 * the static BASE_URL, DEFAULT_BASE_URL or OTHER_BASE_URL, add the server method name as a URL
 * parameter, and pass a map of arguments through formatBody. formatBody adds the app version and
 * app code, drops null or empty values, and writes the rest as one JSON object string.
 * setBaseServer rewrites BASE_URL and the two pay notify URLs, so it must run before the builders
 * whose requests should use the new host; a request keeps the URL string it was given when it was
 * built. The URL helpers at the end read the stored user from UserInfoDBHelper to add member data
 * to page links, and string2MD5 signs the payment link.
 */
package com.welleren.app.api;

import android.text.TextUtils;

import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpPostRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import com.welleren.app.model.pojo.GasData;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.MsgCenterReftimeEntity;

import java.util.HashMap;
import java.util.Map;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * App constants: names, server base addresses, and request parameter and
 * URL path strings.
 *
 * 车到加油接口
 *
 * Builds one HttpDataRequest per server call and returns it without sending it. Every request is a
 * POST to mobile.do with retry off. The server picks the operation from the "method" URL
 * parameter, and all arguments travel in a single "body" parameter built by formatBody. A new
 * endpoint needs the same setup and an HttpTag that tells its response apart. The class keeps no
 * instance state, so one instance can build any number of requests, and each call returns a new
 * request object.
 */
public class WelleRenGas {

    /**
     * Holds the same text as the test-mode literal in getFormatJDPayUrl. That method builds its
     * link from its own literals, not from this constant, so the two must be edited together or
     * they will drift apart.
     */
    private static final String JD_PAY_TEST_URL = "https://test2.fuelapp.example/wechat/jd/toPay?";
    /**
     * Live counterpart of JD_PAY_TEST_URL. getFormatJDPayUrl repeats this text as a literal in its
     * non-test branch, so a host change needs both places.
     */
    private static final String JD_PAY_URL = "https://wechat.fuelapp.example/wechat/jd/toPay?";

    /**
     * Not final, so this class can reassign it. It starts equal to DEFAULT_BASE_SERVER, which
     * keeps the starting host, so change both together when the host changes.
     */
    // 服务器地址
    private static String BASE_SERVER = "https://masterservice.fuelapp.example";
    /**
     * Starts equal to DEFAULT_BASE_SERVER_PAY. Keep this pair in step, as with BASE_SERVER.
     */
    // 支付回调地址
    private static String BASE_SERVER_PAY = "https://masterpayservice.fuelapp.example";
    // 其它服务器地址
    private static String OTHER_BASE_SERVER = "https://otherservice.fuelapp.example";
    /**
     * Holds the same host as BASE_SERVER's starting value.
     */
    // 默认服务器地址
    private static String DEFAULT_BASE_SERVER = "https://masterservice.fuelapp.example";
    /**
     * Holds the same host as BASE_SERVER_PAY's starting value.
     */
    // 默认支付回调地址
    private static String DEFAULT_BASE_SERVER_PAY = "https://masterpayservice.fuelapp.example";
    public static String TEST_DEFAULT_PRE_BASE_SERVER = "https://pre-test.fuelapp.example";
    /**
     * Plain http on port 8282, unlike the https hosts above.
     */
    // 测试默认服务器地址
    public static String TEST_DEFAULT_BASE_SERVER = "http://test2.fuelapp.example:8282";
    public static String DEV_DEFAULT_BASE_SERVER = "http://app-dev.fuelapp.example:8282";

    /** 应用名称 **/
    public static final String APP_NAME = "WelleRenGas";
    /** 认证平台 **/
    public static final String APP_PLATFORM = "android";
    /** 优惠券使用帮助 **/
    public static final String COUPON_HELP = "http://www.fuelapp.example/wap/coupons/help.html";
    /** 加油活动分享图片 **/
    public static final String SHARE_ICON_IMAGE = "http://assets.fuelapp.example/logo.png";
    /**
     * Sentinel for an unknown position. Only fastLogin compares coordinates with -1 and leaves a
     * coordinate out of the body when it is equal, so passing this value for both sends neither.
     * The other builders either test for 0 or send whatever they get, so registerUser, for
     * example, would send it as "-1.0".
     */
    public static final double NO_LATITUDE_AND_LONGITUDE = -1D;
    /** 帮助中心 **/
    public static final String HELP_CENTER = "http://www.fuelapp.example/wap/help/index.html";

    // 请求参数名
    public static final String REQ_ASSETS_REFTIME = "assetsRefTime";
    public static final String REQ_COUPON_ID = "couponId";
    public static final String REQ_NEWS_REFTIME = "newsRefTime";
    public static final String REQ_PARAM_ACCOUNT_PWD = "accountpwd";
    public static final String REQ_PARAM_ANSWER = "answer";
    public static final String REQ_PARAM_APP_CODE = "appcode";
    public static final String REQ_PARAM_APP_KEY = "appkey";
    public static final String REQ_PARAM_AUTHKEY = "authkey";
    public static final String REQ_PARAM_BANK_ID = "bankid";
    public static final String REQ_PARAM_BANK_NAME = "bankname";
    /**
     * Capitalised invoiceId is a different key from invoiceid. tempOrder sends the capitalised
     * form, while deleteInvoice, defaultInvoice and the two invoice update builders send the
     * lower-case one.
     */
    public static final String REQ_PARAM_BIG_INVOICE_ID = "invoiceId";
    public static final String REQ_PARAM_BIG_MEMBERID = "memberId";
    public static final String REQ_PARAM_BIG_ORDER = "orderId";
    public static final String REQ_PARAM_BIND_MONEY = "bindmoney";
    public static final String REQ_PARAM_BIRTHDAY = "birthday";
    public static final String REQ_PARAM_BODY = "body";
    public static final String REQ_PARAM_BRAND = "brand";
    public static final String REQ_PARAM_BUSINESS_ID = "businessid";
    public static final String REQ_PARAM_BUY_AMOUNT = "buyamount";
    public static final String REQ_PARAM_BUY_SOURCE = "buysource";
    public static final String REQ_PARAM_CARD_ID = "cardid";
    public static final String REQ_PARAM_CARD_NAME = "cardname";
    public static final String REQ_PARAM_CARD_NO = "cardno";
    public static final String REQ_PARAM_CARD_TEMPLATE_ID = "oilcardtemplateid";
    public static final String REQ_PARAM_CAR_ID = "carid";
    public static final String REQ_PARAM_CAUSE_ID = "causeid";
    public static final String REQ_PARAM_CHANNEL_CODE = "channelcode";
    public static final String REQ_PARAM_CITY = "city";
    public static final String REQ_PARAM_CITY_ID = "cityid";
    public static final String REQ_PARAM_CODE = "code";
    public static final String REQ_PARAM_CODE_TYPE = "codetype";
    public static final String REQ_PARAM_COLLECT = "collect";
    public static final String REQ_PARAM_COLOR_MODE = "colormode";
    public static final String REQ_PARAM_COMPANY_ID = "companyid";
    public static final String REQ_PARAM_CONSIGNEE_ADDRESS = "consigneeaddress";
    public static final String REQ_PARAM_CONSIGNEE_AREA = "consigneearea";
    public static final String REQ_PARAM_CONSIGNEE_CITY = "consigneecity";
    public static final String REQ_PARAM_CONSIGNEE_NAME = "consigneename";
    public static final String REQ_PARAM_CONSIGNEE_PHONE = "consigneephone";
    public static final String REQ_PARAM_CONSIGNEE_POST_CODE = "consigneepostcode";
    public static final String REQ_PARAM_CONSIGNEE_PROVINCE = "consigneeprovince";
    public static final String REQ_PARAM_CONTENT = "content";
    public static final String REQ_PARAM_COORD = "coord";
    public static final String REQ_PARAM_COUPON_ID = "couponid";
    public static final String REQ_PARAM_CVN2 = "cvn2";
    public static final String REQ_PARAM_DISTRICT = "district";
    public static final String REQ_PARAM_ENVIRONMENT_STAR = "environmentstar";
    public static final String REQ_PARAM_ERROR_STR = "errstring";
    public static final String REQ_PARAM_FAST_SIGN = "fastSign";
    public static final String REQ_PARAM_FEEDER_FIX = "feederfix";
    public static final String REQ_PARAM_GAS_STATION_GOODS_ID = "gasstationgoodsid";
    public static final String REQ_PARAM_GOODS_ID = "goodsid";
    public static final String REQ_PARAM_GOODS_PROPERTY = "goodsproperty";
    /**
     * REQ_PARAM_GUNID and REQ_PARAM_GUN_ID hold the same text. applyOil and tempOrder both send
     * the lower-case gunid key, while saveErrorStation and useGroupBuying send a separate oilgunid
     * key.
     */
    public static final String REQ_PARAM_GUNID = "gunid";
    public static final String REQ_PARAM_GUN_ID = "gunid";
    public static final String REQ_PARAM_HARDWARE_STAR = "hardwarestar";
    public static final String REQ_PARAM_HOLDER_NAME = "holdername";
    public static final String REQ_PARAM_ID = "id";
    public static final String REQ_PARAM_ID_NUMBER = "idnumber";
    public static final String REQ_PARAM_ID_TYPE = "idtype";
    public static final String REQ_PARAM_IMEI = "imei";
    public static final String REQ_PARAM_INVOICE_ID = "invoiceid";
    public static final String REQ_PARAM_INVOICE_NAME = "invoicename";
    public static final String REQ_PARAM_INVOIC_TYPE = "invoicetype";
    public static final String REQ_PARAM_ISV_CODE = "isvcode";
    public static final String REQ_PARAM_IS_DEFAULT = "isdefault";
    public static final String REQ_PARAM_IS_SEND = "issend";
    public static final String REQ_PARAM_LAST_ID = "messagelastid";
    public static final String REQ_PARAM_LATITUDE = "latitude";
    public static final String REQ_PARAM_LICENSE_PLATE = "licenseplate";
    public static final String REQ_PARAM_LOGIN_PASS = "loginpass";
    public static final String REQ_PARAM_LONGITUDE = "longitude";
    /**
     * REQ_PARAM_MEMBERID and REQ_PARAM_MEMBER_ID below both hold memberid, the lower-case key that
     * nearly every builder puts in its body. The capitalised memberId text appears in this class
     * only in the query strings built by the URL helpers.
     */
    public static final String REQ_PARAM_MEMBERID = "memberid";
    public static final String REQ_PARAM_MEMBER_BUY_GOODS_ID = "memberbuygoodsid";
    public static final String REQ_PARAM_MEMBER_ID = "memberid";
    public static final String REQ_PARAM_METHOD = "method";
    public static final String REQ_PARAM_MOBILE = "mobile";
    public static final String REQ_PARAM_MOBILE_TYPE = "mtype";
    public static final String REQ_PARAM_MOBILE_VER = "mver";
    public static final String REQ_PARAM_MOBILE_VERSION = "mobileversion";
    public static final String REQ_PARAM_MODELS = "models";
    public static final String REQ_PARAM_MONEY = "money";
    public static final String REQ_PARAM_MSG = "msg";
    public static final String REQ_PARAM_NEW_LOGIN_PASS = "newloginpass";
    public static final String REQ_PARAM_NEW_PWD = "newpwd";
    public static final String REQ_PARAM_NIKE_NAME = "nickname";
    public static final String REQ_PARAM_NUM = "num";
    public static final String REQ_PARAM_OCTANERATION = "octanerating";
    public static final String REQ_PARAM_OIL_ADDRESS = "oiladdress";
    public static final String REQ_PARAM_OIL_GUN_ID = "oilgunid";
    /**
     * Camel-case oilType is sent only by findNearbyStationsByOilType. The server reads it as a
     * different key from anything in lower case.
     */
    public static final String REQ_PARAM_OIL_TYPE = "oilType";
    public static final String REQ_PARAM_OLD_ACCOUNT_PWD = "oldaccountpwd";
    public static final String REQ_PARAM_OLD_LOGIN_PASS = "oldloginpass";
    public static final String REQ_PARAM_ORDERMONEY = "ordermoney";
    /**
     * orderMoney with a capital M is what tradeCouponCashlist sends, while tempOrder sends
     * ordermoney. The two keys are not interchangeable.
     */
    public static final String REQ_PARAM_ORDERMONEY2 = "orderMoney";
    public static final String REQ_PARAM_ORDER_ID = "orderid";
    public static final String REQ_PARAM_PAGE_NO = "pageno";
    /**
     * The capitalised pageNo and pageSize are sent by myAssets, getNewsByRefTime,
     * getSystemNoticeMsg, getCouponDetailStationList and couponCashList. Every other paged builder
     * sends pageno and pagesize, so copying paging code between the two groups changes the keys
     * the server sees.
     */
    public static final String REQ_PARAM_PAGE_NO_CAPITAL = "pageNo";
    public static final String REQ_PARAM_PAGE_SIZE = "pagesize";
    public static final String REQ_PARAM_PAGE_SIZE_CAPITAL = "pageSize";
    public static final String REQ_PARAM_PARENT_ID = "parentid";
    public static final String REQ_PARAM_PAY_MONEY = "paymoney";
    public static final String REQ_PARAM_PAY_MOUNT = "payamount";
    public static final String REQ_PARAM_PAY_NO = "payno";
    public static final String REQ_PARAM_PAY_PASSWORD = "paypassword";
    public static final String REQ_PARAM_PAY_PWD = "paypwd";
    public static final String REQ_PARAM_PAY_STATUS = "paystatus";
    public static final String REQ_PARAM_PAY_TYPE = "paytype";
    public static final String REQ_PARAM_PHONE = "phone";
    public static final String REQ_PARAM_PORTRAIT = "portrait";
    public static final String REQ_PARAM_PROVINCE = "province";
    public static final String REQ_PARAM_PURPOSES = "purposes";
    public static final String REQ_PARAM_PWD = "pwd";
    public static final String REQ_PARAM_QUESTION = "question";
    public static final String REQ_PARAM_RECHARGE_MONEY = "rechargemoney";
    public static final String REQ_PARAM_REF_TIME = "refTime";
    public static final String REQ_PARAM_SERIAL_CODE = "serialcode";
    public static final String REQ_PARAM_SERVICE_STAR = "servicestar";
    public static final String REQ_PARAM_SESSION_ID = "sessionid";
    public static final String REQ_PARAM_SEX = "sex";
    public static final String REQ_PARAM_SHARE_TYPE = "sharetype";
    public static final String REQ_PARAM_SING = "sign";
    public static final String REQ_PARAM_SMALL_MONEY = "smallmoney";
    public static final String REQ_PARAM_SMALL_MONEY_PWD = "smallmoneypwd";
    public static final String REQ_PARAM_SMALL_PAY_STATUS = "smallpaystatus";
    public static final String REQ_PARAM_SMS_URL = "smsurl";
    public static final String REQ_PARAM_SOURCE = "source";
    public static final String REQ_PARAM_STATE = "state";
    public static final String REQ_PARAM_STATIONID = "stationId";
    public static final String REQ_PARAM_STATION_ID = "stationid";
    public static final String REQ_PARAM_STATION_NAME = "stationname";
    public static final String REQ_PARAM_STATUS = "status";
    public static final String REQ_PARAM_SUBTRACT_ID = "subtractid";
    public static final String REQ_PARAM_TAXPAYER_ID = "taxPayerId";
    public static final String REQ_PARAM_TEMPLATE_ID = "templateid";
    public static final String REQ_PARAM_TIME = "time";
    public static final String REQ_PARAM_TOKEN = "token";
    public static final String REQ_PARAM_TRADE_NO = "tradeno";
    public static final String REQ_PARAM_TYPE = "type";
    public static final String REQ_PARAM_UGOLD_FLAG = "ugoldflag";
    public static final String REQ_PARAM_UGOLD_NUM = "ugoldnum";
    public static final String REQ_PARAM_UNIQUENESS = "uniqueness";
    public static final String REQ_PARAM_URL = "url";
    public static final String REQ_PARAM_VALICODE = "valicode";
    public static final String REQ_PARAM_VALID_DATE = "validdate";
    public static final String REQ_PARAM_VOUCHER_ID = "voucherIdsStr";
    public static final String REQ_PARAM_WO56 = "wo56";
    public static final String REQ_PARAM_X = "x";
    public static final String REQ_PARAM_Y = "y";
    public static final String REQ_SEARCH_KEY = "searchKey";
    public static final String REQ_SYS_MSGREFTIME = "sysMsgRefTime";
    public static final String REQ_TRANSFER_TYPE = "transferType";

    /**
     * Path segment that the body-based builders append to their base URL. They spell it out as a
     * literal, and the bases already end in a slash, so the result reads
     * .../mobilewebservice/mobile.do.
     */
    public static final String URL_INDEX = "mobile.do";// 请求地址
    public static final String URL_NEW_TRADE_DETAIL = "newtradedetail";// 请求地址

    /**
     * Only getVersionUpgrade posts to version.do. It sends plain URL parameters and no JSON body.
     */
    public static final String URL_VERSION_INDEX = "version.do";// 版本更新请求地址

    /**
     * The server method names sent as the method URL parameter start here. As with the key names,
     * the builders pass the same text as literals, so these constants do not steer any request
     * built in this class.
     */
    public static final String URL_BUY_UGOLD = "memberbuyugold";
    public static final String URL_SHIPMENT_GOODS = "shipmentgoods";//商品发货
    public static final String URL_INIT_BUY_UGOLD = "initmemberbuyugold";
    public static final String URL_CUSER_PHONE = "cuserphone";
    public static final String URL_UPDATE_INVOICE = "updateinvoice";
    /**
     * URL_ADD_INVOICE and URL_ADD_NEW_INVOICE hold the same method name. addInvoice and
     * addNewInvoice both call addinvoice and differ only in their tag and in the optional
     * taxPayerId key.
     */
    public static final String URL_ADD_INVOICE = "addinvoice";
    public static final String URL_ADD_NEW_INVOICE = "addinvoice";
    public static final String URL_GET_BURY = "getbury";
    public static final String URL_MEMBER_UGOLD = "memberugold";
    public static final String URL_TEMP_ORDER = "temporder";
    public static final String URL_FAST_LOGIN = "fastlogin";
    public static final String URL_REGISTER = "register";
    public static final String URL_RESET_PWD = "sresetpwd";
    public static final String URL_UP_DATE_PWD = "updatepwd";
    public static final String URL_FIND_BY_PAGE = "findbypage";
    public static final String URL_CAR_INFO = "carinfo";
    public static final String URL_DELETE_CAR = "deletecar";
    public static final String URL_UPDATE_CAR = "updatecar";
    public static final String URL_SAVE_CAR_INFO = "savecarinfo";
    public static final String URL_RECHARGE = "recharge";
    public static final String URL_UPDATE_MEMBER = "updatemember";
    public static final String URL_UP_MEMBER_PHONE = "upmemberphone";
    public static final String URL_LOGIN = "login";
    public static final String URL_FEED_BACK = "feedback";
    public static final String URL_HISTORY_OIL = "historyoil";
    public static final String URL_BUYOIL_DETAILS = "buyoildetails";
    public static final String URL_F_BALANCE = "fbalance";
    public static final String URL_S_MONEY_PWD = "smoneynopwd";
    public static final String URL_CONFIG_ORDER = "configorder";
    public static final String URL_PAY_ORDER = "payorder";
    public static final String URL_STATION_INIT = "stationinit";
    public static final String URL_STATION_COORD_LIST = "getgasstationcoordlist"; // 站点坐标信息
    public static final String URL_STATION_DETAILS = "getgasstationdetails"; // 站点详细信息
    public static final String URL_STATION_COLLECT = "savememberattention";
    public static final String URL_STATION_MORE_GOODS = "stationmoregoods";
    public static final String URL_UPDATE_DEFAULT_CAR = "updatedefaultcar"; // 更新默认车辆
    public static final String URL_CALL_TAG = "calltag"; // 准备呼叫加油
    public static final String URL_APPLY_INIT = "applyinit"; // 申请准备
    public static final String URL_APPLY_OIL = "applyoil"; // 申请呼叫加油
    public static final String URL_DEFAULT_INVOICE = "defaultinvoice";
    public static final String URL_AD_LIST = "getadlist";
    public static final String URL_UPLOAD_USER_LOGO = "uploaduserlogo";
    public static final String URL_SYSTEM_CONFIG = "startconfig";
    /**
     * Ends with method= so a method name can follow directly. uploadUserLogo uses the combined
     * literal upload.do?method=uploaduserlogo, which equals this constant followed by
     * URL_UPLOAD_USER_LOGO.
     */
    public static final String URL_UPLOAD_DO = "upload.do?method=";
    public static final String URL_CANCEL_ORDER = "cancelorder";
    public static final String URL_RESET_NEWPWD = "resetnewpwd";
    public static final String URL_FIND_MESSAGE = "findsystemmessagebypage";
    public static final String URL_INIT_RECHARGE = "initmemberrecharge";
    public static final String URL_SRESET_ACCOUNT_PWD = "sresetaccountpwd";
    public static final String URL_MY_ASSETS = "myAssets";// 我的资产
    public static final String URL_UPDATE_MEMBER_ACCOUNT_PWD = "updatememberaccountpwd";
    public static final String URL_MEMBER_ACCOUNT_CHANGE_SRECORD = "memberaccountchangesrecord";
    public static final String URL_GET_COUPON_QR_CODE = "couponQrCode";
    public static final String URL_POST_COMMENT = "savecommemt";
    public static final String URL_STATION_COMMENT = "findmembercommemtpage";
    public static final String URL_NON_PAYMENT_ORDER = "nonpayment";
    /**
     * URL_COUPONO_PAST and URL_GET_COUPONO_PAST hold the same method name. getCouponoPast and
     * getMyCouponOfUsed both send it with the same keys, and only their tags tell the responses
     * apart.
     */
    public static final String URL_COUPONO_PAST = "getcouponopast";
    public static final String URL_COUPON_USED = "getCouponOfUsed";
    /**
     * URL_COUPON_UN_USED and URL_GET_COUPON_FUNUSED also coincide. getCouponoFunused and
     * getCouponOfUnUsed build identical bodies under different tags.
     */
    public static final String URL_COUPON_UN_USED = "getcouponofunused";
    public static final String URL_UPDATE_SHARE_RECORD = "sharerecordservice";
    public static final String URL_SAVE_CLICK_AWARD = "saveclickaward";// 点击获得优惠券
    public static final String URL_SEND_SMS_SHARE = "saveshareinfo";
    public static final String URL_GET_COUPONO_PAST = "getcouponopast";
    public static final String URL_GET_COUPON_FUNUSED = "getcouponofunused";
    public static final String URL_APP_DRAW = "appDraw";// 判断是否可以抽奖
    public static final String URL_FIND_MEMBER_BANK_CARD_LIST = "findmemberbankcardlist";
    public static final String URL_GROUP_BUYING_INIT = "initmemberGroupBuying";
    public static final String URL_MORE_GROUP_BUYING = "moregroupbuying";
    public static final String URL_FIND_GROUP_BUYING = "findgroupbuying";
    public static final String URL_ALREADY_BOUGHT_GOODS = "alreadyboughtgoods";
    public static final String URL_MY_GOODS = "mygoods";
    public static final String URL_CONFIRM_A_GOODS_RECEIPT = "confirmagoodsreceipt";
    public static final String URL_UNBIND_BANK_CARD = "unbindbankcard";
    public static final String URL_FIND_CARD_TYPE = "findcardtype";// 查询银行
    public static final String URL_USE_GROUP_BUYING = "buyoilgroupbuying";
    public static final String URL_USE_GROUP_BUYING_INIT = "initusegroupbuying";
    public static final String URL_MEMBER_BUY_GOODS = "memberbuygoods";
    public static final String URL_GROUP_BUYING_ORDER = "ordergroupbuying";
    public static final String URL_MY_GROUP_BUYING = "mygroupbuying";
    public static final String URL_GROUP_BUYING_REFUND = "refundgroupbuying";
    public static final String URL_GROUP_BUYING_REFUND_INFO = "findrefund";
    public static final String URL_MACHINE_GUN = "machinegun";
    public static final String URL_SYSTEM_NOTICES = "systemNotices";

    public static final String URL_HOME_DATA = "homedata"; // 获取首页数据
    public static final String URL_DISCOVER = "discover";
    public static final String URL_GET_CITY = "cities";
    public static final String URL_OIL_DATA = "nooildata";
    public static final String URL_PERFECT_ACCOUNT = "saveperfectaccount";// 完善个人信息
    public static final String URL_CHECK_PHONE_IMEI = "checkphoneimei"; // 检查手机IMEI是否超限
    public static final String URL_APP_ERRLOG = "apperrlog";// 记录app错误日志接口
    public static final String URL_CLICK_DRAW = "saveclickdraw";// 点击抽奖
    public static final String URL_FIND_DRAW = "finddraw";// 查询是否中奖
    public static final String URL_SAVE_NAIRE_ANSWER = "saveanswer";// 提交调查问卷
    public static final String URL_QUESTION_NAIRE = "questionnaire"; // 问卷
    /** 我的油卡列表 **/
    public static final String URL_GET_MY_OIL_CARD = "myoilcardlist";
    /** 我的油卡详情 **/
    public static final String URL_GET_MY_OIL_CARD_DETAIL = "myoilcarddetails";
    /** 认证用户 **/
    public static final String URL_OIL_CARD_CHECK_ID = "memberidno";
    /** 获取油卡模板列表 **/
    public static final String URL_GET_OIL_CARD = "oilcardlist";
    /** 获取油卡模板详情 **/
    public static final String URL_GET_OIL_CARD_DETAIL = "oilcarddetails";
    /** 充值油卡 **/
    public static final String URL_OIL_CARD_RECHARGE = "oilrardrecharge";
    /**
     * checkPhone sends this method name under the CPHONEK_CODE tag, without auth.
     */
    public static final String URL_CPHONEEK_CODE = "cphonekcode";// 绑定手机号
    public static final String URL_GET_MEMBER_ACCOUNT_GOLD_NUM = "getmemberaccountugoldnum";// 查询友谷余额
    public static final String URL_MEMBER_U_GOLD_LIST = "memberugoldlist"; // 查询友谷流水
    public static final String URL_FIRST_BIND_PAY = "firstbindpay";
    public static final String URL_VERIFY_PAY_PWD = "verifypaypwd"; //验证支付密码
    public static final String URL_HFAX_INIT = "hfaxinit";//汇付初始化支付
    public static final String URL_HFAX_BALANCE = "hfaxtradebalancequery";//汇付天下账户余额查询
    public static final String URL_UPDATE_MEMBER_BANK_CARD_PHONE = "updatememberbankcardphone";//修改银行留存手机
    public static final String URL_SAVE_MEMBER_BANK_CARD = "savememberbankcard";
    public static final String URL_GOODS_INIT_PAY = "initpay";//加油券初始申请接口
    public static final String URL_TB_GOODS_NOTICE="tbgoodsnotice";//提交数据
    public static final String URL_GET_NEWS_BY_REFTIME="getNewsByRefTime";// 更新资讯
    public static final String URL_FIND_NEWS="findnewsbypage";// 资讯分类加载
    public static final String URL_GAS_STATION_GOODS="gasstationgoods";//加油券详情
    public static final String URL_JD_PAY_QUERY = "jdpayquery";//京东支付状态查询接口
    public static final String URL_TRADE_VOUCHER_LIST = "tradevoucherlist";
    public static final String URL_GET_INVOICE_LIST = "getinvoicelist";   //获取发票列表
    public static final String URL_DELETE_INVOICE = "deleteinvoice";//删除发票信息
    public static final String URL_FIND_ERROR_STATION = "finderrorstandinfo";//查询错误站点
    public static final String URL_SAVE_ERROR_STATION = "saveerrorstand";//上传错误站点
    public static final String URL_FIND_NEAR_BY_STATIONS_BY_OILTYPE = "findNearbyStationsByOilType";//根据油号查询附近站点
    public static final String URL_MY_HABIT_OILTYPES = "getMyHabitOilTypes";
    public static final String URL_GET_GASSTATION_DETAILINFO = "getGasStationDetailInfo";
    public static final String URL_GET_COUPON_DETAIL_INFO= "getCouponDetailInfo";
    public static final String URL_GET_COUPON_DETAIL_STATION_LIST= "getCouponDetailStationList";
    /** 随机优惠券 **/
    public static final String URL_GET_RANDOM_COUPON = "getRandomcoupon";
    /** 获取中奖、未中奖、商品列表 **/
    public static final String URL_GET_WINNING_AND_NUN_LIST = "getwinningandnumlist";
    /** 获取我的分享奖励说明**/
    public static final String URL_GET_MEMBER_SHARE = "getmembershare";
    /** 友谷赠送 **/
    public static final String URL_SAVE_DONATE_U_GOLD = "savedonateugold";
    /** 查询靓车上牌入口 **/
    public static final String URL_LOVE_CAR_IN_IT = "lovecarinit";
    public static final String URL_PACE_STATION_INIT = "paceStationInit";
    public static final String URL_MORE_STATION = "initmoregasstation";
    /**查询图片是否活动**/
    public static final String URL_ACTIVE_CODE = "activecode";
    /** 获取消息中心数据 */
    public static final String URL_MESSAGE_CENTER = "messageCenter";
    public static final String URL_APP_SWITCH = "appswitch";
    /**评论回复列表**/
    public static final String URL_STATION_COMMENT_REPLY = "commentRevertList";
    /** 二维码解析 **/
    public static final String URL_QRCODE_ANALYSIS="qrCodeAnalysis";

    /**
     * getNearGasStationList sends this method name to OTHER_BASE_URL in production.
     */
    public static final String URL_NEAR_STATION_LIST = "homestationlist";
    // 站点列表
    public static final String URL_COORDINATE_TRANSFER = "CoordinateTransfer"; // 请求路径。

    /**
     * Set by the first getInstance call and never cleared, so every caller of getInstance shares
     * one object. The implicit public constructor can still make other instances, and they behave
     * the same because the builders read only static state.
     */
    private static WelleRenGas mWellerenGas = null;

    /**
     * Read once when the class loads. Changing the debug mode afterwards does not move requests
     * between test and live servers.
     */
    // 是否使用测试环境
    public static final boolean IS_TEST = MobileUtil.getDebugMode();

    /**
     * Read from the same debug-mode call as IS_TEST during class initialisation, and like IS_TEST
     * it stays fixed for the life of the process.
     */
    public static final boolean IS_MONEY_TEST = MobileUtil.getDebugMode();

    // 测试服务器
    public static String TEST_BASE_SERVER = TextUtils.isEmpty(StringUtil.getIp()) ? getTestDefalultBaseServer() : StringUtil.getIp();

    /*
     * 测试默认服务器地址
     */
    private static String getTestDefalultBaseServer() {
        return TEST_DEFAULT_BASE_SERVER;
    }


    /**
     * Static fields initialise in textual order. The *_SERVER fields read here must be constant
     * expressions or be initialised before these lines; otherwise the concatenation captures null
     * and the URL starts with "null/mobilewebservice/".
     */
    // All bases end in "/mobilewebservice/" with a trailing slash because each builder
    // appends "mobile.do" directly after it.
    // 默认请求地址
    private static String DEFAULT_BASE_URL = DEFAULT_BASE_SERVER + "/mobilewebservice/";
    /**
     * In production most calls go to BASE_URL. The station, news, feedback, notice and appswitch
     * calls use OTHER_BASE_URL; register, login, startconfig, valicode, checkPhone and fastLogin
     * use DEFAULT_BASE_URL. In test mode every call goes to TEST_BASE_URL instead. When adding a
     * call, pick the base that its server-side method is deployed on.
     */
    /**
     * Computed once at class load from BASE_SERVER. It is not final, so assigning it redirects
     * every non-test request built afterwards, while TEST_BASE_URL cannot change. Both end in a
     * slash, so the paths appended below must not start with one.
     */
    // 请求地址
    private static String BASE_URL = BASE_SERVER + "/mobilewebservice/";
    // 其它请求地址
    private static final String OTHER_BASE_URL = OTHER_BASE_SERVER + "/mobilewebservice/";
    // 测试请求地址 
    private static final String TEST_BASE_URL = TEST_BASE_SERVER + "/mobilewebservice/";

    /**
     * WX_PAY_URL and ALI_PAY_URL are rebuilt by setBaseServer from BASE_SERVER_PAY. Code that
     * copied either value before that call still holds the old host.
     */
    public static String WX_PAY_URL = BASE_SERVER_PAY + "/securepay/weixin_notify.action";
    public static String ALI_PAY_URL = BASE_SERVER_PAY + "/securepay/alipay_notify.action";

    /**
     * The test notify URLs sit on TEST_BASE_SERVER rather than on a separate pay host, and
     * setBaseServer leaves them unchanged.
     */
    public static final String TEST_WX_PAY_URL = TEST_BASE_SERVER + "/securepay/weixin_notify.action";
    public static final String TEST_ALI_PAY_URL =TEST_BASE_SERVER + "/securepay/alipay_notify.action";
    
    // 服务器帮助中心地址
    public static final String BASE_HELP_CENTER_URL =  IS_TEST ? TEST_BASE_SERVER : BASE_SERVER;
    // 服务器加油券帮助中心地址
    public static final String BASE_COUPON_HELP_URL = IS_TEST ? TEST_BASE_SERVER : BASE_SERVER;
    // 抽奖通知页面
    public static final String LOTTERY_DRAW_URL = BASE_SERVER + "/member/point/awardNotice";
    // 付款协议页面
    public static final String PAY_PROTOCAL_URL = BASE_SERVER + "/agreement/payagreement.htm";
    // 退款说明页面
    public static final String REFUND_DESC_URL = BASE_SERVER + "/agreement/refund.htm";
    // 注册协议页面
    public static final String REGISTER_PROTOCAL_URL = BASE_SERVER + "/agreement/registagreement.htm";
    //绑定银行卡协议
    public static final String BIND_BANK_CARD_PROTOCAL_URL = BASE_SERVER + "/agreement/bindcard.htm";
    // 手动输入流水URL
    public static final String HAND_INPUT_URL = BASE_SERVER + "/member/scanqr/inputscan?";
    /**
     * The page URLs built from BASE_SERVER above are final and computed at class load, so
     * setBaseServer does not move them. The TEST_ variants are likewise fixed on TEST_BASE_SERVER.
     * Both forms end in '?', so a query such as memberId=42 can follow directly, which is what
     * getFormatUrlWithMebmerId assumes.
     */
    public static final String TEST_HAND_INPUT_URL = TEST_BASE_SERVER + "/member/scanqr/inputscan?";
    // 开票 URL
    public static final String INVOICE_PRINT_URL = BASE_SERVER + "/member/invoice/print?";
    public static final String TEST_INVOICE_PRINT_URL = TEST_BASE_SERVER + "/member/invoice/print?";
    // 车道加油会员等级
    public static final String MY_LEVEL_URL = BASE_SERVER + "/member/point/findMyMemberLevel?";
    /**
     * MY_LEVEL_URL, MY_POINT_URL and their test forms also end in '?'. A query therefore goes on
     * without any extra separator, and appending '&' first would produce '?&'.
     */
    public static final String TEST_MY_LEVEL_URL = TEST_BASE_SERVER + "/member/point/findMyMemberLevel?";
    // 车道加油会员积分
    public static final String MY_POINT_URL = BASE_SERVER + "/member/point/findMyPoint?";
    public static final String TEST_MY_POINT_URL = TEST_BASE_SERVER + "/member/point/findMyPoint?";
    // 车到加油会员 级别帮助
    public static final String LEVEL_HELP_URL = BASE_SERVER + "/member/point/levelHelp";
    public static final String TEST_LEVEL_HELP_URL = TEST_BASE_SERVER + "/member/point/levelHelp";
    // 车到加油会员 积分帮助
    public static final String POINT_HELP_URL = BASE_SERVER + "/member/point/help";
    public static final String TEST_POINT_HELP_URL = TEST_BASE_SERVER + "/member/point/help";
    // 加油卡充值记录
    public static final String OIL_CARD_RECORD_URL = BASE_SERVER + "/member/oilcard/detail/";
    /**
     * Ends with '/', so an identifier can be appended as the final path segment.
     */
    public static final String TEST_OIL_CARD_RECORD_URL = TEST_BASE_SERVER + "/member/oilcard/detail/";

    // 车到加油服务协议
    public static final String WELLEREN_AGREEMENT_URL = (IS_TEST ? TEST_BASE_SERVER : BASE_SERVER) + "/static/agreement/agree.html";

    // 白名单
    public static final String[] WHITE_LIST = {"13800000001", "13800000002"};

    //获得优惠券列表
    public static final String URL_VOUCHER_LIST = "membervoucherlist";
    //生活缴费-验证码
    public static final String URL_WO_PAY_VALICODE = "wo56code";
    //生活缴费-支付
    public static final String URL_WO_PAY = "paywo56";

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance. After
     * the first call it returns the same object every time.
     */
    public static synchronized WelleRenGas getInstance() {
        if(mWellerenGas == null) {
            mWellerenGas = new WelleRenGas();
        }
        return mWellerenGas;
    }

    /**
     * A null or empty argument falls back to the matching default, so setBaseServer(null, null)
     * restores the starting hosts. Only BASE_URL and the two pay notify URLs are rebuilt.
     * OTHER_BASE_URL, DEFAULT_BASE_URL, the test URLs and the final page URLs keep their
     * class-load values, so calls routed to them do not follow the new server. In test mode every
     * builder reads TEST_BASE_URL instead, so a change made here only shows once IS_TEST is false.
     */
    public void setBaseServer(String server,String serverPay) {
        // The raw inputs are logged before the defaults are applied, and the resolved values are
        // logged after, so the log shows both.
        LogUtil.i("server_config", "server: "+server);
        LogUtil.i("server_config", "serverPay: "+serverPay);

        if(TextUtils.isEmpty(server)) {
            BASE_SERVER = DEFAULT_BASE_SERVER;
        } else {
            BASE_SERVER = server;
        }
        // Rebuilt here because BASE_URL was concatenated once at class load. Without this line the
        // builders would keep posting to the old host even after BASE_SERVER changed.
        BASE_URL = BASE_SERVER + "/mobilewebservice/";

        if(TextUtils.isEmpty(serverPay)) {
            BASE_SERVER_PAY = DEFAULT_BASE_SERVER_PAY;
        } else {
            BASE_SERVER_PAY = serverPay;
        }
        // Recomputed for the same reason as BASE_URL, since the notify URLs were also concatenated
        // once from BASE_SERVER_PAY at class load.
        WX_PAY_URL =  BASE_SERVER_PAY + "/securepay/weixin_notify.action";
        ALI_PAY_URL = BASE_SERVER_PAY + "/securepay/alipay_notify.action";

        LogUtil.i("server_config", "BASE_SERVER: "+BASE_SERVER);
        LogUtil.i("server_config", "BASE_URL: "+BASE_URL);
        LogUtil.i("server_config", "WX_PAY_URL: "+WX_PAY_URL);
        LogUtil.i("server_config", "ALI_PAY_URL: "+ALI_PAY_URL);
    }

    /**
     * 用户注册
     * 
     * @param phone
     *            手机号
     * @param password
     *            密码
     * @param valicode
     *            验证码
     * @param source
     *            来源
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     * @return 请求对象
     */
    public HttpDataRequest registerUser(String phone, String password, String valicode, String source, double longitude, double latitude) {
        // Sent without auth to DEFAULT_BASE_URL outside test mode, so setBaseServer does not
        // reroute it. Besides the caller's values, the body carries device data read while the
        // request is built: the IMEI, the app version under mver, the channel code from MobileUtil
        // and a fixed mtype of android.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.REGISTER_USER);
        request.setSort("POST");
        request.setNeedAuth(false);

        // IS_TEST is final, so every request from one process goes to the same side. In test mode
        // TEST_BASE_URL is used whatever setBaseServer set.
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(DEFAULT_BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "register");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("loginpass", password);
        map.put("valicode", valicode);
        map.put("imei", MobileUtil.getImei());
        map.put("source", source);
        // A double joined to an empty string prints in Java's default form, so 120.15 gives
        // "120.15" and -1 gives "-1.0". Unlike fastLogin, nothing is left out here, so the -1
        // sentinel is sent as "-1.0".
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("mtype", "android");
        map.put("mver", MobileUtil.getVersionName());
        // 添加渠道号
        map.put("channelcode", MobileUtil.getBaiduChannel());
        map.put("coord", "gaode");

        // formatBody adds mobileversion and appcode to this map and drops empty values. A null
        // source or valicode therefore leaves its key out of the JSON instead of sending an empty
        // string.
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 用户登录
     * 
     * @param phone
     * @param password
     * @return 请求对象
     */
    public HttpDataRequest loginUser(String phone, String password) {
        // Same host rule as registerUser: DEFAULT_BASE_URL outside test mode and no auth. The
        // password goes into the body exactly as passed; nothing here hashes or encodes it beyond
        // formatBody's JSON escaping.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.LOGIN_USER);
        request.setSort("POST");
        request.setNeedAuth(false);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(DEFAULT_BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "login");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("loginpass", password);
        map.put("imei", MobileUtil.getImei());
        map.put("mtype", "android");
        map.put("mver", MobileUtil.getVersionName());
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 设备认证
     *
     * @param phone
     * @param valicode
     * @return 请求对象
     */
    public HttpDataRequest deviceVerify(String memberId, String phone, String valicode, String sessionId) {
        // Unlike registerUser and loginUser it uses BASE_URL, so setBaseServer does move it. The
        // session id travels as its own sessionid URL parameter beside method and body, not inside
        // the JSON, while memberid, phone, valicode, the IMEI and mtype go in the body.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.DEVICE_VERIFY);
        request.setSort("POST");
        request.setNeedAuth(false);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            // BASE_URL is read when the request is built, so a setBaseServer call made before this
            // point takes effect here.
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method", "checkphoneimei");
        // 添加sessionId号
        request.addUrlParams("sessionid", sessionId);
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("phone", phone);
        map.put("valicode", valicode);
        map.put("imei", MobileUtil.getImei());
        map.put("mtype", "android");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取主页数据请求
     * 
     * @param memberId
     *            当前成员ID
     * @param sessionId
     *            登录后标识
     * @return 请求对象
     */
    public HttpDataRequest getHomeData(String memberId, String sessionId, String authKey) {
        // memberid, sessionid and authkey all travel inside the body, whereas deviceVerify puts
        // sessionid in a separate URL parameter. An empty or null authKey is dropped by
        // formatBody, and the body then carries only the two ids.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.HOME_DATA);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }
        request.addUrlParams("method", "homedata");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("sessionid", sessionId);
        map.put("authkey", authKey);
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取周边拼团数据
     * 
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     * @param memberId
     *            ID
     * @param pageSize
     *            分页大小
     * @param pageNo
     *            页码数
     * @return 请求对象
     */
    public HttpDataRequest getGroupBuying(double longitude, double latitude, String memberId, int pageSize, int pageNo) {
        // The coordinates and paging ints become text here, so pageNo 1 and pageSize 20 arrive as
        // "1" and "20" and are never dropped. Only memberId can fall out of the body when null or
        // empty. The fixed coord value is always included.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.FIND_GROUP_BUYING);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "findgroupbuying");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("pageno", pageNo + "");
        map.put("pagesize", pageSize + "");
        map.put("coord", "gaode");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取我的拼团数据
     * 
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     * @param memberId
     *            ID
     * @param pageSize
     *            分页大小
     * @param pageNo
     *            页码数
     * @return 请求对象
     */
    public HttpDataRequest getMyGroupBuying(double longitude, double latitude, String memberId, int pageSize, int pageNo) {
        // Takes the same arguments and builds the same body as getGroupBuying. Only the method
        // name mygroupbuying and the MY_GROUP_BUYING tag differ, and the tag is what separates the
        // two responses.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.MY_GROUP_BUYING);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "mygroupbuying");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("pageno", pageNo + "");
        map.put("pagesize", pageSize + "");
        map.put("coord", "gaode");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取更多拼团
     * 
     * @param businessid
     *            ID
     * @param memberId
     *            ID
     * @param pageSize
     *            分页大小
     * @param pageNo
     *            页码数
     * @return 请求对象
     */
    public HttpDataRequest getMoreGroupBuying(String businessid, String memberId, int pageSize, int pageNo) {
        // Unlike the two builders above, it sends no coordinates and no coord key. businessid goes
        // in alongside the member id and the paging ints, which are always present as text.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.MORE_GROUP_BUYING);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "moregroupbuying");
        Map<String, String> map = new HashMap<String, String>();
        map.put("businessid", businessid);
        map.put("memberid", memberId);
        map.put("pageno", pageNo + "");
        map.put("pagesize", pageSize + "");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取周边油站列表
     * 
     * @param longitude
     *            经度
     * @param latitude
     *            纬度
     * @param memberId
     *            ID
     * @param pageSize
     *            分页大小
     * @param pageNo
     *            页码数
     * @return 请求对象
     */
    public HttpDataRequest getGasStationCoordList(double x, double y, double longitude, double latitude, String memberId, int pageSize, int pageNo, String stationName,
            String companyId) {
        // Outside test mode it goes to OTHER_BASE_URL and is built without auth. It sends two
        // coordinate pairs as given, x/y and longitude/latitude. stationName and companyId are
        // optional in effect: formatBody drops them when null or empty, so a search without a name
        // sends no stationname key.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.NEAR_STATION);
        request.setSort("POST");
        request.setNeedAuth(false);
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(OTHER_BASE_URL + "mobile.do");
        }
        request.addUrlParams("method", "getgasstationcoordlist");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("x", x + "");
        map.put("y", y + "");
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("pageno", pageNo + "");
        map.put("pagesize", pageSize + "");
        map.put("stationname", stationName);
        map.put("companyid", companyId);
        map.put("coord", "gaode");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取首页附近加油站列表
     * 
     * @param x
     *            经度
     * @param y
     *            纬度
     * @param longitude
     *            当前地图中心位置的经度
     * @param latitude
     *            当前地图中心位置的纬度
     * @param memberId
     *            成员ID
     * @param pageSize
     *            分页大小
     * @param pageNo
     *            页码数
     * @return 请求对象
     */
    public HttpDataRequest getNearGasStationList(double x, double y, double longitude, double latitude, String memberId, int pageSize, int pageNo) {
        // Home-screen station list on OTHER_BASE_URL outside test mode, without auth. It sends the
        // same x/y and longitude/latitude pairs as getGasStationCoordList but has no name or
        // company filter.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.HOME_STATION_LIST);
        request.setSort("POST");
        request.setNeedAuth(false);
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(OTHER_BASE_URL + "mobile.do");
        }

        // The four coordinate values are logged every time the request is built, before they go
        // into the body.
        LogUtil.i("welleren_test", "----****---reqStationData--****----x----" + x);
        LogUtil.i("welleren_test", "----****---reqStationData--****----y----" + y);
        LogUtil.i("welleren_test", "----****---reqStationData--****----longitude----" + longitude);
        LogUtil.i("welleren_test", "----****---reqStationData--****----latitude----" + latitude);
        request.addUrlParams("method", "homestationlist");
        Map<String, String> map = new HashMap<String, String>();
        // pageno and pagesize are put again a few lines below with identical values. A HashMap
        // keeps one entry per key, so the body still holds each of them once.
        map.put("pageno", pageNo + "");
        map.put("pagesize", pageSize + "");
        map.put("memberid", memberId);
        map.put("x", x + "");
        map.put("y", y + "");
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("pageno", pageNo + "");
        map.put("pagesize", pageSize + "");
        map.put("coord", "gaode");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取油站详情
     * 
     * @param stationId
     *            站 ID
     * @param memberId
     *            ID
     * @return 请求对象
     */
    public HttpDataRequest getGasStationDetails(String stationId, String memberId) {
        // Station detail by id, read from OTHER_BASE_URL without auth. A null memberId is simply
        // left out of the body by formatBody, so the request can be built without a member id.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.STATION_DETAILS);
        request.setSort("POST");
        request.setNeedAuth(false);
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(OTHER_BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "getgasstationdetails");
        Map<String, String> map = new HashMap<String, String>();
        map.put("stationid", stationId);
        map.put("memberid", memberId);
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 发表评论
     * 
     * @param stationId
     *            加油站ID
     * @param environmentStar
     *            环境星
     * @param serviceStar
     *            服务星
     * @param hardwareStar
     *            硬件星
     * @param type
     *            类型
     * @param memberId
     *            ID
     * @param content
     *            内容
     * @param parentid
     *            父评论ID
     * @return 请求对象
     */
    public HttpDataRequest postComment(String stationId, int environmentStar, int serviceStar, int hardwareStar, int type, String memberId, String content, String parentid) {
        // The three star ratings and type are ints and always appear as text, so 0 is sent as "0"
        // rather than omitted. parentid is a string: when null or empty formatBody drops it, and
        // the body then has no parentid key. content is escaped, so quotes or line breaks in user
        // text stay inside one JSON string. The method name is the literal savecommemt.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.POST_COMMENT);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "savecommemt");
        Map<String, String> map = new HashMap<String, String>();
        map.put("stationid", stationId);
        map.put("environmentstar", environmentStar + "");
        map.put("servicestar", serviceStar + "");
        map.put("hardwarestar", hardwareStar + "");
        map.put("type", type + "");
        map.put("memberid", memberId);
        map.put("content", content);
        map.put("parentid", parentid);
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 收藏
     * 
     * @param stationId
     *            油站ID
     * @param collect
     *            收藏
     * @param type
     *            类型
     * @param memberId
     *            ID
     * @return 请求对象
     */
    public HttpDataRequest stationCollect(String stationId, int collect, int type, String memberId) {
        // collect and type are ints turned into text, so both are always sent. They go to
        // savememberattention together with the station and member ids.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.STATION_COLLECT);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "savememberattention");
        Map<String, String> map = new HashMap<String, String>();
        map.put("stationid", stationId);
        map.put("type", type + "");
        map.put("memberid", memberId);
        map.put("collect", collect + "");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 系统初始化参数
     * 
     * @param phone
     *            电话号
     * @return 请求对象
     */
    public HttpDataRequest getSystemConfig(String phone) {
        // Start-up configuration call on DEFAULT_BASE_URL without auth, so it is not rerouted by
        // setBaseServer. A null or empty phone is dropped, leaving mtype plus the two keys
        // formatBody adds.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.SYSTEM_INIT_CONFIG);
        request.setSort("POST");
        request.setNeedAuth(false);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(DEFAULT_BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "startconfig");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mtype", "android");
        map.put("phone", phone);
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取首页广告信息
     * 
     * @param memberId
     *            ID
     * @param type
     *            类型
     * @return 请求对象
     */
    public HttpDataRequest getHomeAdList(String memberId, int type) {
        // The int type is always sent, 0 included. Only memberid can drop out, when null or empty.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.HOME_AD_LIST);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "getadlist");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("type", type + "");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取抽奖信息
     * 
     * @param memberId
     *            ID
     * @param type
     *            类型
     * @return 请求对象
     */
    public HttpDataRequest findDraw(String memberId, int type) {
        // Builds the same two-key body as getHomeAdList and clickDraw, a member id plus an int
        // type. Only the method name finddraw and the FIND_DRAW tag differ.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.FIND_DRAW);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "finddraw");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("type", type + "");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 版本升级
     * 
     * @return 请求对象
     */
    public HttpDataRequest getVersionUpgrade(String memberId) {
        // The only builder that posts to version.do and the only one that skips formatBody.
        // appcode, memberid and mver go as separate URL parameters, so the mobileversion and
        // appcode body keys are never added. setNeedEncode(false) is called only here;
        // uploadUserLogo sets it to true, and every other builder leaves the request's default.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.VERSION_UPGRADE);
        request.setSort("POST");
        request.setNeedAuth(false);
        request.setNeedEncode(false);
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "version.do");
        } else {
            request.setUrl(BASE_URL + "version.do");
        }
        request.addUrlParams("appcode", "android");
        // The member id is handed straight to addUrlParams, so formatBody's empty-value check does
        // not apply to it.
        request.addUrlParams("memberid", memberId);
        request.addUrlParams("mver", MobileUtil.getVersionName());
        return request;
    }

    /**
     * 保存点击抽奖入口
     * 
     * @param memberId
     *            ID
     * @param type
     *            类型
     * @return 请求对象
     */
    public HttpDataRequest clickDraw(String memberId, int type) {
        // Sends the same memberid plus int type body as findDraw, but to saveclickdraw under the
        // CLICK_DRAW tag. Swapping the method string is all that separates the two.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.CLICK_DRAW);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "saveclickdraw");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        map.put("type", type + "");
        request.addUrlParams("body", formatBody(map));
        return request;
    }

    /**
     * 获取中奖记录与号码总数
     * 
     * @param memberId
     *            ID
     * @return 请求对象
     */
    public HttpDataRequest getWinningAndNumList(String memberId) {
        // The body holds only memberid plus the two keys formatBody adds. If memberId is empty the
        // server receives just mobileversion and appcode.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.GET_WINNING_AND_NUM_LIST);
        request.setSort("POST");
        request.setNeedAuth(true);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            request.setUrl(BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "getwinningandnumlist");
        Map<String, String> map = new HashMap<String, String>();
        map.put("memberid", memberId);
        request.addUrlParams("body", formatBody(map));
        return request;
    }


    // 保存点击消息的点击奖励
    public HttpDataRequest saveClickAward(String memberId) {
        // Sends the same memberid-only body as getWinningAndNumList, to saveclickaward under
        // SAVE_CLICK_AWARD.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_CLICK_AWARD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "saveclickaward");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid获取调查问卷
    public HttpDataRequest getQuestionNaire(String memberId) {
        // Sends a memberid-only body to questionnaire. Answers go back through saveNaireAnswer,
        // which adds the answer and question keys.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.QUESTION_NAIRE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "questionnaire");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid分页查询系统新闻
    public HttpDataRequest getNewsData(String memberId, int pageSize, int pageNo) {
        // Paged news list sent to findnewsbypage. pageNo and pageSize are ints, so both always
        // reach the body. The signature takes pageSize before pageNo, and the map writes each
        // under its matching key.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.FIND_NEWS);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            // Outside test mode, this builder and feedBack use OTHER_BASE_URL, like the station
            // and notice calls.
            httpDataRequest.setUrl(OTHER_BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findnewsbypage");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("pageno", pageNo + "");
        req.put("pagesize", pageSize + "");
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberId,stationId分页获取加油站评论
    public HttpDataRequest getStationComment(String memberId, String stationId, int pageSize, int pageNo) {
        // Paged comments for one station, on BASE_URL with auth. Its argument order again puts
        // pageSize before pageNo, and both are written as text.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_STATION_COMMENT);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findmembercommemtpage");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("stationid", stationId);
        req.put("pageno", pageNo + "");
        req.put("pagesize", pageSize + "");
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据parentid获取评论回复列表
    public HttpDataRequest getCommentRevertList(String memberId, String parentId) {
        // Loads the replies below one comment. It uses the same parentid key that postComment
        // sends when posting a reply.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_COMMENT_REPLY);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "commentRevertList");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("parentid", parentId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid分页查询系统消息
    public HttpDataRequest getSystemMessageData(boolean isRefresh, String memberId, int pageSize, int pageNo, String messageLastId) {
        // Refresh and load-more both call findsystemmessagebypage with the same body. Only the tag
        // changes.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        // isRefresh picks the tag: true gives GET_SYSTEM_MESSAGE and false gives
        // GET_SYSTEM_MESSAGE_MORE, so the two responses can be handled differently.
        httpDataRequest.setTag(isRefresh ? HttpTagDispatch.HttpTag.GET_SYSTEM_MESSAGE : HttpTagDispatch.HttpTag.GET_SYSTEM_MESSAGE_MORE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findsystemmessagebypage");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("pagesize", pageSize + "");
        req.put("pageno", pageNo + "");
        // A null or empty messageLastId is dropped by formatBody, so a first page can be requested
        // without one.
        req.put("messagelastid", messageLastId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存调查问卷答案
    public HttpDataRequest saveNaireAnswer(String memberId, String answer, String question) {
        // answer and question are free strings. formatBody escapes quotes, backslashes and control
        // characters in them, so a multi-line answer arrives as one JSON string.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_ANSWER);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "saveanswer");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("answer", answer);
        req.put("question", question);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存爱车相关信息
    public HttpDataRequest saveCarInfo(String memberId, String models, String licensePlate, String brand, String octaneRating, String colorMode) {
        // Every field is a string, so any null or empty field is left out of the body rather than
        // sent blank. updateCar sends the same six fields plus carid. The tag name is
        // SAVA_CAR_INFO as written.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVA_CAR_INFO);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "savecarinfo");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("models", models);
        req.put("licenseplate", licensePlate);
        req.put("brand", brand);
        req.put("octanerating", octaneRating);
        req.put("colormode", colorMode);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 初始化爱车信息
    public HttpDataRequest loveCarInit(String memberId) {
        // Sends a memberid-only request to lovecarinit, the text that URL_LOVE_CAR_IN_IT holds.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.LOVE_CAR_IN_IT);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "lovecarinit");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 完善账户
    public HttpDataRequest savePerfectAccount(String memberId, String payPassword, String payStatus, String payMoney) {
        // Sends a pay password and three account settings. All four values are strings and pass
        // through unchanged apart from JSON escaping.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_PERFECT_ACCOUNT);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "saveperfectaccount");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("paypassword", payPassword);
        req.put("paystatus", payStatus);
        req.put("paymoney", payMoney);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 修改登录密码
    public HttpDataRequest updatePwd(String memberId, String newLoginPass, String oldLoginPass) {
        // The old and new login passwords travel in the same body under oldloginpass and
        // newloginpass. Neither is transformed here.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatepwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("newloginpass", newLoginPass);
        req.put("oldloginpass", oldLoginPass);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 验证支付密码
    public HttpDataRequest verifyPayPwd(String memberId, String payPwd) {
        // The pay password is sent as given under paypwd, next to the member id.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.VERIFY_PAY_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "verifypaypwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("paypwd", payPwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 重置支付密码
    public HttpDataRequest sresetAccountPwd(String memberId, String oldAccountPwd, String accountPwd) {
        // Its key names differ from updatePwd's: oldaccountpwd and accountpwd here, against
        // oldloginpass and newloginpass there.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SRE_SET_ACCOUNT_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "sresetaccountpwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("oldaccountpwd", oldAccountPwd);
        req.put("accountpwd", accountPwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 查询账户余额
    public HttpDataRequest fBalance(String memberId) {
        // Sends a memberid-only balance query to fbalance.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.F_BALANCE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "fbalance");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据memberid获取会员分享
    public HttpDataRequest getMemberShare(String memberId) {
        // Sends a memberid-only request to getmembershare.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_MEMBER_SHARE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "getmembershare");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存分享信息
    public HttpDataRequest sendSmsShare(String memberId, String mobile, String smsUrl) {
        // mobile and smsurl go into the body. The URL is escaped only as JSON text, so its slashes
        // and query characters are sent unchanged.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SEND_SMS_SHARE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "saveshareinfo");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("mobile", mobile);
        req.put("smsurl", smsUrl);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 更新分享记录
    public HttpDataRequest updateShareRecord(String memberId, String shareType, String serialCode) {
        // shareType and serialCode are strings passed through under sharetype and serialcode.
        // Either one drops out when empty.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_SHARE_RECORD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "sharerecordservice");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("sharetype", shareType);
        req.put("serialcode", serialCode);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 提交意见
    public HttpDataRequest feedBack(String memberId, String content) {
        // content is user text. formatBody escapes it and drops it when empty, so the server then
        // sees no content key rather than an empty one.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.FEED_BACK);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(OTHER_BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "feedback");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("content", content);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 解绑银行卡
    public HttpDataRequest unBindBankCard(String memberId, String bankId, String payPassword) {
        // Sends the bank id together with the pay password under paypassword, the same key
        // savePerfectAccount uses.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UNBIND_BANK_CARD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "unbindbankcard");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("bankid", bankId);
        req.put("paypassword", payPassword);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据证件信息修改账户密码
    public HttpDataRequest updateMemberAccountPwd(String memberId, String idType, String idNumber, String pwd) {
        // Names the member by ID type and ID number instead of an old password. The new password
        // goes under the short key pwd.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_MEMEBER_ACCOUNT_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatememberaccountpwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("idtype", idType);
        req.put("idnumber", idNumber);
        req.put("pwd", pwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 转赠用油金
    public HttpDataRequest saveDonateUGold(String memberId, String num, String phone, String pwd) {
        // num arrives as a string and is passed through untouched, so the caller decides its
        // format. phone and pwd go in beside it.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_DONATE_U_GOLD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "savedonateugold");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("num", num);
        req.put("phone", phone);
        req.put("pwd", pwd);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据会员Id查询用油金数量
    public HttpDataRequest getMemberAccountUGoldNum(String memberId) {
        // Sends a memberid-only query to getmemberaccountugoldnum.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_MEMBER_ACCOUNT_U_GOLD_NUM);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "getmemberaccountugoldnum");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 小额免密
    public HttpDataRequest sMoneyNoPwd(String memberId, String smallMoneyPwd, String smallPayStatus, String smallMoney) {
        // smallmoneypwd, smallpaystatus and smallmoney are strings passed through unchanged. Any
        // that is empty is left out.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SMOMEY_NO_PWD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "smoneynopwd");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("smallmoneypwd", smallMoneyPwd);
        req.put("smallpaystatus", smallPayStatus);
        req.put("smallmoney", smallMoney);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据carId修改爱车信息
    public HttpDataRequest updateCar(String memberId, String carId, String models, String licensePlate, String brand, String octaneRating, String colorMode) {
        // Sends the same six fields as saveCarInfo plus carid, to updatecar.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_CAR);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatecar");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("carid", carId);
        req.put("models", models);
        req.put("licenseplate", licensePlate);
        req.put("brand", brand);
        req.put("octanerating", octaneRating);
        req.put("colormode", colorMode);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 查询爱车信息
    public HttpDataRequest carInfo(String memberId) {
        // Sends a memberid-only query to carinfo.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.CAR_INFO);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "carinfo");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 根据会员id查询银行卡列表
    public HttpDataRequest findMemberBankCardList(String memberId) {
        // Sends a memberid-only query to findmemberbankcardlist.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.FIND_MEMEBER_BANK_CARD_LIST);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "findmemberbankcardlist");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 修改会员银行卡预留手机
    public HttpDataRequest updateMemberBankCardPhone(String memberId, String id, String code) {
        // The body carries only memberid, id and code. No phone number is among the arguments.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_MEMBER_BANK_CARD_PHONE);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "updatememberbankcardphone");
        Map<String, String> req = new HashMap<>();
        req.put("memberid", memberId);
        req.put("id", id);
        req.put("code", code);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

    // 保存用户的银行卡
    public HttpDataRequest saveMemberBankCard(String cardNo, String memberId, String bankName, String holderName, String type, String idNumber, String phone, String idType, String validDate, String cvn2) {
        // Sends ten card and identity fields, all strings, each left out when null or empty.
        // validDate and cvn2 pass through unchanged, so any formatting they need must happen
        // before this call.
        HttpDataRequest httpDataRequest = new HttpPostRequest();
        httpDataRequest.setGzip(true);
        httpDataRequest.setRetry(false);
        httpDataRequest.setTag(HttpTagDispatch.HttpTag.SAVE_MEMBER_BANK_CARD);
        httpDataRequest.setSort("POST");
        httpDataRequest.setNeedAuth(true);
        if (IS_TEST) {
            httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            httpDataRequest.setUrl(BASE_URL + "mobile.do");
        }

        httpDataRequest.addUrlParams("method", "savememberbankcard");
        Map<String, String> req = new HashMap<>();
        req.put("cardno", cardNo);
        req.put("memberid", memberId);
        req.put("bankname", bankName);
        req.put("holdername", holderName);
        req.put("type", type);
        req.put("idnumber", idNumber);
        req.put("phone", phone);
        req.put("idtype", idType);
        req.put("validdate", validDate);
        req.put("cvn2", cvn2);
        httpDataRequest.addUrlParams("body", formatBody(req));

        return httpDataRequest;
    }

	/**
	 * 第一次绑卡并且充值
	 *
	 * @return
	 */
	public HttpDataRequest firstbindpay(String memberId, String bankId,
			long bindmoney) {
		// bindmoney is a long appended as decimal text, so 5000 becomes "5000". Unlike
		// memberBuyGoods, no yuan-to-fen conversion runs here, so the number is sent exactly as
		// given.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.FIRST_BIND_PAY);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "firstbindpay");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberId);
		body.put("bankid", bankId);
		body.put("bindmoney", bindmoney + "");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 商城列表
	 *
	 * @param memberid
	 * @param pageSize
	 * @param pageno
	 * @return
	 */
	public HttpDataRequest findByPage(String memberid, String pageSize,
			String pageno) {
		// Paged shop list, sent without auth and, outside test mode, to OTHER_BASE_URL. The paging
		// values arrive as strings and pass through as strings, so an empty one is omitted.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.FIND_BY_PAGE);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(false);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			// This call uses OTHER_BASE_URL in production.
			httpDataRequest.setUrl(OTHER_BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "findbypage");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("pageno", pageSize);
		body.put("pagesize", pageno);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 购买商品
	 * @param model
	 * @return
	 */
	public HttpDataRequest memberBuyGoods(GasData model) {
		// Reads every value from the GasData model, so a null model throws before any request is
		// built. Only paymoney is converted, through StringUtil.fromYuanToFen. buyamount and
		// buysource are joined to "", which always yields non-empty text, so these two keys are
		// never dropped.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.MEMBER_BUY_GOODS);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "memberbuygoods");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", model.getMemberid());// 购买会员ID
		// The goods id is sent under gasstationgoodsid, not goodsid, which tbGoodsNotice uses.
		body.put("gasstationgoodsid",
				model.getGoodsId());// 商品ID
		body.put("invoicename", model.getInvoicename());// 发票抬头
		body.put("paytype", model.getPaytype());// 支付类型
		body.put("goodsproperty", model.getGoodsProperty());// 商品属性
		body.put("paymoney",
				StringUtil.fromYuanToFen(model.getPaymoney()));// 购买金额,由元转换成分
		body.put("paypwd", model.getPaypwd());// 会员支付密码
		body.put("licenseplate", model.getLicenseplate());// 车牌号
		body.put("buyamount", model.getBuyamount() + "");// 购买数量
		body.put("buysource", model.getBuysource() + "");// 购买来源
		body.put("bankid", model.getBankid());// 银行id
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 发货
	 *
	 * @return
	 */
	public HttpDataRequest shipmentGoods(String memberid,
			String memberbuygoodsid) {
		// The body is the member id and the purchase id memberbuygoodsid. confirmAGoodsReceipt
		// sends exactly the same two keys to a different method.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.SHIPMENT_GOODS);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "shipmentgoods");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("memberbuygoodsid", memberbuygoodsid);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 确认收货
	 *
	 * @return
	 */
	public HttpDataRequest confirmAGoodsReceipt(String memberid,
			String memberbuygoodsid) {
		// Mirror of shipmentGoods, with the method confirmagoodsreceipt and its own tag.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.CONFIRM_A_GOODS_RECEIPT);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "confirmagoodsreceipt");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("memberbuygoodsid", memberbuygoodsid);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 已购买的商品
	 * @param memberid
	 * @param longitude
	 * @param latitude
	 * @param memberbuygoodsid
	 * @return
	 */
	public HttpDataRequest alreadyBoughtGoods(String memberid,
			String longitude, String latitude, String memberbuygoodsid) {
		// The coordinates come in as strings here, so an empty longitude or latitude is dropped by
		// formatBody. The fixed coord value is still sent.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.ALREADY_BOUGHT_GOODS);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "alreadyboughtgoods");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("longitude", longitude);
		body.put("latitude", latitude);
		body.put("memberbuygoodsid", memberbuygoodsid);
		body.put("coord", "gaode");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 卡券未使用列表
	 * @param memberid
	 * @param longitude
	 * @param latitude
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest getCouponoFunused(String memberid,String longitude, String latitude, String pageno,
			String pagesize) {
		// Sends the same method name and the same body keys as getCouponOfUnUsed further down.
		// Only the tag differs: GET_COUPON_FUNUSED here, COUPON_UN_USED there.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_COUPON_FUNUSED);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "getcouponofunused");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("longitude", longitude);
		body.put("latitude", latitude);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		body.put("coord", "gaode");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 卡券历史列表
	 * @param memberid
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest getCouponoPast(String memberid, String pageno,
			String pagesize) {
		// Sends getcouponopast with the same keys as getMyCouponOfUsed. The GET_COUPONO_PAST tag
		// is what separates the two.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_COUPONO_PAST);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "getcouponopast");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		body.put("coord", "gaode");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 己买的卡片
	 *
	 * @param memberid
	 * @param longitude
	 * @param latitude
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest myGoods(String memberid, String longitude,
			String latitude, String pageno, String pagesize) {
		// Paged list of bought cards. The caller's position goes in as strings, along with the
		// fixed coord value.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.MY_GOODS);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "mygoods");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("longitude", longitude);
		body.put("latitude", latitude);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		body.put("coord", "gaode");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 更多卡片
	 *
	 * @param memberid
	 * @param stationid
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest stationMoreGoods(String memberid, String stationid,
			String pageno, String pagesize) {
		// Paged goods for one station. Unlike gasStationGoods, it sends no coordinates and no
		// coord key.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.STATION_MORE_GOODS);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "stationmoregoods");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("stationid", stationid);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 加油站商品信息表
	 *
	 * @param memberid
	 * @param longitude
	 * @param latitude
	 * @param stationid
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest gasStationGoods(String memberid, String longitude,
			String latitude, String stationid, String pageno, String pagesize) {
		// Sends position and paging as strings, so any empty one is omitted. The fixed coord value
		// is always present.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.GAS_STATION_GOODS);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "gasstationgoods");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("longitude", longitude);
		body.put("latitude", latitude);
		body.put("stationid", stationid);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		body.put("coord", "gaode");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 初始化支付
	 *
	 * @param memberid
	 * @return
	 */
	public HttpDataRequest goodsInitPay(String memberid) {
		// Sends a memberid-only request to initpay.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.GOODS_INIT_PAY);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "initpay");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 上传头像
	 *
	 * @param memberid
	 * @param portrait
	 * @return
	 */
	public HttpDataRequest uploadUserLogo(String memberid, String portrait) {
		// Multipart upload. The sort is POST_MUTIPLE, the method name rides in the URL path as
		// upload.do?method=uploaduserlogo rather than as a method parameter, and
		// setNeedEncode(true) is called. The portrait value goes into the file parameters under
		// the key portrait, while memberid still travels in the usual JSON body.
		HttpPostRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.UP_LOAD_USER_LOGO);
		httpDataRequest.setSort("POST_MUTIPLE");
		httpDataRequest.setNeedAuth(true);
		httpDataRequest.setNeedEncode(true);

		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest
					.setUrl(
							TEST_BASE_URL + "upload.do?method=uploaduserlogo");
		} else {
			httpDataRequest.setUrl(BASE_URL + "upload.do?method=uploaduserlogo");
		}
		Map<String, String> photo = new HashMap<String, String>();
		photo.put("portrait", portrait);
		httpDataRequest.setFileParams(photo);
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 资产流水
	 *
	 * @param memberid
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest memberAccountChangeSrecord(String memberid,
			String pageno, String pagesize) {
		// Paged account change records. pageno and pagesize are strings passed through, so an
		// empty one is omitted.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.MEMBER_ACCOUNT_CHANGES_RECORD);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "memberaccountchangesrecord");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}
	/**
	 *流水
	 *
	 * @param memberid
	 * @param pageno
	 * @param pagesize
	 * @param type
	 * @return
	 */
	public HttpDataRequest newTradeDetail(String memberid,
			String pageno, String pagesize, String type) {
		// Same shape as memberAccountChangeSrecord with an extra type string, sent to
		// newtradedetail.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.NEW_TRADE_DETAIL);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "newtradedetail");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		body.put("type", type);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}
	
	/**
	 * 设置默认发票
	 * 
	 */
	public HttpDataRequest defaultInvoice(String memberid, String invoiceid,
			String isdefault) {
		// isdefault is a string chosen by the caller and sent unchanged next to the invoice id.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.DEFAULT_INVOICE);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "defaultinvoice");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("invoiceid", invoiceid);
		body.put("isdefault", isdefault);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 设置默认车牌
	 * 
	 * @param memberid
	 * @param carid
	 * @return
	 */
	public HttpDataRequest updateDefaultCar(String memberid, String carid) {
		// The body is memberid plus carid, sent to updatedefaultcar.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_DEFAULT_CAR);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "updatedefaultcar");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("carid", carid);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 删除车牌
	 * 
	 * @param memberid
	 * @param carid
	 * @return
	 */
	public HttpDataRequest deleteCar(String memberid, String carid) {
		// Sends the same memberid and carid body as updateDefaultCar. Only the method name
		// deletecar and the DELETE_CAR tag differ.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.DELETE_CAR);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "deletecar");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("carid", carid);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 加油记录
	 * 
	 * @param memberid
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest historyOil(String memberid, String pageno,
			String pagesize) {
		// Paged list sent to historyoil. All values are strings, so an empty page value drops out.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.HISTORY_OIL);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "historyoil");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 未加油记录
	 * 
	 * @param memberid
	 * @param pageno
	 * @param pagesize
	 * @return
	 */
	public HttpDataRequest noOilData(String memberid, String pageno,
			String pagesize) {
		// Sends the same paging body as historyOil, to nooildata.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.NO_OIL_DATA);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "nooildata");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("pageno", pageno);
		body.put("pagesize", pagesize);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 删除发票
	 * @param memberid
	 * @param invoiceid
	 * @return
	 */
	public HttpDataRequest deleteInvoice(String memberid, String invoiceid) {
		// Sends the member id and invoice id to deleteinvoice, using the lower-case invoiceid key.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.DELETE_INVOICE);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "deleteinvoice");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("invoiceid", invoiceid);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}
	
	/**
	 * 修改手机号
	 * 
	 * @param memberid
	 * @param phone
	 * @param valicode 验证码
	 * @return
	 */
	public HttpDataRequest upMemberPhone(String memberid, String phone,
			String valicode) {
		// The verification code is sent under the key code, not valicode as in cuserPhone and
		// checkPhone. The device IMEI is added while the request is built.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.UP_MEMBER_PHONE);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "upmemberphone");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("phone", phone);
		body.put("code", valicode);
		body.put("imei", MobileUtil.getImei());
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}
	
	/**
	 * 获取验证码
	 * @param phone
	 * @param codetype
	 * @return
	 */
	public HttpDataRequest getValicode(String phone, String codetype) {
		// Verification-code request on DEFAULT_BASE_URL outside test mode, without auth, using the
		// method activecode. codetype travels unchanged, so its values are whatever the server
		// defines.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.GET_VALICODE);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(false);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(DEFAULT_BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "activecode");
		Map<String, String> body = new HashMap<String, String>();
		body.put("phone", phone);
		body.put("codetype", codetype);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}
	
	/**
	 * 修改绑定手机
	 * 
	 * @param memberid
	 * @param phone
	 * @param valicode
	 * @return
	 */
	public HttpDataRequest cuserPhone(String memberid, String phone,
			String valicode) {
		// Uses BASE_URL with auth and sends the code as valicode. upMemberPhone instead uses the
		// key code and adds the IMEI.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.CUSER_PHONE);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "cuserphone");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberid);
		body.put("phone", phone);
		body.put("valicode", valicode);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

	/**
	 * 校验手机验证码
	 * 
	 * @param phone
	 * @param valicode
	 * @return
	 */
	public HttpDataRequest checkPhone(String phone, String valicode) {
		// Uses DEFAULT_BASE_URL and no auth, like the other calls made before a session exists. It
		// sends phone and valicode to cphonekcode.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.CPHONEK_CODE);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(false);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(DEFAULT_BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "cphonekcode");
		Map<String, String> body = new HashMap<String, String>();
		body.put("phone", phone);
		body.put("valicode", valicode);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;

	}

	/**
	 * 重置密码
	 * 
	 * @param phone
	 * @param loginpass
	 * @return
	 */
	public HttpDataRequest resetPwd(String phone, String loginpass) {
		// Sent without auth, yet to BASE_URL rather than DEFAULT_BASE_URL, so setBaseServer does
		// move it. The new password goes as given under loginpass.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.RESET_PWD);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(false);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "sresetpwd");
		Map<String, String> body = new HashMap<String, String>();
		body.put("phone", phone);
		body.put("loginpass", loginpass);
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}


	/**
	 * 加载附近加油站 请求 @param memberId @param longitude 该值可以为0 @param
	 * latitude 该值可以为0 @param pageNo 页码
	 */
	public HttpDataRequest getMoreStation(String memberId, double longitude,
			double latitude, int pageNo) {
		// Coordinates are sent only when both are non-zero: (120.1, 30.2) sends both, while
		// (120.1, 0) or (0, 0) sends neither. coord is sent in every case, and pageNo always
		// appears as text.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.GAS_MORE_STATION);
		httpDataRequest.setSort("POST");
		httpDataRequest.setNeedAuth(true);
		// 设置接口URL
		if (IS_TEST) {
			httpDataRequest.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			httpDataRequest.setUrl(BASE_URL + "mobile.do");

		}
		// 设置方法名
		httpDataRequest.addUrlParams("method", "initmoregasstation");
		Map<String, String> body = new HashMap<String, String>();
		body.put("memberid", memberId);
		if (longitude != 0 && latitude != 0) {
			// 设置经度
			body.put("longitude", longitude + "");
			// 设置纬度
			body.put("latitude", latitude + "");
		}
		body.put("coord", "gaode");
		// 页码
		body.put("pageno", pageNo + "");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}


    /* 申请加油*/
    public HttpDataRequest applyInit( String memberId, double longitude,
                                      double latitude , String feeder_fix){
        // Applies the same both-non-zero rule to the coordinates as getMoreStation. feeder_fix is
        // sent under feederfix and dropped when empty.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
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
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        if(longitude!=0&&latitude!=0){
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
        // Sends a memberid-only request to initmemberGroupBuying under PAY_GROUP_BUYING_INIT.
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
        // All values come from GasData, so a null argument throws here. The group-buy id is sent
        // under businessid. paymoney goes through StringUtil.fromYuanToFen, as in memberBuyGoods
        // and applyOil, and buyamount is prefixed with "" so it is always present.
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
        map.put("buyamount", "" + data.getBuyamount());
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
        // Sends memberid, serialcode and octanerating to initusegroupbuying. The same serialcode
        // key is sent by the three group-buying builders that follow.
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
        // Adds octanerating, oilgunid and licenseplate to the member id and serialcode. Any value
        // that is empty is left out.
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
        // Sends the member id and serialcode to findrefund.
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
        // content is free text escaped by formatBody. causeid is a caller string passed unchanged.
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
        // Shares the both-non-zero coordinate rule with applyInit, so a zero in either coordinate
        // leaves both keys out. payno is always a candidate key and drops out only when empty.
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
        // Sends the station and gun ids together with payno. No coordinates are included.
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
     * The card number is sent as typed; no masking or trimming happens here.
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
        // Sends a memberid-only request to initmemberrecharge under the INIT_RECHARGE tag.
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
        // Shares the INIT_RECHARGE tag with initMemberRecharge; only the method name
        // initmemberbuyugold sets the two apart. A response to either therefore arrives under the
        // same tag.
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
        request.addUrlParams("method","initmemberbuyugold");
        Map<String,String> map=new HashMap<String,String>();
        map.put("memberid",memberId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*获取Wo56支付验证码*/
    public HttpDataRequest wo56Code(String memberId, String wo56) {
        // Sends the member id and the wo56 value to wo56code.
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
        // payAmount is a string passed unchanged. tradeNo and valiCode go under tradeno and
        // valicode.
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
        // Builds the order from GasData plus a uniqueness value from the caller. Only paymoney is
        // converted, with StringUtil.fromYuanToFen, and ugoldnum is prefixed with "" so it is
        // always sent. Every other field is a string and is dropped when null or empty, so one
        // body shape covers orders with or without coupon, discount, card or wo56 values.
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
        map.put("paymoney", StringUtil.fromYuanToFen(data.getPaymoney()));
        map.put("paytype",data.getPaytype());
        map.put("purposes",data.getPurposes());
        map.put("licenseplate",data.getLicenseplate());
        map.put("octanerating",data.getOctanerating());
        map.put("oiladdress",data.getOiladdress());
        map.put("gunid",data.getGunid());
        map.put("ugoldflag",data.getUgoldflag());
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
        // rechargemoney is passed through as given. Unlike applyOil, no yuan-to-fen conversion
        // runs, so the caller's string is what the server reads.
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
        // Uses the same six keys as recharge, except that the amount key is money. It is sent to
        // memberbuyugold.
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
        // Sends memberugold with a trade number, under the MEMBER_UGOLD tag.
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
        // Thirteen invoice and consignee fields. Any that are null or empty are left out, so the
        // body carries only the filled ones.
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
        // Same method updateinvoice and same keys as updateInvoice, plus camel-case taxPayerId. A
        // null or empty tax id drops out, and the body is then identical to updateInvoice's. The
        // UPDATA_NEW_INVOICE tag keeps the responses apart.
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
        map.put("taxPayerId",taxPayerId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /*修改个人信息*/
    public HttpDataRequest updateMember(String memberId, String nickName,String birthday,
                                        String city,String province,String sex,
                                        String district,String idType,String idNumber){
        // All nine values are strings and drop out when empty. The ID fields go under idtype and
        // idnumber, the same keys updateMemberAccountPwd uses.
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
        // Like updateInvoice without invoiceid, sent to addinvoice.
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
        // addInvoice plus camel-case taxPayerId, sent to the same addinvoice method under
        // ADD_NEW_INVOICE.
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
        map.put("taxPayerId",taxPayerId);
        request.addUrlParams("body",formatBody(map));
        return request;
    }

    /**
     * Sends a memberid-only request to getinvoicelist.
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


    /****************** 车铀金 *******************/
    public HttpDataRequest memberUgoldList(String memberid, String pageno, String pagesize) {
        // Paged ledger query whose paging values are strings passed through.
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


    /**
     * Sends the method getbury. Coordinates are always sent as text, and coord comes from the
     * caller rather than being the fixed value the other builders use. mobiletype is sent under
     * the key source.
     */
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


    /**
     * Sends a memberid-only request to cities.
     */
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

    /**
     * cityid goes under city, not cityid as in configOrder. No coord key is sent even though the
     * coordinates are.
     */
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

    /**
     * Sends details for cardid with the position as text and no coord key.
     */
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


    /**
     * Sends the method memberidno with the card number, the card name and the template id. All are
     * strings, each dropped when empty.
     */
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

    /**
     * Sends a memberid-only request to myoilcardlist.
     */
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


    /**
     * Same body as getOilCardDetail, sent to myoilcarddetails under MY_OIL_CARD_DETAIL.
     */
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

    /**
     * The recharge amount passes through as a string. templateId goes under templateid, and the
     * method name is oilrardrecharge, as URL_OIL_CARD_RECHARGE holds it.
     */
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
        // Sends the member id with the coordinates as text and no coord key.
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


    /**
     * Status query that sends a payment number under payno to jdpayquery.
     */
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

    /**
     * isVcode goes under isvcode. state is an int and is always sent, 0 included.
     */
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
        // Sends the member, order and station ids to calltag.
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
        // Reads the stored user on each call and uses the literal guest when there is none. A URL
        // with no '?' gets ?memberId=guest&lat=30.5&lng=120.1 appended, while one that already has
        // a query gets &memberId=... instead. Values are appended without URL encoding.
        UserInfo userInfo = UserInfoDBHelper.getInstance().getUserInfo();
        String memberId;
        if (userInfo == null) {
            memberId = "guest";
        } else {
            memberId = userInfo.getMemberid();
        }

        boolean hasSymbol;
        // An empty URL is treated as having no query, so it also starts the query with '?'.
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            hasSymbol = true;
        } else {
            hasSymbol = false;
        }

        StringBuffer sbf = new StringBuffer(url);
        sbf.append(hasSymbol ? "?memberId=" : "&memberId=").append(memberId);
        sbf.append("&lat=").append(latitude).append("&lng=").append(longitude);
        return sbf.toString();
    }

    /**
     * Appends memberId= and the id with no separator, so the URL must already end in '?' or '&'.
     * HAND_INPUT_URL and the other '?'-ended constants fit; for a URL ending in '?' and id 42 the
     * result ends ?memberId=42.
     */
    public String getFormatUrlWithMebmerId(String url, String memberId) {
        StringBuffer sbf = new StringBuffer(url);
        sbf.append("memberId=").append(memberId);
        return sbf.toString();
    }

    /**
     * Returns an empty string when no user is stored, so callers must check for that before
     * opening the link. Otherwise it picks the test or live pay page by IS_TEST, appends memberId,
     * tradeNo and payMoney without encoding, adds useBaiTiao=true only when asked, and ends with
     * the sign.
     */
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
        // The signed text is tradeNo, then the member id, then payMoney, then a fixed suffix,
        // joined with no separators. For tradeNo T1, member 42 and payMoney 500 it hashes T142500
        // followed by the suffix. The server must rebuild this exact order, and useBaiTiao is not
        // part of it.
        String sign = string2MD5(tradeNo + userInfo.getMemberid() + payMoney + "<jd-pay-sign-key>");
        builder.append("&sign=").append(sign);
        return builder.toString();
    }


    /**
     * Adds the member to a link in one of two ways. When the URL contains the text fuelapp, the
     * member id becomes the last path segment, or guest when no user is stored. Any other URL gets
     * code=<member code> as a query parameter, and with no stored user it is returned unchanged.
     */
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
            // The two URL forms use different identifiers: the path form takes the member id, and
            // the query form takes the member's code.
            userName = userInfo.getMember().getCode();
            apiKey = userInfo.getMemberid();
        }
        StringBuilder builder = new StringBuilder();

        if (is51Autogo) {
            // A trailing /guest segment is replaced, so .../page/guest for member 42 becomes
            // .../page/42. The length check keeps a URL that is exactly /guest from being cut to
            // nothing. The substring drops all six characters of /guest, and the '/' is added back
            // below.
            if (url.length() > 6 && url.endsWith("/guest")) {
                url = url.substring(0, url.length() - "guest".length() - 1);
            }

            builder.append(url).append("/").append(apiKey);
        } else {
            if (url.contains("?")) {
                // A URL ending in '?' takes code= directly. One that already has a query gets '&'
                // first, so ?a=1 becomes ?a=1&code=ABC.
                builder.append(url).append(url.endsWith("?") ? "" : "&").append("code=").append(userName);
            } else {
                builder.append(url).append("?").append("code=").append(userName);
            }
        }
        return builder.toString();
    }


    /**
     * Returns the MD5 of the input as 32 lower-case hex characters, or an empty string when no MD5
     * implementation can be obtained.
     */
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

        // Each char is cast to a byte, which keeps its low eight bits. For ASCII input this equals
        // the text's bytes.
        for (int i = 0; i < charArray.length; i++)
            byteArray[i] = (byte) charArray[i];

        byte[] md5Bytes = md5.digest(byteArray);

        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255 and
            // prints as ff. Values under 16 get a leading zero, so 10 prints as 0a, and every byte
            // yields exactly two characters.
            int val = ((int) md5Bytes[i]) & 0xff;
            if (val < 16)
                hexValue.append("0");
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }


    /**
     * Writes the map as a flat JSON object of string values, in HashMap iteration order rather
     * than insertion order. Keys with null or empty values are skipped. Values go through
     * escapeJson, and keys are written as they are, so a key must not contain quotes.
     */
    private String formatBody(Map<String, String> body) {
        body.put("mobileversion", MobileUtil.getVersionName());
        // These two puts change the caller's map and replace any value the caller put under the
        // same keys. appcode is always android, so the output always holds at least that entry.
        body.put("appcode", "android");

        StringBuilder builder = new StringBuilder();
        builder.append("{");
        Set<String> set = body.keySet();
        Iterator<String> iterator = set.iterator();
        // size counts the skipped entries too, so the index check only tells whether an entry is
        // the last one in the map, not the last one written.
        int size = body.keySet().size();
        int i = 0;
        while (iterator.hasNext()) {
            i += 1;
            String key = iterator.next();
            String value = body.get(key);
            if (i == size) {
                if (!TextUtils.isEmpty(value)) {
                    builder.append("\"" + key + "\":\"" + escapeJson(value) + "\"");
                }
            } else {
                if (!TextUtils.isEmpty(value)) {
                    builder.append("\"" + key + "\":\"" + escapeJson(value) + "\",");
                }
            }

        }
        // When the last map entry was skipped, the builder ends with the comma of the previous
        // written entry, and this removes it. For a="1" and b="" with b last, the loop leaves
        // {"a":"1", and the result becomes {"a":"1"}.
        if (builder.charAt(builder.length() - 1) == ',') {
            builder.delete(builder.length() - 1, builder.length());
        }
        builder.append("}");
        return builder.toString();
    }

    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * Logs the member id on each build, then sends it with authkey to hfaxtradebalancequery. An
     * empty authkey drops out of the body.
     */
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

    /**
     * Sends a memberid-only request to hfaxinit.
     */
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
        // Sends the method stationinit. The coordinates are sent on every call, zero included,
        // unlike applyInit, which drops them when either is zero. feederfix is dropped when empty.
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

    /**
     * The station id goes under camel-case stationId. The fixed coord value is added although no
     * coordinates are sent.
     */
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

    /**
     * stationId is written in camel case and cityid in lower case. All three values are strings
     * and drop out when empty.
     */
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

    /**
     * The card arguments go under invoice and discount keys: cardValue under invoicename,
     * cardValueId under subtractid and cardNo under capitalised invoiceId. ordermoney is a long
     * sent as decimal text without conversion, so 1250 arrives as "1250".
     */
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



    /**
     * Sends the member and order ids to cancelorder.
     */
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

    /**
     * Sends a memberid-only request to nonpayment.
     */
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

    /**
     * paymoney is an int written as text with no conversion, unlike applyOil's yuan-to-fen step.
     * The voucher ids are joined with commas, so a list of 7 and 9 becomes "7,9". A null or empty
     * list leaves voucherIdsStr out entirely.
     */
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
        // The joined voucher string is logged on every build, even when it is empty.
        LogUtil.i("voucher","*********voucherStrIds*********"+voucherStrIds);
        if (!TextUtils.isEmpty(voucherStrIds)){
            body.put("voucherIdsStr", voucherStrIds);
        }
        http.addUrlParams("body", formatBody(body));
        return http;
    }


	/**
	 * 买油详情
	 * @param memberid  用户id
	 * @param tradeno    订单号
	 */
	public HttpDataRequest buyOilDetails(String memberid, String tradeno) {
		// Sends the member id and trade number to buyoildetails.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.BUYOIL_DETAILS);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "buyoildetails");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("tradeno", tradeno);
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 我的常用油号
	 * @param memberid  用户id
	 */
	public HttpDataRequest getMyHabitOilTypes(String memberid) {
		// Sends a memberid-only request to getMyHabitOilTypes.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.MY_HABIT_OILTYPES);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getMyHabitOilTypes");

		Map<String, String> map = new HashMap<>();
		map.put("memberid", memberid);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 按照油号查询附近的加油站列表
	 */
	public HttpDataRequest findNearbyStationsByOilType(double x, double y,
						double longitude, double latitude, String memerid, int pagesize,
						int pageno, String oilTypeStr) {

		// Station search filtered by oil type, on OTHER_BASE_URL without auth, like
		// getGasStationCoordList. The pageno and pagesize lines repeat, and the map keeps one
		// entry for each.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.FIND_NEAR_BY_STATIONS_BY_OIL_TYPE);
		request.setSort("POST");
		request.setNeedAuth(false);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(OTHER_BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "findNearbyStationsByOilType");

		Map<String, String> map = new HashMap<String, String>();
		map.put("pageno", "" + pageno);
		map.put("pagesize", "" + pagesize);

		map.put("memberid", memerid);
		map.put("x", "" + x);
		map.put("y", "" + y);
		map.put("longitude", "" + longitude);
		map.put("latitude", "" + latitude);
		map.put("pageno", "" + pageno);
		map.put("pagesize", "" + pagesize);
		// The concatenation runs before formatBody's empty check, so a null oilTypeStr is sent as
		// the text null rather than omitted. An empty string still drops out.
		map.put("oilType", "" + oilTypeStr);
		map.put("coord", "gaode");

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 走步数据初始化
	 * @param memberid
	 * @param url 步行记录查询URL
	 */
	public HttpDataRequest paceStationInit(String memberid,String url) {
		// The url argument is placed inside the JSON body as an escaped string value and is not
		// added to the request URL.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.PACE_STATION_INIT);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "paceStationInit");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("url", url);
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	//消息中心
	public HttpDataRequest messageCenter(String memberId, MsgCenterReftimeEntity entity) {
		// Each of the three reference times defaults to "-1" when the entity is null or that field
		// is null or empty, so the body always carries all three keys. An entity with newsRefTime
		// 1700 and the other two empty sends 1700, -1 and -1.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.MESSAGE_CENTER);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "messageCenter");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberId);

		if(entity==null){
			map.put("newsRefTime", "-1");
			map.put("assetsRefTime", "-1");
			map.put("sysMsgRefTime", "-1");
		}else{
			String newsRefTime = entity.getNewsRefTime();
			String assetsRefTime = entity.getAssetsRefTime();
			String sysMsgRefTime = entity.getSysMsgRefTime();
			if(!TextUtils.isEmpty(newsRefTime)){
				map.put("newsRefTime", newsRefTime);
			}else{
				map.put("newsRefTime", "-1");
			}
			if(!TextUtils.isEmpty(assetsRefTime)){
				map.put("assetsRefTime", assetsRefTime);
			}else{
				map.put("assetsRefTime", "-1");
			}
			if(!TextUtils.isEmpty(sysMsgRefTime)){
				map.put("sysMsgRefTime", sysMsgRefTime);
			}else{
				map.put("sysMsgRefTime", "-1");
			}
		}

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	//我的资产列表
	public HttpDataRequest myAssets(String memerid, int pageno, int pagesize) {

		// Uses the camel-case pageNo and pageSize keys. The ints are written as text, so page 1 of
		// size 20 sends "1" and "20".
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.MY_ASSETS);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "myAssets");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memerid);
		map.put("pageNo", "" + pageno);
		map.put("pageSize", "" + pagesize);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 获取可用优惠券列表
	 */
	public HttpDataRequest getCouponOfUnUsed(String memberid, String longitude,
											 String latitude, String pageno, String pagesize) {
		// Same method name and keys as getCouponoFunused. The COUPON_UN_USED tag is the only
		// difference.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.COUPON_UN_USED);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getcouponofunused");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("pageno", pageno);
		map.put("pagesize", pagesize);
		map.put("coord", "gaode");
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 获取已使用的优惠券列表
	 */
	public HttpDataRequest getCouponOfUsed(String memberId, String pageno, String pagesize) {

		// Sends the mixed-case method getCouponOfUsed with the fixed coord value but no
		// coordinates.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.COUPON_USED);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "getCouponOfUsed");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberId);
		map.put("pageno", pageno);
		map.put("pagesize", pagesize);
		map.put("coord", "gaode");
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 获取所有我的历史优惠券
	 */
	public HttpDataRequest getMyCouponOfUsed(String memberId, String pageno, String pagesize) {

		// Sends getcouponopast with the same keys as getCouponoPast, under the MY_COUPON_USED tag.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.MY_COUPON_USED);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getcouponopast");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberId);
		map.put("pageno", pageno);
		map.put("pagesize", pagesize);
		map.put("coord", "gaode");

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 获取新闻列表
	 */
	public HttpDataRequest getNewsByRefTime(String memberid, String refTime, int pagesize, int pageno) {
		// Sent to OTHER_BASE_URL outside test mode. refTime is passed through as a string and
		// dropped when empty. Paging uses the camel-case keys, with the ints written as text.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.NEWS_BY_REFTIME);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(OTHER_BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getNewsByRefTime");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("refTime", refTime);
		map.put("pageNo", "" + pageno);
		map.put("pageSize", "" + pagesize);
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 通知列表
	 */
	public HttpDataRequest getSystemNoticeMsg(String memberid, String pagesize, String pageno) {
		// Sent to OTHER_BASE_URL with the camel-case paging keys. The signature takes pagesize
		// before pageno, and both are strings passed through unchanged.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.SYSTEM_NOTICES);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(OTHER_BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "systemNotices");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("pageNo", pageno);
		map.put("pageSize", pagesize);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 获取app开关模块
	 */
	public HttpDataRequest appConfig(String memberid) {
		// Switch list from appswitch on OTHER_BASE_URL. memberid is the only argument.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.APP_SWITCH);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(OTHER_BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "appswitch");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 重置密码
	 */
	public HttpDataRequest resetnewpwd(String memberid, String newpwd) {
		// The only builder here that does not call setGzip(true), so gzip stays at
		// HttpPostRequest's default. The new password is sent as given under newpwd.
		HttpDataRequest request = new HttpPostRequest();
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.RESET_NEWPWD);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "resetnewpwd");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("newpwd", newpwd);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 错误日志
	 */
	public HttpDataRequest appErrorLog(String memberid, String sb) {
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.APP_ERROR_LOG);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "apperrlog");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("errstring", sb);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 扫描二维码解析
	 */
	public HttpDataRequest qrCodeAnalysis(String memberid, String url) {
		// The scanned text is sent as the url value inside the body. Quotes in it are escaped;
		// slashes and query characters are not.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.QRCODE_ANALYSIS);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "qrCodeAnalysis");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("url", url);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 获取优惠券详细信息
	 */
	public HttpDataRequest getCouponDetailInfo(String couponId, String memberId) {
		// The coupon id goes under camel-case couponId and the member id under memberid.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.GET_COUPON_DETAIL_INFO);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getCouponDetailInfo");

		Map<String, String> map = new HashMap<String, String>();
		map.put("couponId", couponId);
		map.put("memberid", memberId);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * Sends the same two keys as getCouponDetailInfo, to couponQrCode.
	 */
	public HttpDataRequest getCouponQrcode(String couponId, String memberId) {
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.GET_COUPON_QR_CODE);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "couponQrCode");

		Map<String, String> map = new HashMap<String, String>();
		map.put("couponId", couponId);
		map.put("memberid", memberId);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * Stations for one coupon, with paging in the camel-case keys. searchKey is added only when
	 * non-empty, and formatBody would skip an empty one anyway, so an empty search sends no
	 * searchKey either way.
	 */
	public HttpDataRequest getCouponDetailStationList(String couponId, String lon, String lat, String pageNo, String pageSize,
			String memberId, String searchKey) {
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.GET_COUPON_DETAIL_STATION_LIST);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getCouponDetailStationList");

		Map<String, String> map = new HashMap<String, String>();
		map.put("couponId", couponId);
		map.put("longitude", lon);
		map.put("latitude", lat);
		map.put("pageNo", pageNo);
		map.put("pageSize", pageSize);
		map.put("memberid", memberId);
		if (!TextUtils.isEmpty(searchKey)) {
			map.put("searchKey", searchKey);
		}

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * Unlike getGasStationDetails, it uses BASE_URL with auth and also sends the position as
	 * strings.
	 */
	public HttpDataRequest getGasStationDetailInfo(String stationId, String memberId, String lon, String lat) {
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.GET_GAS_STATION_DETAIL_INFO);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getGasStationDetailInfo");

		Map<String, String> map = new HashMap<String, String>();
		map.put("stationid", stationId);
		map.put("memberid", memberId);
		map.put("longitude", lon);
		map.put("latitude", lat);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * transferType is passed through, and the coordinate strings go under longitude and latitude.
	 * No coord key is sent.
	 */
	public HttpDataRequest CoordinateTransfer(String transferType, String after_transfer_lon, String after_transfer_lat) {
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.COORDINATE_TRANSFER);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "CoordinateTransfer");

		Map<String, String> map = new HashMap<String, String>();
		map.put("transferType", transferType);
		map.put("longitude", after_transfer_lon);
		map.put("latitude", after_transfer_lat);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 成功支付的红包列表
	 */
	public HttpDataRequest getRandomcoupon(String memberid, String orderid) {
		// Sends the member and order ids to getRandomcoupon.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.GET_RANDOM_COUPON);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "getRandomcoupon");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("orderid", orderid);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * APP转盘抽奖
	 */
	public HttpDataRequest appDraw(String memberid, String orderid) {
		// Sends the same memberid and orderid body as getRandomcoupon, to appDraw.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.APP_DRAW);
		request.setSort("POST");
		request.setNeedAuth(true);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "appDraw");

		Map<String, String> map = new HashMap<String, String>();
		map.put("memberid", memberid);
		map.put("orderid", orderid);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 快速注册-可登录
	 * 经纬度为 -1 时不上传
	 */
	public HttpDataRequest fastLogin(double longitude, double latitude, String mobile, String fastSign, String token) {
		// Sent without auth to DEFAULT_BASE_URL outside test mode. The channel code, IMEI and
		// mtype are always added. Each coordinate is compared with exactly -1 on its own, so
		// (120.1, -1) sends longitude only, while 0 is sent as "0.0". token, mobile and fastSign
		// are each added only when non-empty.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.FAST_LOGIN);
		request.setSort("POST");
		request.setNeedAuth(false);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			// Outside test mode fast login uses DEFAULT_BASE_URL, like login and register. Like the
			// nearby-station lookup, it is sent without auth.
			request.setUrl(DEFAULT_BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "fastlogin");

		Map<String, String> map = new HashMap<String, String>();
		map.put("channelcode", MobileUtil.getBaiduChannel());
		map.put("imei", MobileUtil.getImei());
		map.put("mtype", "android");

		if (longitude != -1) {
			map.put("longitude", longitude + "");
		}
		if (latitude != -1) {
			map.put("latitude", latitude + "");
		}
		if (!TextUtils.isEmpty(token)) {
			map.put("token", token);
		}
		if(!TextUtils.isEmpty(mobile)){
			map.put("mobile", mobile);
		}
		if(!TextUtils.isEmpty(fastSign)){
			map.put("fastSign", fastSign);
		}
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	public HttpDataRequest couponCashList(String memberId, int pageNo, int pageSize, int status) {

		// Paged voucher list filtered by an int status, which is always sent, 0 included. Paging
		// uses the camel-case keys.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.COUPON_CASH_LIST);
		request.setSort("POST");
		request.setNeedAuth(true);
		if (IS_TEST) {
			request.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "membervoucherlist");

		Map<String, String> map = new HashMap<>();
		map.put("memberid", memberId);
		map.put("pageNo", pageNo + "");
		map.put("pageSize", pageSize + "");
		map.put("status", status + "");

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	public HttpDataRequest tradeCouponCashlist(long tradeMoney, String memberId) {

		// tradeMoney is a long sent under orderMoney with a capital M, as decimal text with no
		// conversion.
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.TRADE_COUPON_CASH_LIST);
		request.setSort("POST");
		request.setNeedAuth(true);
		if (IS_TEST) {
			request.setUrl(TEST_BASE_URL + "mobile.do");
		} else {
			request.setUrl(BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "tradevoucherlist");

		Map<String, String> map = new HashMap<>();
		map.put("memberid", memberId);
		map.put("orderMoney", tradeMoney + "");

		request.addUrlParams("body", formatBody(map));

		return request;
	}
}
