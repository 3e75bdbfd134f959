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
 * Http 请求方法类
 *
 */
public class WelleRenGas {

	// 是否使用测试环境
	public static final boolean IS_TEST = MobileUtil.getDebugMode();

	/**
	 * Static fields initialise in textual order. The *_SERVER fields read here must be constant
	 * expressions or be initialised before these lines; otherwise the concatenation captures null
	 * and the URL starts with "null/mobilewebservice/".
	 */
	private static String DEFAULT_BASE_URL = WelleRenGas.DEFAULT_BASE_SERVER
			+ "/mobilewebservice/";

	/**
	 * In production most calls go to BASE_URL. findByPage alone uses OTHER_BASE_URL, and
	 * getValicode and checkPhone use DEFAULT_BASE_URL. In test mode every call goes to
	 * TEST_BASE_URL instead. When adding a call, pick the base that its server-side method is
	 * deployed on.
	 */
	private static String BASE_URL = WelleRenGas.BASE_SERVER + "/mobilewebservice/";
	private static final String OTHER_BASE_URL = WelleRenGas.OTHER_BASE_SERVER + "/mobilewebservice/";
	private  static  final String TEST_BASE_URL = WelleRenGas.TEST_BASE_SERVER
					+ "/mobilewebservice/";

	/**
	 * 第一次绑卡并且充值
	 *
	 * @return
	 */
	public HttpDataRequest firstbindpay(String memberId, String bankId,
			long bindmoney) {
		// Each call builds a new request object and returns it, so nothing is shared between
		// requests and the caller owns what it gets back.
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		// Retries are off for every request built here, including the ones that carry payment
		// data.
		httpDataRequest.setRetry(false);
		// The tag is the only per-request marker set here apart from the method name, and each
		// builder uses a different one. Reusing a tag would leave two different responses with
		// nothing to tell them apart by.
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.FIRST_BIND_PAY);
		httpDataRequest.setSort("POST");
		// Authentication is switched off only for findByPage, getValicode, checkPhone and
		// resetPwd. These are the calls that can be made without a logged-in member. Every other
		// builder here sets it to true.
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
		// The long is sent as its plain decimal text with no unit conversion, so 5000 goes out as
		// "5000". The caller must already pass the unit the server expects.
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
			// Only this call uses OTHER_BASE_URL in production.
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
		// Values from the model go into the map unchanged. An empty or null field is still sent
		// under its key, with no check here.
		body.put("memberid", model.getMemberid());// 购买会员ID
		body.put("gasstationgoodsid",
				model.getGoodsId());// 商品ID
		body.put("invoicename", model.getInvoicename());// 发票抬头
		body.put("paytype", model.getPaytype());// 支付类型
		body.put("goodsproperty", model.getGoodsProperty());// 商品属性
		// This is the only amount here that is converted before sending. For example, a paymoney
		// of 12.50 yuan should go out as 1250 fen. bindmoney in firstbindpay is sent exactly as
		// passed.
		body.put("paymoney",
				StringUtil.fromYuanToFen(model.getPaymoney()));// 购买金额,由元转换成分
		body.put("paypwd", model.getPaypwd());// 会员支付密码
		body.put("licenseplate", model.getLicenseplate());// 车牌号
		// Concatenating with "" turns the value into text. If these getters return an object, a
		// null becomes the literal text "null" rather than being left out.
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
		// The coordinates are labelled as Gaode (AMap) coordinates. A position taken from another
		// coordinate system has to be converted before it is passed in.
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
		// coord is sent here even though this call carries no position.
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
		HttpPostRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.UP_LOAD_USER_LOGO);
		// "POST_MUTIPLE" is the sort value for the file upload, spelled as it stands. Every other
		// builder uses "POST".
		httpDataRequest.setSort("POST_MUTIPLE");
		httpDataRequest.setNeedAuth(true);
		httpDataRequest.setNeedEncode(true);

		// 设置接口URL
		if (IS_TEST) {
			// Unlike the other calls, the method name is built into the URL query string instead
			// of being added with addUrlParams. The URL therefore already contains "?" when any
			// further parameters are appended.
			httpDataRequest
					.setUrl(
							TEST_BASE_URL + "upload.do?method=uploaduserlogo");
		} else {
			httpDataRequest.setUrl(BASE_URL + "upload.do?method=uploaduserlogo");
		}
		// The portrait value is handed over as a file parameter under the key "portrait". memberid
		// still travels in the "body" URL parameter.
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
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.UPDATE_DEFAULT_CAR);
		httpDataRequest.setSort("POST");
		// Default car, car deletion and default invoice all send memberid together with the target
		// id. The server gets no other context.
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
		// The code is sent under the key "code" here, whereas cuserPhone and checkPhone send it as
		// "valicode".
		body.put("code", valicode);
		// The device IMEI is added here without being a parameter of the call, so the server
		// receives it on every phone change.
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
			// In production the verification-code calls use DEFAULT_BASE_URL. resetPwd, which also
			// runs without auth, uses BASE_URL.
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
			// In production this uses the same base as getValicode, so the code is checked against
			// the host that issued it.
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
		HttpDataRequest httpDataRequest = new HttpPostRequest();
		// 设置返回采用gzip压缩
		httpDataRequest.setGzip(true);
		httpDataRequest.setRetry(false);
		httpDataRequest.setTag(HttpTagDispatch.HttpTag.RESET_PWD);
		httpDataRequest.setSort("POST");
		// Auth is off because a password reset is done by phone number, without a logged-in
		// member.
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
		// Position is sent only when both values are non-zero. If either one is 0, both keys are
		// left out, so the server gets no location at all. For example, 121.47/31.23 is sent, but
		// 121.47/0 is not. A real point on the equator or the prime meridian is dropped the same
		// way.
		if (longitude != 0 && latitude != 0) {
			// 设置经度
			body.put("longitude", longitude + "");
			// 设置纬度
			body.put("latitude", latitude + "");
		}
		// coord is always sent, even when the position was left out above.
		body.put("coord", "gaode");
		// 页码
		body.put("pageno", pageNo + "");
		// 设置BODY请求参数
		httpDataRequest.addUrlParams("body", formatBody(body));
		return httpDataRequest;
	}

}
