package com.welleren.app.api;

import android.text.TextUtils;

import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpPostRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;
import com.welleren.app.utils.StringUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * 车到加油接口
 */
public class WelleRenGas {

    /**
     * Holds the single instance. All server state is static, so every instance would see the same
     * URLs.
     */
    private static WelleRenGas mWellerenGas = null;

    /**
     * Read once when the class loads. Changing the debug mode afterwards does not move requests
     * between test and live servers.
     */
    public static final boolean IS_TEST = MobileUtil.getDebugMode();

    /**
     * Also taken from the debug mode, so it always equals IS_TEST.
     */
    public static final boolean IS_MONEY_TEST = MobileUtil.getDebugMode();

    // 测试默认服务器地址
    public static String TEST_DEFAULT_BASE_SERVER = "http://test.service.example:8282";
    // 测试服务器
    public static String TEST_BASE_SERVER = TextUtils.isEmpty(StringUtil.getIp()) ? getTestDefalultBaseServer() : StringUtil.getIp();

    /*
     * 测试默认服务器地址
     */
    private static String getTestDefalultBaseServer() {
        // TEST_BASE_SERVER calls this while the class is still initialising, so
        // TEST_DEFAULT_BASE_SERVER must stay declared above TEST_BASE_SERVER. If it moves below,
        // this returns null and every TEST_ URL starts with "null".
        return TEST_DEFAULT_BASE_SERVER;
    }

    // 默认服务器地址
    private static String DEFAULT_BASE_SERVER = "https://main.service.example";
    // 默认支付回调地址
    private static String DEFAULT_BASE_SERVER_PAY = "https://pay.service.example";

    // 服务器地址
    private static String BASE_SERVER = "https://main.service.example";
    // 支付回调地址
    private static String BASE_SERVER_PAY = "https://pay.service.example";

    // 其它服务器地址
    private static String OTHER_BASE_SERVER = "https://other.service.example";

    // 默认请求地址
    private static String DEFAULT_BASE_URL = DEFAULT_BASE_SERVER + "/mobilewebservice/";
    // 请求地址
    private static String BASE_URL = BASE_SERVER + "/mobilewebservice/";
    // 其它请求地址
    private static final String OTHER_BASE_URL = OTHER_BASE_SERVER + "/mobilewebservice/";
    // 测试请求地址 
    private static final String TEST_BASE_URL = TEST_BASE_SERVER + "/mobilewebservice/";

    /**
     * Not final, because setBaseServer rebuilds it. Code that copied this value earlier keeps the
     * old one.
     */
    public static String WX_PAY_URL = BASE_SERVER_PAY + "/securepay/weixin_notify.action";
    public static String ALI_PAY_URL = BASE_SERVER_PAY + "/securepay/alipay_notify.action";

    /**
     * Final and fixed at class load, so unlike WX_PAY_URL this never follows setBaseServer.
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
     * Each TEST_ URL mirrors the live constant above it on TEST_BASE_SERVER. Callers choose
     * between the pair themselves, and both are fixed at class load.
     */
    public static final String TEST_HAND_INPUT_URL = TEST_BASE_SERVER + "/member/scanqr/inputscan?";
    // 开票 URL
    public static final String INVOICE_PRINT_URL = BASE_SERVER + "/member/invoice/print?";
    public static final String TEST_INVOICE_PRINT_URL = TEST_BASE_SERVER + "/member/invoice/print?";
    // 车道加油会员等级
    public static final String MY_LEVEL_URL = BASE_SERVER + "/member/point/findMyMemberLevel?";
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
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized WelleRenGas getInstance() {
        if(mWellerenGas == null) {
            mWellerenGas = new WelleRenGas();
        }
        return mWellerenGas;
    }

