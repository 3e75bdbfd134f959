package com.welleren.app.api;

import android.text.TextUtils;

import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpPostRequest;
import com.welleren.app.command.HttpTagDispatch;
import com.welleren.app.model.pojo.MsgCenterReftimeEntity;
import com.welleren.app.utils.MobileUtil;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds one HttpDataRequest per server call. Every request is a POST to mobile.do with retry off.
 * The server operation is chosen by the method URL parameter, and the call's arguments go into the
 * body parameter through formatBody.
 */
public class WelleRenGas {

	/**
	 * Read once when the class initializes. Whenever it is true, every builder below uses
	 * TEST_BASE_URL instead of its production base, so changing the debug mode later has no effect
	 * on URLs.
	 */
	public static final boolean IS_TEST = MobileUtil.getDebugMode();

	/**
	 * Production bases: most builders use BASE_URL; nearby stations, news, notices and appswitch
	 * use OTHER_BASE_URL; only fastLogin uses DEFAULT_BASE_URL. Each string is concatenated once
	 * at class load. These two are not final, but nothing in this class reassigns them.
	 */
	private static String DEFAULT_BASE_URL = WelleRenGas.DEFAULT_BASE_SERVER + "/mobilewebservice/";
	private static String BASE_URL = WelleRenGas.BASE_SERVER + "/mobilewebservice/";

	private static final String OTHER_BASE_URL = WelleRenGas.OTHER_BASE_SERVER + "/mobilewebservice/";
	private static final String TEST_BASE_URL = WelleRenGas.TEST_BASE_SERVER + "/mobilewebservice/";

	/**
	 * 买油详情
	 * @param memberid  用户id
	 * @param tradeno    订单号
	 */
	public HttpDataRequest buyOilDetails(String memberid, String tradeno) {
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

		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.FIND_NEAR_BY_STATIONS_BY_OIL_TYPE);
		request.setSort("POST");
		// This lookup is sent without auth, unlike most builders in this class.
		request.setNeedAuth(false);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			request.setUrl(OTHER_BASE_URL + "mobile.do");
		}
		request.addUrlParams("method", "findNearbyStationsByOilType");

		Map<String, String> map = new HashMap<String, String>();
		// pageno and pagesize are put again further down with the same values. A HashMap keeps one
		// entry per key, so the body still holds each only once.
		map.put("pageno", "" + pageno);
		map.put("pagesize", "" + pagesize);

		map.put("memberid", memerid);
		// Numbers become text by concatenation: pageno 2 gives "2", a longitude of 116.4 gives
		// "116.4", and a whole double such as 30.0 gives "30.0".
		map.put("x", "" + x);
		map.put("y", "" + y);
		map.put("longitude", "" + longitude);
		map.put("latitude", "" + latitude);
		map.put("pageno", "" + pageno);
		map.put("pagesize", "" + pagesize);
		// Concatenation turns a null oilTypeStr into the text "null" instead of leaving the key
		// out.
		map.put("oilType", "" + oilTypeStr);
		// coord is always "gaode" here, whatever the caller passes. The coupon list builders send
		// the same fixed value.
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

		// A null entity, or any null or empty time inside it, is sent as "-1". Each of the three
		// times falls back on its own, so one can be "-1" while the others carry real values.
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
		// myAssets takes pageno before pagesize and sends camel-case keys, while the coupon lists
		// send lower-case pageno and pagesize.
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
		// The arguments arrive as pagesize then pageno, the reverse of myAssets, and go out under
		// the camel-case keys pageNo and pageSize.
		map.put("pageNo", "" + pageno);
		map.put("pageSize", "" + pagesize);
		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 通知列表
	 */
	public HttpDataRequest getSystemNoticeMsg(String memberid, String pagesize, String pageno) {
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
		// The strings pass through unchanged. The signature takes pagesize before pageno, so
		// callers must keep that order.
		map.put("pageNo", pageno);
		map.put("pageSize", pagesize);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	/**
	 * 获取app开关模块
	 */
	public HttpDataRequest appConfig(String memberid) {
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
		HttpDataRequest request = new HttpPostRequest();
		// Unlike every other builder here, this one never calls setGzip(true), so the request
		// keeps HttpPostRequest's own default.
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
		// searchKey is left out of the body when null or empty, instead of being sent blank.
		if (!TextUtils.isEmpty(searchKey)) {
			map.put("searchKey", searchKey);
		}

		request.addUrlParams("body", formatBody(map));

		return request;
	}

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
		// The station id key is lower-case stationid, while the coupon builders use couponId.
		map.put("stationid", stationId);
		map.put("memberid", memberId);
		map.put("longitude", lon);
		map.put("latitude", lat);

		request.addUrlParams("body", formatBody(map));

		return request;
	}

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
		// The coordinates go out under the plain longitude and latitude keys. transferType is
		// passed through as given.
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
		HttpDataRequest request = new HttpPostRequest();
		request.setGzip(true);
		request.setRetry(false);
		request.setTag(HttpTagDispatch.HttpTag.FAST_LOGIN);
		request.setSort("POST");
		request.setNeedAuth(false);
		if(IS_TEST){
			request.setUrl(TEST_BASE_URL + "mobile.do");
		}else {
			// Outside test mode only fast login uses DEFAULT_BASE_URL. Like the nearby-station
			// lookup, it is sent without auth.
			request.setUrl(DEFAULT_BASE_URL + "mobile.do");
		}

		request.addUrlParams("method", "fastlogin");

		Map<String, String> map = new HashMap<String, String>();
		map.put("channelcode", MobileUtil.getBaiduChannel());
		map.put("imei", MobileUtil.getImei());
		map.put("mtype", "android");

		// -1 means "do not send". The test is an exact double comparison, so only -1.0 is skipped
		// and a value such as -1.0000001 is sent. Longitude and latitude are checked separately,
		// so one can go out without the other.
		if (longitude != -1) {
			map.put("longitude", longitude + "");
		}
		if (latitude != -1) {
			map.put("latitude", latitude + "");
		}
		// token, mobile and fastSign are each left out when null or empty. channelcode, imei and
		// mtype are always sent.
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
		// status is sent as decimal text, e.g. 1 becomes "1".
		map.put("status", status + "");

		request.addUrlParams("body", formatBody(map));

		return request;
	}

	public HttpDataRequest tradeCouponCashlist(long tradeMoney, String memberId) {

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
		// tradeMoney goes out under the key orderMoney as whole-number text, e.g. 1500 becomes
		// "1500".
		map.put("orderMoney", tradeMoney + "");

		request.addUrlParams("body", formatBody(map));

		return request;
	}
}
