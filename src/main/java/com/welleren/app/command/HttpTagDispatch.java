/*
 * Turns a raw HTTP response body into a parsed result object, choosing the parser by the request's
 * HttpTag. dispatch optionally decrypts the body first, then logs the request and the body, then
 * switches on the tag to pass the text to exactly one JsonParse method and returns what that
 * method produces. printParseLog and checkJsonFormat only affect logging; they run only when
 * Constants.IP_SWITCH is on and catch their own exceptions, so they cannot change the returned
 * value. HttpTag lists the request kinds; the switch matches on the constants themselves rather
 * than on the int each one carries.
 */
package com.welleren.app.command;

import android.text.TextUtils;

import com.welleren.app.api.JsonParse;
import com.welleren.app.config.Constants;
import com.welleren.app.utils.Des3;
import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state: every member is static, and each dispatch call works only on its two arguments.
 */
public class HttpTagDispatch {
	private static final String TAG = "HttpTagDispatch";
	
	/**
	 * Entry point for every response. The declared return type is Object, so the concrete type
	 * depends on which JsonParse method the tag selects. Any exception from decryption or parsing
	 * propagates to the caller unchanged. The one exception is logging errors, which printParseLog
	 * swallows.
	 */
	public static Object dispatch(HttpDataRequest httpDataRequest, String jsonStr) throws Exception {
		
		//根据请求判断是否需要解码返回数据
		if(httpDataRequest.isNeedEncode()){
			// The encrypted body is a JSON envelope whose encodemsg field holds the ciphertext.
			// The decrypted text replaces jsonStr, so both the log and the parser below see plain
			// JSON, never the envelope.
			jsonStr = Des3.decode(JsonParse.parseEncodeJson(jsonStr).getEncodemsg());
		}
		Logger.d(httpDataRequest);
		// Runs after decryption so the logged body matches what the parser receives. It runs
		// before the switch, so even a tag that ends in the default exception has its body logged
		// first.
		printParseLog(httpDataRequest.getTag(), jsonStr);//打印返回数据日志
		
		// Stays null only for APP_ERROR_LOG, which breaks without parsing; every other case
		// assigns a parser result or throws.
		Object result = null;
		
		// A null tag makes this switch throw NullPointerException instead of reaching the default
		// branch.
		switch(httpDataRequest.getTag()){
			case VERSION_UPGRADE:{
				//版本更新
				result = JsonParse.parseNewVersionResult(jsonStr);
				break;
			}
			case REGISTER_USER:{
				//注册
				result = JsonParse.parseRegisterInfoResult(jsonStr);
				break;
			}
			case LOGIN_USER:{
				//登陆
				result = JsonParse.parseLoginInfoResult(jsonStr);
				break;
			}case CALL_TAG:{
				result=JsonParse.parseResponseRet(jsonStr);
				break;
			}
			case HOME_AD_LIST:{
				// APP广告列表
				result=JsonParse.parseHomeBannerResult(jsonStr);
				break;
			}
			// The station-list-more tag and the fueling-init tag return the same response shape,
			// so both go through parseGasPlaceInitResult.
			case GAS_MORE_STATION:
			case APPLY_INIT:{
				//加油初始化
				result=JsonParse.parseGasPlaceInitResult(jsonStr);
				break;
			}
			// Recharge init and U-gold purchase init share one parser, as the comment inside
			// notes.
			case INIT_RECHARGE:
			case INIT_BUY_UGOLD:{
				//充值与购买u金币公用
				result=JsonParse.parseRechargeInitResult(jsonStr);
				break;
			}
			case BUY_UGOLD:{
				// 购买U金币提交订单
				result=JsonParse.parseBuyUGoldOrderResult(jsonStr);
				break;
			}
			case GET_STATION_COMMENT:{
				// 根据加油站id查询评论列表和评论数
				result=JsonParse.parseStationCommentResult(jsonStr);
				break;
			}
			case GET_COMMENT_REPLY:{
				// 根据评论id查询评论的回复列表
				result=JsonParse.parseStationCommentReplyResult(jsonStr);
				break;
			}
			case FIND_GROUP_BUYING:{
				// 抢购首页查询抢购列表
				result=JsonParse.parseGroupBuyingListResult(jsonStr);
				break;
			}
			case MY_GROUP_BUYING:{
				// 查看所有我的抢购订单
				result=JsonParse.parseMyGroupBuyingListResult(jsonStr);
				break;
			}
			case PAY_GROUP_BUYING_INIT:{
				// 抢购支付初始化数据
				result=JsonParse.parsePayGroupBuyingInitResult(jsonStr);
				break;
			}
			case USE_GROUP_BUYING_INIT: {
				// 使用抢购订单初始化数据
				result=JsonParse.parseUseGroupBuyingInitResult(jsonStr);
				break;
			}
			case USE_GROUP_BUYING:{
				// 使用抢购订单并生成二维码
				result=JsonParse.parseUseGroupBuyingOrderResult(jsonStr);
				break;
			}
			case PAY_GROUP_BUYING_ORDER:{
				// 抢购支付提交订单
				result=JsonParse.parseGroupByinglOrderResult(jsonStr);
				break;
			}
			case MORE_GROUP_BUYING:{
				// 查询加油站所有的抢购列表
				result=JsonParse.parseStationGroupBuyingResult(jsonStr);
				break;
			}
			case GET_REFUND_INFO:{
				// 获取抢购退款信息及退款原因
				result=JsonParse.parseRefundInfoResult(jsonStr);
				break;
			}
			case SYSTEM_INIT_CONFIG:{
				// 初始化系统配置参数
				result=JsonParse.parseSystemInitConfigResult(jsonStr);
				break;
			}
			case NEAR_STATION:{
				//获取附近加油站数
				result=JsonParse.parseNearDataResult(jsonStr);
				break;
			}
			case STATION_DETAILS:{
				//获取加油站详情
				result=JsonParse.parseGasStationDetailsResult(jsonStr);
				break;
			}
			case APPLY_OIL:{
				//APPLY_OIL 提交订单
				result = JsonParse.parseGasOrderResult(jsonStr);
				break;
			}
			case FIND_DRAW:{
				//查询抽奖信息
				result = JsonParse.parseDrawListResult(jsonStr);
				break;
			}
			case GET_ERROR_STATION_IMPROVE:{
				// 获取加油站纠错
				result = JsonParse.parseErrorStationImproveResult(jsonStr);
				break;
			}
			case GET_USER_ALERT:{
				// 我的页面提醒信息
				result = JsonParse.parseUserAlert(jsonStr);
				break;
			}
			case GET_DISCOVER:{
				// 小贴士
				result = JsonParse.parseDiscover(jsonStr);
				break;
			}
			case JD_PAY_QUERY:{
				// 查询支付接口
				result = JsonParse.parseJDPayQuery(jsonStr);
				break;
			}
			// The first page and later pages of system messages use the same list parser.
			case GET_SYSTEM_MESSAGE:
			case GET_SYSTEM_MESSAGE_MORE:{
				// 查询系统消息
				result = JsonParse.parseSystemMessageList(jsonStr);
				break;
			}
			// Both the draw click and the award save are parsed into the same final-draw result
			// type.
			case CLICK_DRAW:
			case SAVE_CLICK_AWARD:{
				// 点击砸蛋
				result=JsonParse.parseFinalDrawInfoResult(jsonStr);
				break;
			}
			case FIND_NEWS:{
				// 获取加油信息
				result=JsonParse.parseOilNewsListResult(jsonStr);
				break;
			}
			case QUESTION_NAIRE:{
				result =JsonParse.parseQuestionnaireList(jsonStr);
				break;
			}
			case NEW_TRADE_DETAIL:{
				//u金币新交易记录
				result =JsonParse.parseUGoldRecordList(jsonStr);
				break;
			}
			case GET_INVOICE_LIST:{
				//查询发票列表
				result =JsonParse.parseInvoiceList(jsonStr);
				break;
			}
			case CAR_INFO:{
				//查询车辆信息
				result =JsonParse.parseICarList(jsonStr);
				break;
			}
			case HISTORY_OIL:{
				//加油记录和总积分
				result = JsonParse.parseGasRecordTotal(jsonStr);
				break;
			}
			case UPDATE_MEMBER:{
				//修改个人信息
				result = JsonParse.parsePerfectPayInfoResult(jsonStr);
				break;
			}
			case LOVE_CAR_IN_IT:{
				//修改车辆名称、品牌车系、liprice、bak,车辆图片编号
				result = JsonParse.parseICarPropertyResult(jsonStr);
				break;
			}
			case HOME_DATA:{
				//刷新用户数据
				result = JsonParse.parseRefreshUserDataResult(jsonStr);
				break;
			}
			case FIND_BY_PAGE:{
				//根据条件查询sale
				result = JsonParse.parseSaleData(jsonStr);
				break;
			}
			case GET_WINNING_AND_NUM_LIST:{
				//新得  查询中奖记录和人数
				result = JsonParse.parseDrawLuckData(jsonStr);
				break;
			}
			case GET_MEMBER_SHARE:{
				//获取邀请码
				result = JsonParse.parseGetMemberShare(jsonStr);
				break;
			}
			case FIND_CARD_TYPE:{
				//查询支持银行卡种类
				result = JsonParse.parseBankCardType(jsonStr);
				break;
			}
			// Uses the same parser as FIND_CARD_TYPE just above, so the bound-card list and the
			// supported-card-type list come back as the same type.
			case FIND_MEMEBER_BANK_CARD_LIST:{
				//查询用户绑定银行卡列表
				result = JsonParse.parseBankCardType(jsonStr);
				break;
			}
			// Changing a card's phone and the first pay after binding are parsed alike.
			case UPDATE_MEMBER_BANK_CARD_PHONE:
			case FIRST_BIND_PAY:{
				//修改该银行卡绑定手机号
				result = JsonParse.parseUpdateMemberBankCardPhone(jsonStr);
				break;
			}
			case STATION_MORE_GOODS:{
				//加油站商品页面
				result = JsonParse.parseStationMoreGoods(jsonStr);
				break;
			}
			case GAS_STATION_GOODS:{
				//奇葩商品页面
				result = JsonParse.parseGoodsList(jsonStr);
				break;
			}
			case MY_GOODS:{
				//我的商品页面
				result = JsonParse.parseMyGoods(jsonStr);
				break;
			}
			case ALREADY_BOUGHT_GOODS:{
				//已购商品页面
				result = JsonParse.parseAlreadyBoughtGoods(jsonStr);
				break;
			}
			case GOODS_INIT_PAY:{
				//商品支付初始化接口
				result = JsonParse.parsePayGoodsInit(jsonStr);
				break;
			}
			case MEMBER_BUY_GOODS:{
				//支付
				result = JsonParse.parseGoodsOrder(jsonStr);
				break;
			}
			case NO_OIL_DATA:{
				//暂未加油数据
				result = JsonParse.parseNoOilData(jsonStr);
				break;
			}
			// Past and unused coupons are parsed by parseCoupon, the same parser used later by
			// COUPON_UN_USED, COUPON_USED and MY_COUPON_USED.
			case GET_COUPONO_PAST:
			case GET_COUPON_FUNUSED:{
				//优惠券
				result = JsonParse.parseCoupon(jsonStr);
				break;
			}
			case GET_CITY:{
				//油卡城市列表
				result = JsonParse.parseOilCardCityList(jsonStr);
				break;
			}
			case OIL_CARD_LIST:{
				//抢购油卡列表
				result = JsonParse.parseOilCardList(jsonStr);
				break;
			}
			// A user's own oil card detail and a purchasable oil card detail share
			// parseOilCardDetails.
			case MY_OIL_CARD_DETAIL:
			case OIL_CARD_DETAIL:{
				//抢购油卡详情
				result = JsonParse.parseOilCardDetails(jsonStr);
				break;
			}
			case OIL_CARD_RECHARGE:{
				//油卡充值初始化
				result = JsonParse.parseOilCardRecharge(jsonStr);
				break;
			}
			case MY_OIL_CARD_LIST:{
				//油卡列表
				result = JsonParse.parseMyOilCardList(jsonStr);
				break;
			}
			case STATION_INIT:{
				//加油站初始化
				result = JsonParse.parseAKRGasStationList(jsonStr);

				break;
			}
			case MACHINE_GUN:{
				//重要通知
				result = JsonParse.parseMachineGun(jsonStr);
				break;
			}
			case HOME_STATION_LIST:{
				//加油站列表
				result = JsonParse.parseHomeStationList(jsonStr);
				break;
			}
			case CONFIG_ORDER:{
				//配置化订单生成接口
				result = JsonParse.parseConfigOrder(jsonStr);
				break;
			}
			case NON_PAYMENT_ORDER:{
				//未付款订单
				result = JsonParse.parseNonPaymentOrder(jsonStr);
				break;
			}
			case TEMP_ORDER:{
				//查询订单详情
				result = JsonParse.parseTempOrder(jsonStr);
				break;
			}
			case PAY_ORDER:{
				//确定支付
				result = JsonParse.parsePayOrder(jsonStr);
				break;
			}
			case BUYOIL_DETAILS:{
				//加油站详情
				result = JsonParse.parseBuyOilDetails(jsonStr);
				break;
			}
			case HFAX_INIT:{
				// 获取华付信息初始化
				result = JsonParse.parseHfaxInit(jsonStr);
				break;
			}
			case MY_HABIT_OILTYPES:{
				//我的常用列表
				result = JsonParse.parseMyHabitOilTypes(jsonStr);
				break;
			}
			// Reuses parseHomeStationList from HOME_STATION_LIST, so the oil-type station list has
			// the home list's result type.
			case FIND_NEAR_BY_STATIONS_BY_OIL_TYPE:{
				//油标加油站列表
				result = JsonParse.parseHomeStationList(jsonStr);
				break;
			}
			case MESSAGE_CENTER:{
				//消息中心
				result = JsonParse.parseMsgCenter(jsonStr);
				break;
			}
			// The QR scan response is parsed with the same method as STATION_INIT.
			case QRCODE_ANALYSIS:{
				//扫一扫加油
				result = JsonParse.parseAKRGasStationList(jsonStr);
				break;
			}
			case MY_ASSETS:{
				//我的资产
				result = JsonParse.parseMyAsset(jsonStr);
				break;
			}
			case NEWS_BY_REFTIME:{
				//新的广告和消息
				result = JsonParse.parseNewsReTime(jsonStr);
				break;
			}
			case SYSTEM_NOTICES:{
				//系统公告列表
				result = JsonParse.parseSysNotify(jsonStr);
				break;
			}
			case APP_SWITCH:{
				//app开关
				result = JsonParse.parseAppConfig(jsonStr);
				break;
			}
			case GET_COUPON_DETAIL_INFO:{
				//优惠券详情
				result = JsonParse.parseCouponInfo(jsonStr);
				break;
			}
			case GET_COUPON_QR_CODE:{
				//优惠券二维码
				result = JsonParse.parseCouponQrCode(jsonStr);
				break;
			}
			case GET_COUPON_DETAIL_STATION_LIST:{
				//优惠券加油站
				result = JsonParse.parseCouponStation(jsonStr);
				break;
			}
			case GET_GAS_STATION_DETAIL_INFO:{
				//新的加油站详情
				result = JsonParse.parseStationInfo(jsonStr);
				break;
			}
			case COORDINATE_TRANSFER:{
				//坐标转换
				result = JsonParse.coordinateTransfer(jsonStr);
				break;
			}
			case GET_RANDOM_COUPON:{
				//点券
				result = JsonParse.platesDishes(jsonStr);
				break;
			}
			case APP_DRAW:{
				//app抽奖
				result = JsonParse.appDraw(jsonStr);
				break;
			}
			// Adding and updating an invoice return the same invoice structure.
			case ADD_NEW_INVOICE:
			case UPDATA_NEW_INVOICE:{
				//新的添加/修改发票
				result = JsonParse.parseInvoice(jsonStr);
				break;
			}
			case COUPON_UN_USED:
			case COUPON_USED:
			case MY_COUPON_USED:{
				//优惠券使用/未使用列表
				result = JsonParse.parseCoupon(jsonStr);
				break;
			}
			case COUPON_CASH_LIST:{
				//新的优惠券使用/未使用列表
				result = JsonParse.parseCashCoupon(jsonStr);
				break;
			}
			case TRADE_COUPON_CASH_LIST:
			{
				// 选择可用券
				result = JsonParse.parseCashCouponTrade(jsonStr);
				break;
			}
			// Fast login reuses the registration parser, so its result has the same type as
			// REGISTER_USER.
			case FAST_LOGIN:{
				// 极速登陆
				result=JsonParse.parseRegisterInfoResult(jsonStr);
				break;
			}

			// Each of these tags only needs the server's return status, so all of them go through
			// parseResponseRet. To add another status-only tag, add it to this list.
			case FEED_BACK:
			case STATION_COLLECT:
			case SHIPMENT_GOODS:
			case WO_PAY_VALICODE:
			case DEVICE_VERIFY:
			case GROUP_BUYING_REFUND:
			case UPDATE_SHARE_RECORD:
			case SEND_SMS_SHARE:
			case POST_COMMENT:
			case GET_VALICODE:
			case CUSER_PHONE:
			case CPHONEK_CODE:
			case RESET_PWD:
			case RESET_NEWPWD:
			case CONFIRM_A_GOODS_RECEIPT:
			case TB_GOODS_NOTICE:
			case HFAX_BANLANCE:
			case UP_LOAD_USER_LOGO:
			case UNBIND_BANK_CARD:
			case MEMBER_UGOLD:
			case VERIFY_PAY_PWD:
			case UPDATA_INVOICE:
			case SAVE_MEMBER_BANK_CARD:
			case BALANCE_RECHARGE:
			case DEFAULT_INVOICE:
			case UPDATE_MEMEBER_ACCOUNT_PWD:
			case DELETE_INVOICE:
			case UPDATE_PWD:
			case CANCEL_ORDER:
			case UP_MEMBER_PHONE:
			case SAVE_PERFECT_ACCOUNT:
			case SAVE_ANSWER:
			case SRE_SET_ACCOUNT_PWD:
			case SMOMEY_NO_PWD:
			case UPDATE_DEFAULT_CAR:
			case DELETE_CAR:
			case ADD_INVOICE:
			case SAVA_CAR_INFO:
			case UPDATE_CAR:
			case GET_MEMBER_ACCOUNT_U_GOLD_NUM:
			case SAVE_DONATE_U_GOLD:
			case SAVE_ERROR_STATION_IMPROVE:
			case F_BALANCE:
			case WO_PAY:
			case OIL_CARD_CHECK_ID: {
				result=JsonParse.parseResponseRet(jsonStr);
				break;
			}

			// Nothing is parsed for the error-log upload, so dispatch returns null for this tag.
			case APP_ERROR_LOG:
				break;

			// Every constant that has no case lands here: MEMBER_UGOLD_LIST,
			// MEMBER_ACCOUNT_CHANGES_RECORD and PACE_STATION_INIT among them. A
			// new HttpTag needs a case above before any request uses it.
			default:{
				throw new IllegalArgumentException("Unknown HttpTag for request: "
						+ httpDataRequest.getTag());
			}
		
		}
		
		return result;
	}
	
