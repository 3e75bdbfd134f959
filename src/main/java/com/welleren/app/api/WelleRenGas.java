package com.welleren.app.api;

/**
 * App constants: names, server base addresses, and request parameter and
 * URL path strings.
 */
public class WelleRenGas {

    /**
     * Ends with "?", so query parameters go straight after it with no extra separator. This test
     * host differs from TEST_DEFAULT_BASE_SERVER in scheme and port.
     */
    private static final String JD_PAY_TEST_URL = "https://test2.fuelapp.example/wechat/jd/toPay?";
    /**
     * Same rule as the test address: the trailing "?" is part of the constant.
     */
    private static final String JD_PAY_URL = "https://wechat.fuelapp.example/wechat/jd/toPay?";

    /**
     * Not final, so this class can reassign it. It starts equal to DEFAULT_BASE_SERVER, which
     * keeps the starting host, so change both together when the host changes.
     */
    private static String BASE_SERVER = "https://masterservice.fuelapp.example";
    /**
     * Starts equal to DEFAULT_BASE_SERVER_PAY. Keep this pair in step, as with BASE_SERVER.
     */
    private static String BASE_SERVER_PAY = "https://masterpayservice.fuelapp.example";
    private static String OTHER_BASE_SERVER = "https://otherservice.fuelapp.example";
    /**
     * Holds the same host as BASE_SERVER's starting value.
     */
    private static String DEFAULT_BASE_SERVER = "https://masterservice.fuelapp.example";
    /**
     * Holds the same host as BASE_SERVER_PAY's starting value.
     */
    private static String DEFAULT_BASE_SERVER_PAY = "https://masterpayservice.fuelapp.example";
    /**
     * Public and not final, so any class can reassign these test hosts at runtime. Readers see
     * whatever value was last stored.
     */
    public static String TEST_DEFAULT_PRE_BASE_SERVER = "https://pre-test.fuelapp.example";
    /**
     * Plain http on port 8282, unlike the https hosts above.
     */
    public static String TEST_DEFAULT_BASE_SERVER = "http://test2.fuelapp.example:8282";
    public static String DEV_DEFAULT_BASE_SERVER = " http://app-dev.fuelapp.example:8282";

    /** 应用名称 **/
    public static final String APP_NAME = "WelleRenGas";
    /** 认证平台 **/
    public static final String APP_PLATFORM = "android";
    /** 优惠券使用帮助 **/
    public static final String COUPON_HELP = "http://www.fuelapp.example/wap/coupons/help.html";
    /** 加油活动分享图片 **/
    public static final String SHARE_ICON_IMAGE = "http://assets.fuelapp.example/logo.png";
    /**
     * Sentinel double for an unknown position. It only matches on exact equality, so it must be
     * stored as -1.0 itself, not as a computed value.
     */
    public static final double NO_LATITUDE_AND_LONGITUDE = -1D;
    /** 帮助中心 **/
    public static final String HELP_CENTER = "http://www.fuelapp.example/wap/help/index.html";

    // 请求参数名
    public static final String REQ_ASSETS_REFTIME = "assetsRefTime";
    /**
     * "couponId" differs from REQ_PARAM_COUPON_ID ("couponid") only in letter case. The two are
     * distinct keys, so use the spelling the endpoint expects.
     */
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
     * The BIG_ keys are camel case ("invoiceId", "memberId", "orderId"). REQ_PARAM_INVOICE_ID,
     * REQ_PARAM_MEMBERID and REQ_PARAM_ORDER_ID are all lower case, and the two sets are not
     * interchangeable.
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
     * GUNID and GUN_ID hold the same string. Editing one leaves the other unchanged, so a rename
     * must touch both.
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
     * Same value as REQ_PARAM_MEMBER_ID below. The two constants are separate, so changing one
     * does not change the other.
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
    public static final String REQ_PARAM_OIL_TYPE = "oilType";
    public static final String REQ_PARAM_OLD_ACCOUNT_PWD = "oldaccountpwd";
    public static final String REQ_PARAM_OLD_LOGIN_PASS = "oldloginpass";
    /**
     * ORDERMONEY and ORDERMONEY2 differ only in case ("ordermoney" against "orderMoney"). They are
     * separate keys.
     */
    public static final String REQ_PARAM_ORDERMONEY = "ordermoney";
    public static final String REQ_PARAM_ORDERMONEY2 = "orderMoney";
    public static final String REQ_PARAM_ORDER_ID = "orderid";
    /**
     * The lower-case and _CAPITAL variants ("pageno"/"pageNo", "pagesize"/"pageSize") are separate
     * keys. Pick the spelling per endpoint.
     */
    public static final String REQ_PARAM_PAGE_NO = "pageno";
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
    /**
     * "stationId" and "stationid" are separate keys that differ only in case.
     */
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
     * "mobile.do" and "version.do" carry a ".do" suffix. Most URL_ constants below are bare names
     * with no slash or suffix.
     */
    public static final String URL_INDEX = "mobile.do";// 请求地址
    public static final String URL_NEW_TRADE_DETAIL = "newtradedetail";// 请求地址

    public static final String URL_VERSION_INDEX = "version.do";// 版本更新请求地址

    public static final String URL_BUY_UGOLD = "memberbuyugold";
    public static final String URL_SHIPMENT_GOODS = "shipmentgoods";//商品发货
    public static final String URL_INIT_BUY_UGOLD = "initmemberbuyugold";
    public static final String URL_CUSER_PHONE = "cuserphone";
    /**
     * ADD_INVOICE and ADD_NEW_INVOICE both hold "addinvoice". COUPONO_PAST/GET_COUPONO_PAST and
     * COUPON_UN_USED/GET_COUPON_FUNUSED are also equal pairs.
     */
    public static final String URL_UPDATE_INVOICE = "updateinvoice";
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
     * The value ends in "method=", so a method name is appended directly. Appending
     * "uploaduserlogo" gives "upload.do?method=uploaduserlogo", so no extra "?" or "&method=" is
     * needed.
     */
    public static final String URL_UPLOAD_DO = "upload.do?method=";
    public static final String URL_CANCEL_ORDER = "cancelorder";
    public static final String URL_RESET_NEWPWD = "resetnewpwd";
    public static final String URL_FIND_MESSAGE = "findsystemmessagebypage";
    public static final String URL_INIT_RECHARGE = "initmemberrecharge";
    public static final String URL_SRESET_ACCOUNT_PWD = "sresetaccountpwd";
    /**
     * Path names here mix cases ("myAssets", "getCouponOfUsed", "paceStationInit",
     * "CoordinateTransfer"). Send them exactly as written.
     */
    public static final String URL_MY_ASSETS = "myAssets";// 我的资产
    public static final String URL_UPDATE_MEMBER_ACCOUNT_PWD = "updatememberaccountpwd";
    public static final String URL_MEMBER_ACCOUNT_CHANGE_SRECORD = "memberaccountchangesrecord";
    public static final String URL_GET_COUPON_QR_CODE = "couponQrCode";
    public static final String URL_POST_COMMENT = "savecommemt";
    public static final String URL_STATION_COMMENT = "findmembercommemtpage";
    public static final String URL_NON_PAYMENT_ORDER = "nonpayment";
    public static final String URL_COUPONO_PAST = "getcouponopast";
    public static final String URL_COUPON_USED = "getCouponOfUsed";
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

    public static final String URL_NEAR_STATION_LIST = "homestationlist";
    // 站点列表
    public static final String URL_COORDINATE_TRANSFER = "CoordinateTransfer"; // 请求路径。
}