    /**
     * This rewrites shared static fields without locking, so requests built on other threads
     * during the call may mix the old and new server. It does not touch DEFAULT_BASE_URL,
     * OTHER_BASE_URL or TEST_BASE_URL.
     */
    public void setBaseServer(String server,String serverPay) {
        LogUtil.i("server_config", "server: "+server);
        LogUtil.i("server_config", "serverPay: "+serverPay);

        // TextUtils.isEmpty is true for both null and "", so either one restores the built-in
        // default and never leaves BASE_SERVER empty.
        if(TextUtils.isEmpty(server)) {
            BASE_SERVER = DEFAULT_BASE_SERVER;
        } else {
            BASE_SERVER = server;
        }
        // BASE_URL is joined once when the class loads, so it has to be rebuilt here or it keeps
        // the old server. A server S becomes S + "/mobilewebservice/".
        BASE_URL = BASE_SERVER + "/mobilewebservice/";

        if(TextUtils.isEmpty(serverPay)) {
            BASE_SERVER_PAY = DEFAULT_BASE_SERVER_PAY;
        } else {
            BASE_SERVER_PAY = serverPay;
        }
        // Only these two pay URLs and BASE_URL follow a new server. LOTTERY_DRAW_URL,
        // PAY_PROTOCAL_URL, the help-center URLs and the other final URLs built from BASE_SERVER
        // were fixed when the class loaded. They keep the startup value after this call.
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
        // Every builder follows the same pattern. It creates a gzip POST with retry off and a tag
        // for dispatching the reply, then sends "method" as a URL parameter and all other fields
        // packed into one "body" parameter by formatBody.
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.REGISTER_USER);
        request.setSort("POST");
        // Register, login, deviceVerify, the station queries, startconfig and version.do are the
        // only requests here marked as not needing auth.
        request.setNeedAuth(false);

        // The test flag takes priority over any configured server: in debug mode every request
        // goes to TEST_BASE_URL, whatever setBaseServer was given.
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            // Register, login and startconfig always use DEFAULT_BASE_URL, so they reach the
            // built-in server even after setBaseServer has moved BASE_URL elsewhere.
            request.setUrl(DEFAULT_BASE_URL + "mobile.do");
        }

        request.addUrlParams("method", "register");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("loginpass", password);
        map.put("valicode", valicode);
        // The IMEI is read again on every call, not cached here.
        map.put("imei", MobileUtil.getImei());
        map.put("source", source);
        // Concatenating a double uses Double.toString. 116.397 becomes "116.397", 0.0 becomes
        // "0.0", but 0.0001 becomes "1.0E-4".
        map.put("longitude", longitude + "");
        map.put("latitude", latitude + "");
        map.put("mtype", "android");
        map.put("mver", MobileUtil.getVersionName());
        // 添加渠道号
        map.put("channelcode", MobileUtil.getBaiduChannel());
        // The "gaode" tag is sent as a constant on register and the three coordinate-based station
        // and group queries.
        map.put("coord", "gaode");

        // Added after "method", so both parameters are on the request before it is returned.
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
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.DEVICE_VERIFY);
        request.setSort("POST");
        request.setNeedAuth(false);

        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            // Unlike login and register, this uses BASE_URL and so follows whatever setBaseServer
            // last set.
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
        // Page number and size are sent as given. Zero or negative values are not checked here.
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
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.NEAR_STATION);
        request.setSort("POST");
        request.setNeedAuth(false);
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "mobile.do");
        } else {
            // Station queries go to OTHER_BASE_URL. That address is final and is not changed by
            // setBaseServer.
            request.setUrl(OTHER_BASE_URL + "mobile.do");
        }
        request.addUrlParams("method", "getgasstationcoordlist");
        Map<String, String> map = new HashMap<String, String>();
        // HashMap allows null values, so a null memberId, stationName or companyId is put into the
        // map as null and reaches formatBody that way.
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

        // These logs write the user's coordinates on every station-list request.
        LogUtil.i("welleren_test", "----****---reqStationData--****----x----" + x);
        LogUtil.i("welleren_test", "----****---reqStationData--****----y----" + y);
        LogUtil.i("welleren_test", "----****---reqStationData--****----longitude----" + longitude);
        LogUtil.i("welleren_test", "----****---reqStationData--****----latitude----" + latitude);
        request.addUrlParams("method", "homestationlist");
        Map<String, String> map = new HashMap<String, String>();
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

        // The method string must match the server's name exactly as written.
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

        // collect is sent as a plain integer string next to stationid and type. This method does
        // not check its range.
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
        HttpDataRequest request = new HttpPostRequest();
        request.setGzip(true);
        request.setRetry(false);
        request.setTag(HttpTagDispatch.HttpTag.VERSION_UPGRADE);
        request.setSort("POST");
        request.setNeedAuth(false);
        // version.do is the only request here with encoding turned off. Its fields are separate
        // URL parameters and there is no "method" or "body" wrapper.
        request.setNeedEncode(false);
        if(IS_TEST) {
            request.setUrl(TEST_BASE_URL + "version.do");
        } else {
            // The upgrade check follows BASE_URL, so it moves with setBaseServer.
            request.setUrl(BASE_URL + "version.do");
        }
        // The app version is sent so the server can compare it with the latest release.
        request.addUrlParams("appcode", "android");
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

}