	/**
	 * Debug-only logging of a response. It logs the msg field on its own when that field holds
	 * JSON. Otherwise it logs the whole body or a "msg no data" line.
	 */
	private static void printParseLog(HttpTag tag, String jsonStr){
		
		// Skipped entirely when the switch is off or the body is null or empty, so production
		// calls do no JSON parsing here.
		if (Constants.IP_SWITCH && !TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jObject = new JSONObject(jsonStr);
				// The null check never fails because a constructor never returns null. Only the
				// has("msg") test decides between the two branches.
				if(jObject != null && jObject.has("msg")){
					String msg = jObject.getString("msg");
					
					//若后台没有返回数据则输出传入数据进行提示
					if(!TextUtils.isEmpty(msg)){
						// A trimmed msg of length 2, such as "[]" or "{}", counts as empty and
						// goes to the "msg no data" line. For example, "[1]" has length 3 and is
						// logged as content.
						if (msg.trim().toString().length() != 2) {
							//进行规范化的json输出
							if(checkJsonFormat(msg)){
								Logger.d("tag:"+tag);
								Logger.json(msg);
							}else{
								Logger.d(jsonStr);
							}
						}else{
							// An empty msg string logs nothing at all, because this line is
							// reached only for a non-empty msg of length 2.
							Logger.d("tag:%s(%s)--1--%s", tag, "msg no data" ,jsonStr);
						}
					}
					
				}else{
					// The body has no msg key, so the whole body is logged under the tag for
					// context.
					Logger.d("tag:%s(%s)--1--%s", tag, "msg no data" ,jsonStr);
				}
                
            } catch (Exception e) {
                // Any failure, including a body that is not a JSON object, is reported here and
                // the raw body is still logged. dispatch continues either way.
                e.printStackTrace();
                Logger.d(jsonStr);
            } 
			
		}
		
	}
	

    /**
     * 判断json字符串是否符合规范
     * 
     * @param jsonStr
     */
    private static boolean checkJsonFormat(String jsonStr){
    	
    	// Stays false unless one of the two prefix checks below both matches and parses.
    	boolean result = false;
    	
    	try{
    		jsonStr = jsonStr.trim();
    		// For example, "{\"a\":1}" sets true, and "{a" throws JSONException and returns false.
    		if(jsonStr.startsWith("{")){
    			JSONObject jsonObject = new JSONObject(jsonStr);
        		result = true;
    		}
    		
    		// The two checks cannot both match, since a trimmed string starts with at most one of
    		// "{" and "[".
    		if(jsonStr.startsWith("[")){
    			JSONArray jsonArray = new JSONArray(jsonStr);
        		result = true;
    		}
    	}catch(JSONException e){
    		return result;
    	}
    	
    	return result;
    }



	//http协议接口标识
	public static enum HttpTag {
		/**
		 * Each constant carries an int in nativeInt. Dispatch depends only on constant identity,
		 * and the values jump from 0x77 to 0xDC after FIND_NEAR_BY_STATIONS_BY_OIL_TYPE.
		 */
		VERSION_UPGRADE(0x01),//版本更新
		REGISTER_USER(0x02),//注册
		LOGIN_USER(0x03),//登陆
		GET_VALICODE(0x04),//获取验证码
		CUSER_PHONE(0x05),//注册验证个人信息接口
		CPHONEK_CODE(0x06),//注册验证手机号码验证码是否正确
		RESET_PWD(0x07),//注册设置账户密码
		UPDATA_INVOICE(0x08),//维护发票状态
		MEMBER_UGOLD_LIST(0x09),//余额兑换u金币页面查询
		UPDATE_MEMBER(0x0A),//（完善个人信息）用户个人信息完善接口
		ADD_INVOICE(0x0B),//添加发票接口
		GET_INVOICE_LIST(0x0C),//查询发票列表
		APPLY_INIT(0x0D),//支付初始化
		APPLY_OIL(0x0E),//提交订单
		BALANCE_RECHARGE(0x0F),//余额充值
		DEFAULT_INVOICE(0x10),//设置默认发票
		DELETE_INVOICE(0x11),//删除发票接口
		UP_MEMBER_PHONE(0x12),//忘记密码发送验证码接口
		SAVA_CAR_INFO(0x13),//添加车辆信息
		CAR_INFO(0x14),//查询车辆信息
		UPDATE_DEFAULT_CAR(0x15),//设置车辆默认车牌
		DELETE_CAR(0x16),//删除车辆接口
		UPDATE_CAR(0x17),//修改车辆信息接口
		UPDATE_PWD(0x18),//忘记密码设置新密码接口
		SAVE_PERFECT_ACCOUNT(0x19),//保存个人信息栏目
		SRE_SET_ACCOUNT_PWD(0x1A),//设置付款密码
		SMOMEY_NO_PWD(0x1B),//免密登陆
		F_BALANCE(0x1C),//我的余额或asset
		MEMBER_ACCOUNT_CHANGES_RECORD(0x1D),//加油记录和流水记录
		GET_MEMBER_ACCOUNT_U_GOLD_NUM(0x1E),//查询金币余额
		SAVE_DONATE_U_GOLD(0x1F),//注册赠送金币过程
		MEMBER_UGOLD(0x20),//查询u金币余额
		FIND_DRAW(0x21),//获取抽奖信息
		CLICK_DRAW(0x22),//获取抽奖结果
		FEED_BACK(0x23),//智能意见反馈
		HISTORY_OIL(0x24),//加油记录和总积分
		LOVE_CAR_IN_IT(0x25),//修改车辆名称、品牌车系、liprice、bak,车辆图片编号
		HOME_DATA(0x26),//刷新用户数据
		QUESTION_NAIRE(0x27),//获取问卷
		SAVE_ANSWER(0x28),//提交答案接口
		UP_LOAD_USER_LOGO(0x29),//上传相册
		UPDATE_MEMEBER_ACCOUNT_PWD(0x2A),//修改付款密码
		INIT_RECHARGE(0x2B),//充值初始化
		HOME_AD_LIST(0x2C),//APP广告列表
		FIND_NEWS(0x2D),//获取加油信息
		VERIFY_PAY_PWD(0x2E),//验证支付密码
		FIND_BY_PAGE(0x2F),//根据条件查询sale
		GET_WINNING_AND_NUM_LIST(0x30),//新得  查询中奖记录和人数
		SAVE_CLICK_AWARD(0x31),//点击中奖
		NEAR_STATION(0x32),//获取附近加油站数
		GET_MEMBER_SHARE(0x33),//获取邀请码
		STATION_DETAILS(0x34),//获取加油站详情
		FIND_CARD_TYPE(0x35),//查询支持银行卡种类
		FIND_MEMEBER_BANK_CARD_LIST(0x36),//查询用户绑定银行卡列表
		SAVE_MEMBER_BANK_CARD(0x37),//保存银行卡信息接口
		UPDATE_MEMBER_BANK_CARD_PHONE(0x38),//修改该银行卡绑定手机号
		GET_SYSTEM_MESSAGE(0x39),//查询系统消息
		GET_SYSTEM_MESSAGE_MORE(0x3A),//查询更多系统消息
		UNBIND_BANK_CARD(0x3B),//解绑银行卡
		INIT_BUY_UGOLD(0x3C),//购买u金币初始化
		BUY_UGOLD(0x3D),//购买u金币提交订单
		NEW_TRADE_DETAIL(0x3E),//u金币新交易记录
		GET_ERROR_STATION_IMPROVE(0x3F),//获取加油站纠错
		SAVE_ERROR_STATION_IMPROVE(0x40),//保存纠错信息
		SEND_SMS_SHARE(0x41),//油站分享成功随机现金
		POST_COMMENT(0x42),//提交评论
		STATION_COLLECT(0x43),//加油站收藏及取消收藏
		GET_STATION_COMMENT(0x44),//根据加油站id查询评论列表和评论数
		UPDATE_SHARE_RECORD(0x45),//评论成功后修改分享成功记录
		FIND_GROUP_BUYING(0x46),//抢购首页查询抢购列表
		/**
		 * Carries the same 0x46 as FIND_GROUP_BUYING. The two are still distinct constants with
		 * different cases and parsers in dispatch.
		 */
		MORE_GROUP_BUYING(0x46),//加油站所有的查询抢购列表
		PAY_GROUP_BUYING_INIT(0x47),//抢购支付初始化数据
		PAY_GROUP_BUYING_ORDER(0x48),//抢购支付提交订单
		MY_GROUP_BUYING(0x49),//查看所有我的抢购订单
		USE_GROUP_BUYING_INIT(0x4A),//使用抢购订单初始化数据
		USE_GROUP_BUYING(0x4B),//使用抢购订单并生成二维码
		GET_REFUND_INFO(0x4C),//获取抢购退款信息及退款原因
		GROUP_BUYING_REFUND(0x4D),//抢购退款接口
		SYSTEM_INIT_CONFIG(0x4E),//初始化系统配置参数
		GAS_MORE_STATION(0x4F),//加油页面的加油站更多
		MY_GOODS(0x50),//我的商品页面
		MEMBER_BUY_GOODS(0x51),//商品支付提交订单
		GAS_STATION_GOODS(0x52),//奇葩商品页面
		GOODS_INIT_PAY(0x53),//商品支付初始化数据
		STATION_MORE_GOODS(0x54),//加油站详情的商品更多
		SHIPMENT_GOODS(0x55),//确认发货
		CONFIRM_A_GOODS_RECEIPT(0x56),//确认收货
		ALREADY_BOUGHT_GOODS(0x57),//已购商品页面
		NO_OIL_DATA(0x58),//暂未加油数据
		DEVICE_VERIFY(0x59),//校验用户手机唯一性
		GET_USER_ALERT(0x5A),//我的页面提醒信息
		GET_COUPON_FUNUSED(0x5B),//优惠券
		GET_COUPONO_PAST(0x5C),//优惠券
		GET_COMMENT_REPLY(0x5D),//根据评论id查询评论的回复列表
		FIRST_BIND_PAY(0x5E),//绑卡成功后支付订单
		WO_PAY_VALICODE(0x5F),//沃支付获取验证码
		WO_PAY(0x60),//沃支付
		GET_CITY(0x61),//油卡城市列表
		OIL_CARD_LIST(0x62),//抢购油卡列表
		OIL_CARD_DETAIL(0x63),//抢购油卡详情
		MY_OIL_CARD_LIST(0x64),//油卡列表
		MY_OIL_CARD_DETAIL(0x65),
		OIL_CARD_RECHARGE(0x66),//油卡充值初始化
		OIL_CARD_CHECK_ID(0x67),//油卡卡号校验
		GET_DISCOVER(0x68),//小贴士
		JD_PAY_QUERY(0x69),//查询支付接口
		TB_GOODS_NOTICE(0x6A),//淘宝商品领取通知淘宝
		CALL_TAG(0x6B),//获取400电话号码
		HFAX_BANLANCE(0x6C),//华付查询账户余额
		HFAX_INIT(0x6D),//获取华付信息初始化
		STATION_INIT(0x6E),//加油站初始化
		MACHINE_GUN(0x6F),//重要通知
		HOME_STATION_LIST(0x70),//加油站列表
		CONFIG_ORDER(0x71),//配置化订单生成接口
		TEMP_ORDER(0x72),//查询订单详情
		/**
		 * Shares 0x72 with TEMP_ORDER, but TEMP_ORDER is parsed by parseTempOrder while this tag
		 * is parsed by parseResponseRet.
		 */
		CANCEL_ORDER(0x72),//取消订单
		NON_PAYMENT_ORDER(0x73),//未付款订单
		PAY_ORDER(0x74),//确定支付
		BUYOIL_DETAILS(0x75),//加油站详情
		MY_HABIT_OILTYPES(0x76),//我的常用列表
		PACE_STATION_INIT(0x77),//添加常用列表里的加油站初始化
		/**
		 * Shares 0x77 with PACE_STATION_INIT. That constant has no case in dispatch and reaches
		 * the default branch.
		 */
		FIND_NEAR_BY_STATIONS_BY_OIL_TYPE(0x77),//油标加油站列表
		MESSAGE_CENTER(0xDC),//消息中心
		MY_ASSETS(0xDD),//我的资产
		COUPON_UN_USED(0xDE),//优惠券未使用列表
		COUPON_USED(0xDF),//优惠券使用列表
		MY_COUPON_USED(0xE0),//我的优惠券使用
		NEWS_BY_REFTIME(0xE1),//新的广告和消息
		SYSTEM_NOTICES(0xE2),//系统公告列表
		APP_SWITCH(0xE3),//app开关
		RESET_NEWPWD(0xE4),//重新设置密码
		APP_ERROR_LOG(0xE5),//错误日志
		QRCODE_ANALYSIS(0xE6),//扫一扫加油
		GET_COUPON_DETAIL_INFO(0xE7),//优惠券详情
		GET_COUPON_DETAIL_STATION_LIST(0xE8),//优惠券加油站
		GET_GAS_STATION_DETAIL_INFO(0xE9),//新的加油站详情
		COORDINATE_TRANSFER(0xEA),//坐标转换
		GET_RANDOM_COUPON(0xEB),//点券
		APP_DRAW(0xEC),//app抽奖
		ADD_NEW_INVOICE(0xED),//新的添加发票
		UPDATA_NEW_INVOICE(0xEE),//新的修改发票
		FAST_LOGIN(0xEF),//极速注册登陆
		GET_COUPON_QR_CODE(0xF0),//优惠券二维码
		COUPON_CASH_LIST(0xF1),//新的优惠券使用列表
		TRADE_COUPON_CASH_LIST(0xF2);//选择可用优惠券


		/**
		 * Set once by the constructor and never read within this file.
		 */
		final int nativeInt;
		
		HttpTag(int nativeInt) {
			this.nativeInt = nativeInt;
		}
		
	}

}
