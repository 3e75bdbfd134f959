/*
 * Converts server JSON responses into model objects through JsonBuilder, with one static method
 * per response type. A response is an envelope holding a numeric msgcode and a msg string. When
 * msgcode is 100, most methods parse msg a second time as the payload. The payload becomes either
 * a fresh object of the same type, or a list built element by element with org.json and attached
 * to the kept envelope, and the result is stamped with msgcode 100. Otherwise most methods hand
 * back the envelope so callers can read its code and msg, while a few return only a list, or null
 * on any failure. No state is shared, so calls may come in any order.
 */
package com.welleren.app.api;

import android.text.TextUtils;
import android.util.Log;

import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.AKeyRefuelingGasStationInfo;
import com.welleren.app.model.pojo.AlreadyBoughtGoods;
import com.welleren.app.model.pojo.AppSwitchEntity;
import com.welleren.app.model.pojo.AwardResult;
import com.welleren.app.model.pojo.BankCard;
import com.welleren.app.model.pojo.BankCardData;
import com.welleren.app.model.pojo.BankCardInfo;
import com.welleren.app.model.pojo.BuyUGoldOrder;
import com.welleren.app.model.pojo.CarInfo;
import com.welleren.app.model.pojo.CashCouponEntity;
import com.welleren.app.model.pojo.CashCouponList;
import com.welleren.app.model.pojo.CommentReplyInfo;
import com.welleren.app.model.pojo.ConfigOrder;
import com.welleren.app.model.pojo.CoordinateTransfer;
import com.welleren.app.model.pojo.CouponData;
import com.welleren.app.model.pojo.CouponDataMap;
import com.welleren.app.model.pojo.CouponQrCode;
import com.welleren.app.model.pojo.CouponStation;
import com.welleren.app.model.pojo.Discover;
import com.welleren.app.model.pojo.DrawInfo;
import com.welleren.app.model.pojo.DrawList;
import com.welleren.app.model.pojo.DrawLuckData;
import com.welleren.app.model.pojo.EncodeJsonResult;
import com.welleren.app.model.pojo.ErrorStationImprove;
import com.welleren.app.model.pojo.FinalDrawInfo;
import com.welleren.app.model.pojo.GasOrder;
import com.welleren.app.model.pojo.GasPlaceInit;
import com.welleren.app.model.pojo.GasRecordInfo;
import com.welleren.app.model.pojo.GasRecordTotal;
import com.welleren.app.model.pojo.GasStationDetails;
import com.welleren.app.model.pojo.GoodsBuyEdData;
import com.welleren.app.model.pojo.GoodsList;
import com.welleren.app.model.pojo.GoodsOrder;
import com.welleren.app.model.pojo.GroupBuyingList;
import com.welleren.app.model.pojo.GroupBuyingOrder;
import com.welleren.app.model.pojo.Hfax;
import com.welleren.app.model.pojo.HomeBanner;
import com.welleren.app.model.pojo.ICarInfo;
import com.welleren.app.model.pojo.ICarList;
import com.welleren.app.model.pojo.Invoice;
import com.welleren.app.model.pojo.InvoiceList;
import com.welleren.app.model.pojo.JDPayQuery;
import com.welleren.app.model.pojo.MachineGun;
import com.welleren.app.model.pojo.MsgCenterEntity;
import com.welleren.app.model.pojo.MsgCenterListEntity;
import com.welleren.app.model.pojo.MyAssetEntity;
import com.welleren.app.model.pojo.MyAssetJsonEntity;
import com.welleren.app.model.pojo.MyAssetListEntity;
import com.welleren.app.model.pojo.MyGroupBuyingList;
import com.welleren.app.model.pojo.MyHabitOilTypesEntity;
import com.welleren.app.model.pojo.MyOilCardInfo;
import com.welleren.app.model.pojo.MyOilCardList;
import com.welleren.app.model.pojo.NearData;
import com.welleren.app.model.pojo.NearStationList;
import com.welleren.app.model.pojo.NewVersion;
import com.welleren.app.model.pojo.NewsRefTimeEntity;
import com.welleren.app.model.pojo.NoOil;
import com.welleren.app.model.pojo.NotOilStationMoreGoodsData;
import com.welleren.app.model.pojo.OilCardCityList;
import com.welleren.app.model.pojo.OilCardDetails;
import com.welleren.app.model.pojo.OilCardList;
import com.welleren.app.model.pojo.OilCardRecharge;
import com.welleren.app.model.pojo.OilNewsList;
import com.welleren.app.model.pojo.OilNewsListInfo;
import com.welleren.app.model.pojo.PayGoodsInit;
import com.welleren.app.model.pojo.PayGroupBuyingInit;
import com.welleren.app.model.pojo.PayOrderInfoEntity;
import com.welleren.app.model.pojo.PerfectPayInfo;
import com.welleren.app.model.pojo.PerfectPayReturn;
import com.welleren.app.model.pojo.PlatesDishes;
import com.welleren.app.model.pojo.QuestionnaireList;
import com.welleren.app.model.pojo.RechargeInit;
import com.welleren.app.model.pojo.RecommendData;
import com.welleren.app.model.pojo.RefreshUserData;
import com.welleren.app.model.pojo.RefundInfo;
import com.welleren.app.model.pojo.SaleData;
import com.welleren.app.model.pojo.StationComment;
import com.welleren.app.model.pojo.StationCommentReply;
import com.welleren.app.model.pojo.StationGroupBuying;
import com.welleren.app.model.pojo.StationInfoEntity;
import com.welleren.app.model.pojo.SysNotifyListEntity;
import com.welleren.app.model.pojo.SystemInitConfig;
import com.welleren.app.model.pojo.SystemMessageList;
import com.welleren.app.model.pojo.UGoldRecordList;
import com.welleren.app.model.pojo.UseGroupBuyingInit;
import com.welleren.app.model.pojo.UseGroupBuyingOrder;
import com.welleren.app.model.pojo.UserAlert;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.ui.view.Ordergroupdto;
import com.welleren.app.utils.JsonBuilder;
import com.welleren.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析器列表
 */
public class JsonParse {
	
	/** 解析抵用券 */
    public static CouponData parseCoupon(String json){
    	// The first parse reads only the envelope fields, msgcode and msg. For example, given
    	// {"msgcode":100,"msg":"{...}"}, the msg text is parsed again below into a new CouponData
    	// that replaces this object.
    	CouponData couponData = JsonBuilder.toObject(json, CouponData.class);
    	
    	// Only code 100 unwraps. Any other code returns the envelope unchanged, so its msg text
    	// stays readable to the caller. The null check covers toObject giving back null for input
    	// it cannot map.
    	if(couponData!=null && couponData.getMsgcode()==100){
    		String jsonStr = couponData.getMsg();
    		couponData = JsonBuilder.toObject(jsonStr, CouponData.class);
    		// The payload object was built from msg alone, so its msgcode is whatever msg
    		// contained. Setting 100 lets callers test success on the returned object exactly as
    		// they would on an envelope.
    		couponData.setMsgcode(100);
    		return couponData;
		}
    	return couponData;
    }
    
    /**
     * 无油版 --  初始化消费参数
     */
    public static NoOil parseNoOilData(String json){
    	// Same two-stage unwrap as parseCoupon: read the envelope, then parse msg into a second
    	// NoOil that replaces the first.
    	NoOil noOil = JsonBuilder.toObject(json, NoOil.class);
    	
    	if(noOil!=null && noOil.getMsgcode()==100){
    		String jsonStr = noOil.getMsg();
    		noOil = JsonBuilder.toObject(jsonStr, NoOil.class);
    		noOil.setMsgcode(100);
    		return noOil;
		}
    	return noOil;
    }

    /**
     * 无油版 --  已购买商品
     */
    public static AlreadyBoughtGoods parseAlreadyBoughtGoods(String json){
    	// Yields the unwrapped AlreadyBoughtGoods on code 100, the envelope on any other code, and
    	// null when the input does not map.
    	AlreadyBoughtGoods goods = JsonBuilder.toObject(json, AlreadyBoughtGoods.class);
    	
    	if(goods!=null && goods.getMsgcode()==100){
    		String jsonStr = goods.getMsg();
    		goods = JsonBuilder.toObject(jsonStr, AlreadyBoughtGoods.class);
    		goods.setMsgcode(100);
    		return goods;
		}
    	return goods;
    }
    
    /**
     * 无油版 --  加油站更多(商品列表)
     */
    public static NotOilStationMoreGoodsData parseStationMoreGoods(String json){
    	// The outer object is dropped once its msg is read; only the inner
    	// NotOilStationMoreGoodsData reaches the caller on success.
    	NotOilStationMoreGoodsData moreGoodsData = JsonBuilder.toObject(json, NotOilStationMoreGoodsData.class);
    	
    	if(moreGoodsData!=null && moreGoodsData.getMsgcode()==100){
    		String jsonStr = moreGoodsData.getMsg();
    		moreGoodsData = JsonBuilder.toObject(jsonStr, NotOilStationMoreGoodsData.class);
    		moreGoodsData.setMsgcode(100);
    		return moreGoodsData;
		}
    	return moreGoodsData;
    }
    
    /**
     * 无油版 --  我的商品列表
     */
    public static GoodsBuyEdData parseMyGoods(String json){
    	// GoodsBuyEdData serves as both envelope and payload type, so it exposes getMsgcode and
    	// getMsg as well as whatever the payload maps to.
    	GoodsBuyEdData buyEdData = JsonBuilder.toObject(json, GoodsBuyEdData.class);
    	
    	if(buyEdData!=null && buyEdData.getMsgcode()==100){
    		String jsonStr = buyEdData.getMsg();
    		buyEdData = JsonBuilder.toObject(jsonStr, GoodsBuyEdData.class);
    		buyEdData.setMsgcode(100);
    		return buyEdData;
		}
    	return buyEdData;
    }
    
    /**
     * 无油版 --  支付商品 初始化
     */
    public static PayGoodsInit parsePayGoodsInit(String json){
    	// Returns the PayGoodsInit parsed from msg, stamped with 100. A non-100 envelope comes
    	// back as it arrived.
    	PayGoodsInit payGoodsInit = JsonBuilder.toObject(json, PayGoodsInit.class);
    	
    	if(payGoodsInit!=null && payGoodsInit.getMsgcode()==100){
    		String jsonStr = payGoodsInit.getMsg();
    		payGoodsInit = JsonBuilder.toObject(jsonStr, PayGoodsInit.class);
    		payGoodsInit.setMsgcode(100);
    		return payGoodsInit;
		}
    	return payGoodsInit;
    }
    
    /**
     * 无油版 --  商品首次购买 初始化
     */
    public static GoodsOrder parseGoodsOrder(String json){
    	// Same envelope-then-payload unwrap. The caller tells success from failure only by the
    	// msgcode on the returned GoodsOrder.
    	GoodsOrder goodsOrder = JsonBuilder.toObject(json, GoodsOrder.class);
    	
    	if(goodsOrder!=null && goodsOrder.getMsgcode()==100){
    		String jsonStr = goodsOrder.getMsg();
    		goodsOrder = JsonBuilder.toObject(jsonStr, GoodsOrder.class);
    		goodsOrder.setMsgcode(100);
    		return goodsOrder;
		}
    	return goodsOrder;
    }
    
    /**
     * 无油版 --  商品列表
     */
    public static GoodsList parseGoodsList(String json){
    	// The returned GoodsList is the payload on success, so its msg field is whatever the
    	// payload held, not the envelope's text.
    	GoodsList goodsList = JsonBuilder.toObject(json, GoodsList.class);
    	
    	if(goodsList!=null && goodsList.getMsgcode()==100){
    		String jsonStr = goodsList.getMsg();
    		goodsList = JsonBuilder.toObject(jsonStr, GoodsList.class);
    		goodsList.setMsgcode(100);
    		return goodsList;
		}
    	return goodsList;
    }
    
    /**
     * 无油版 --  便利店 初始化
     */
    public static SaleData parseSaleData(String json){
    	// Standard unwrap for SaleData: code 100 gives the payload object, anything else gives the
    	// envelope.
    	SaleData saleData = JsonBuilder.toObject(json, SaleData.class);
    	
    	if(saleData!=null && saleData.getMsgcode()==100){
    		String jsonStr = saleData.getMsg();
    		saleData = JsonBuilder.toObject(jsonStr, SaleData.class);
    		saleData.setMsgcode(100);
    		return saleData;
		}
    	return saleData;
    }
    
    /**
     * 系统消息列表
     */
    public static SystemMessageList parseSystemMessageList(String json){
    	// Same unwrap for SystemMessageList, where msg holds an object rather than an array, so a
    	// single toObject call maps it.
    	SystemMessageList systemMessageList = JsonBuilder.toObject(json, SystemMessageList.class);
    	
    	if(systemMessageList!=null && systemMessageList.getMsgcode()==100){
    		String jsonStr = systemMessageList.getMsg();
    		systemMessageList = JsonBuilder.toObject(jsonStr, SystemMessageList.class);
    		systemMessageList.setMsgcode(100);
    		return systemMessageList;
		}
    	return systemMessageList;
    }
    
    /** 获取会员分享数据 */
    public static RecommendData parseGetMemberShare(String json){
    	// The local name aside, this parses a RecommendData envelope and, on code 100, its msg
    	// payload into a new RecommendData.
    	RecommendData commentReply = JsonBuilder.toObject(json, RecommendData.class);
    	if(commentReply!=null && commentReply.getMsgcode()==100){
    		String jsonStr = commentReply.getMsg();
    		commentReply = JsonBuilder.toObject(jsonStr, RecommendData.class);
    		commentReply.setMsgcode(100);
    		return commentReply;
		}
    	return commentReply;
    }
    
    
    /** 检测新版本数据 */
    public static NewVersion parseNewVersionResult(String json){
    	// On code 100 the returned NewVersion holds the payload fields; on other codes it holds
    	// the server's msgcode and msg.
    	NewVersion version = JsonBuilder.toObject(json, NewVersion.class);
    	if(version!=null && version.getMsgcode()==100){
    		String jsonStr = version.getMsg();
    		version = JsonBuilder.toObject(jsonStr, NewVersion.class);
    		version.setMsgcode(100);
    		return version;
		}
    	return version;
    }
    
    /** 解析注册数据 */
    public static UserInfo parseRegisterInfoResult(String json){
    	// Register and login responses share this UserInfo unwrap; both re-parse msg as UserInfo
    	// and restamp 100.
    	UserInfo userInfo = JsonBuilder.toObject(json, UserInfo.class);
    	if(userInfo!=null && userInfo.getMsgcode()==100){
    		String jsonStr = userInfo.getMsg();
    		userInfo = JsonBuilder.toObject(jsonStr, UserInfo.class);
    		userInfo.setMsgcode(100);
    		return userInfo;
		}
    	return userInfo;
    }
    
    
    /** 解析登录数据 */
    public static UserInfo parseLoginInfoResult(String json){
    	// Identical logic to parseRegisterInfoResult, kept as a separate entry point for the login
    	// response.
    	UserInfo userInfo = JsonBuilder.toObject(json, UserInfo.class);
    	
    	if(userInfo!=null && userInfo.getMsgcode()==100){
    		String jsonStr = userInfo.getMsg();
    		userInfo = JsonBuilder.toObject(jsonStr, UserInfo.class);
    		userInfo.setMsgcode(100);
    		return userInfo;
		}
    	return userInfo;
    }
    /** 获取个人中奖信息 */
    public static DrawLuckData parseDrawLuckData(String json){
    	// Standard unwrap into DrawLuckData; a null envelope is passed straight back to the
    	// caller.
    	DrawLuckData drawLuckData = JsonBuilder.toObject(json, DrawLuckData.class);
    	
    	if(drawLuckData!=null && drawLuckData.getMsgcode()==100){
    		String jsonStr = drawLuckData.getMsg();
    		drawLuckData = JsonBuilder.toObject(jsonStr, DrawLuckData.class);
    		drawLuckData.setMsgcode(100);
    		return drawLuckData;
		}
    	return drawLuckData;
    }
    /** 获取首页轮播banner图片 */
    public static HomeBanner parseHomeBannerResult(String json){
    	// HomeBanner payload replaces the envelope on code 100; other codes leave the envelope as
    	// the result.
    	HomeBanner homeBanner = JsonBuilder.toObject(json, HomeBanner.class);
    	
    	if(homeBanner!=null && homeBanner.getMsgcode()==100){
    		String jsonStr = homeBanner.getMsg();
    		homeBanner = JsonBuilder.toObject(jsonStr, HomeBanner.class);
    		homeBanner.setMsgcode(100);
    		return homeBanner;
		}
    	return homeBanner;
    }
    
    /** 解析终极抽奖详情数据 */
    public static FinalDrawInfo parseFinalDrawInfoResult(String json){
    	// Same pattern for FinalDrawInfo, with an early return on success and the envelope
    	// returned otherwise.
    	FinalDrawInfo finalDrawInfo = JsonBuilder.toObject(json, FinalDrawInfo.class);
    	if(finalDrawInfo!=null && finalDrawInfo.getMsgcode()==100){
    		String jsonStr = finalDrawInfo.getMsg();
    		finalDrawInfo = JsonBuilder.toObject(jsonStr, FinalDrawInfo.class);
    		finalDrawInfo.setMsgcode(100);
    		return finalDrawInfo;
		}
    	return finalDrawInfo;
    }
	
    /** 解析资讯数据列表 */
    public static OilNewsList parseOilNewsListResult(String json) throws JSONException{
    	// Here msg holds a JSON array, so the envelope object is kept and filled with a list
    	// instead of being replaced.
    	OilNewsList oilNewsList = JsonBuilder.toObject(json, OilNewsList.class);
    	if(oilNewsList!=null && oilNewsList.getMsgcode()==100){
    		String jsonStr = oilNewsList.getMsg();
    		// new JSONArray throws JSONException when msg is not array text, for example an empty
    		// string or an object. The method declares the exception rather than catching it.
    		JSONArray array = new JSONArray(jsonStr);
    		List<OilNewsListInfo> list = new ArrayList<OilNewsListInfo>();
    		for(int i=0;i<array.length();i++){
    			// Each element is cast to JSONObject, so a number or string element throws
    			// ClassCastException. The object is turned back into text because JsonBuilder maps
    			// from strings. An array of 3 objects yields a list of 3 entries in array order.
    			OilNewsListInfo oilNewsListInfo = JsonBuilder.toObject(((JSONObject) array.get(i)).toString(), OilNewsListInfo.class);
    			list.add(oilNewsListInfo);
    		}
    		oilNewsList.setNewsList(list);
    		// The envelope already holds 100 at this point, so this call leaves the value
    		// unchanged.
    		oilNewsList.setMsgcode(100);
    		return oilNewsList;
		}
    	return oilNewsList;
    }
    
    /** 解析完善资料支付的充值额度 */
    public static PerfectPayInfo parsePerfectPayInfoResult(String json){
    	// The envelope is kept here, and msg is parsed into a different type, PerfectPayReturn.
    	// That object is attached through setGold instead of replacing the envelope.
    	PerfectPayInfo perfectPayInfo = JsonBuilder.toObject(json, PerfectPayInfo.class);
    	
    	if(perfectPayInfo!=null && perfectPayInfo.getMsgcode()==100){
    		String jsonStr = perfectPayInfo.getMsg();
    		perfectPayInfo.setGold(JsonBuilder.toObject(jsonStr, PerfectPayReturn.class));
    		perfectPayInfo.setMsgcode(100);
    		return perfectPayInfo;
		}
    	return perfectPayInfo;
    }
    
    /** 先解析初始数据再刷新用户数据之后返回的用户数据 */
    public static RefreshUserData parseRefreshUserDataResult(String json){
    	// Standard unwrap into a fresh RefreshUserData built from msg.
    	RefreshUserData refreshUserData = JsonBuilder.toObject(json, RefreshUserData.class);
    	
    	if(refreshUserData!=null && refreshUserData.getMsgcode()==100){
    		String jsonStr = refreshUserData.getMsg();
    		refreshUserData = JsonBuilder.toObject(jsonStr, RefreshUserData.class);
    		refreshUserData.setMsgcode(100);
    		return refreshUserData;
		}
    	return refreshUserData;
    }
    
    /** 解析中奖数据 */
    public static DrawList parseDrawListResult(String json) throws JSONException{
    	// Mirrors parseOilNewsListResult: msg is an array of DrawInfo objects collected into a
    	// list on the kept envelope.
    	DrawList drawList = JsonBuilder.toObject(json, DrawList.class);
    	if(drawList!=null && drawList.getMsgcode()==100){
    		String jsonStr = drawList.getMsg();
    		// Non-array msg text throws JSONException out of this method.
    		JSONArray array = new JSONArray(jsonStr);
    		List<DrawInfo> list = new ArrayList<DrawInfo>();
    		for(int i=0;i<array.length();i++){
    			DrawInfo draw = JsonBuilder.toObject(((JSONObject) array.get(i)).toString(), DrawInfo.class);
    			list.add(draw);
    		}
    		drawList.setDrawList(list);
    		drawList.setMsgcode(100);
    		return drawList;
		}
    	return drawList;
    }
    
    
	/**
	 * 初始化场地列表
	 * @param json
	 * @return
	 */
	public static GasPlaceInit parseGasPlaceInitResult(String json) {
		// Uses the generic ResponseRet type for the envelope and GasPlaceInit only for the
		// payload.
		ResponseRet ret = JsonBuilder.toObject(json, ResponseRet.class);
		// This also rejects a null or empty msg. On any failure the method returns null instead of
		// the envelope, so the caller sees no error code or message.
		if (ret!=null && ret.getMsgcode()==100 && !TextUtils.isEmpty(ret.getMsg())) {
			GasPlaceInit parseInfo = JsonBuilder.toObject(ret.getMsg(), GasPlaceInit.class);
			parseInfo.setMsgcode(100);
			return parseInfo;
		}
		return null;
	}
	
	/**
	 * 纠错
	 * @param json
	 * @return
	 */
	public static ErrorStationImprove parseErrorStationImproveResult(String json) {
		// Standard unwrap for ErrorStationImprove: payload on 100, envelope otherwise.
		ErrorStationImprove improve = JsonBuilder.toObject(json, ErrorStationImprove.class);
		if (improve!=null && improve.getMsgcode()==100) {
			improve = JsonBuilder.toObject(improve.getMsg(), ErrorStationImprove.class);
			improve.setMsgcode(100);
			return improve;
		}
		return improve;
	}
    
    /**
     * 更换预留手机号
     * @param json
     * @return
     */
	public static BankCardInfo parseUpdateMemberBankCardPhone(String json) {
		// Unwraps a BankCardInfo payload from msg after a successful update of the reserved phone
		// number.
		BankCardInfo improve = JsonBuilder.toObject(json, BankCardInfo.class);
		if (improve!=null && improve.getMsgcode()==100) {
			improve = JsonBuilder.toObject(improve.getMsg(), BankCardInfo.class);
			improve.setMsgcode(100);
			return improve;
		}
		return improve;
	}
    
    
    /**
     * 充值初始化
     * @param json
     * @return
     */
	public static RechargeInit parseRechargeInitResult(String json) {
		// RechargeInit payload replaces the envelope when the code is 100.
		RechargeInit rechargeInit = JsonBuilder.toObject(json, RechargeInit.class);
		if (rechargeInit!=null && rechargeInit.getMsgcode()==100) {
			rechargeInit = JsonBuilder.toObject(rechargeInit.getMsg(), RechargeInit.class);
			rechargeInit.setMsgcode(100);
			return rechargeInit;
		}
		return rechargeInit;
	}
	
	/**
	 * 生成购买U金订单
	 * @param json
	 * @return
	 */
	public static BuyUGoldOrder parseBuyUGoldOrderResult(String json) {
		// Returns the BuyUGoldOrder parsed from msg, so order fields are read from the payload,
		// not the envelope.
		BuyUGoldOrder info = JsonBuilder.toObject(json, BuyUGoldOrder.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), BuyUGoldOrder.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 解析场地评论列表
	 * @param json
	 * @return
	 */
	public static StationComment parseStationCommentResult(String json) {
		// StationComment payload is an object, so one toObject call maps it, unlike the reply list
		// below.
		StationComment info = JsonBuilder.toObject(json, StationComment.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), StationComment.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 解析场地下回复列表
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static StationCommentReply parseStationCommentReplyResult(String json) throws JSONException {
		// msg is a JSON array of reply objects. Each object becomes a CommentReplyInfo in array
		// order, and the list is attached to the kept envelope.
		StationCommentReply info = JsonBuilder.toObject(json, StationCommentReply.class);
		if (info!=null && info.getMsgcode()==100) {
			// Non-array msg text throws JSONException, which is declared instead of caught.
			JSONArray array = new JSONArray(info.getMsg());
    		List<CommentReplyInfo> list = new ArrayList<CommentReplyInfo>();
    		for(int i=0;i<array.length();i++){
    			CommentReplyInfo comment = JsonBuilder.toObject(((JSONObject) array.get(i)).toString(), CommentReplyInfo.class);
    			list.add(comment);
    		}
    		info.setList(list);
    		info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 场地详情页解析当前有的拼团
	 * @param json
	 * @return
	 */
	public static GroupBuyingList parseGroupBuyingListResult(String json) {
		// Standard unwrap for GroupBuyingList on code 100.
		GroupBuyingList info = JsonBuilder.toObject(json, GroupBuyingList.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), GroupBuyingList.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 个人中心我的拼团订单列表
	 * @param json
	 * @return
	 */
	public static MyGroupBuyingList parseMyGroupBuyingListResult(String json) {
		// Code 100 is tested first, and the msg text is only inspected afterwards.
		MyGroupBuyingList info = JsonBuilder.toObject(json, MyGroupBuyingList.class);
		if (info!=null && info.getMsgcode()==100) {
			// A msg equal to the text "null" means no payload. The envelope, already carrying 100,
			// is returned without a second parse, so its payload fields stay as the first parse
			// left them.
			if (!info.getMsg().equals("null")) {
				info = JsonBuilder.toObject(info.getMsg(), MyGroupBuyingList.class);
				info.setMsgcode(100);	
			}
			return info;
		}
		return info;
	}
	
	/**
	 * 使用拼团券初始化
	 * @param json
	 * @return
	 */
	public static UseGroupBuyingInit parseUseGroupBuyingInitResult(String json) {
		// Standard unwrap for UseGroupBuyingInit.
		UseGroupBuyingInit info = JsonBuilder.toObject(json, UseGroupBuyingInit.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), UseGroupBuyingInit.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 使用拼团券后生成订单号
	 * @param json
	 * @return
	 */
	public static UseGroupBuyingOrder parseUseGroupBuyingOrderResult(String json) {
		// UseGroupBuyingOrder payload replaces the envelope on success.
		UseGroupBuyingOrder info = JsonBuilder.toObject(json, UseGroupBuyingOrder.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), UseGroupBuyingOrder.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 拼团支付初始化
	 * @param json
	 * @return
	 */
	public static PayGroupBuyingInit parsePayGroupBuyingInitResult(String json) {
		// Standard unwrap for PayGroupBuyingInit.
		PayGroupBuyingInit info = JsonBuilder.toObject(json, PayGroupBuyingInit.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), PayGroupBuyingInit.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 拼团支付生成订单号
	 * @param json
	 * @return
	 */
	public static GroupBuyingOrder parseGroupByinglOrderResult(String json) {
		// Returns the GroupBuyingOrder payload on code 100, otherwise the envelope.
		GroupBuyingOrder info = JsonBuilder.toObject(json, GroupBuyingOrder.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), GroupBuyingOrder.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 拼团页面是否有拼团
	 * @param json
	 * @return
	 */
	public static StationGroupBuying parseStationGroupBuyingResult(String json) {
		// Same "null"-text guard as parseMyGroupBuyingListResult, signalling that no group buy
		// exists.
		StationGroupBuying info = JsonBuilder.toObject(json, StationGroupBuying.class);
		if (info!=null && info.getMsgcode()==100) {
			// With msg "null", the caller receives the envelope with code 100 and no payload
			// fields filled.
			if (!info.getMsg().equals("null")) {
				info = JsonBuilder.toObject(info.getMsg(), StationGroupBuying.class);
				info.setMsgcode(100);
			}
			return info;
		}
		return info;
	}
	
	/**
	 * 退款详情
	 * @param json
	 * @return
	 */
	public static RefundInfo parseRefundInfoResult(String json) {
		// Standard unwrap for RefundInfo.
		RefundInfo info = JsonBuilder.toObject(json, RefundInfo.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), RefundInfo.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 初始化配置信息
	 * @param json
	 * @return
	 */
	public static SystemInitConfig parseSystemInitConfigResult(String json) {
		// SystemInitConfig payload replaces the envelope on code 100.
		SystemInitConfig info = JsonBuilder.toObject(json, SystemInitConfig.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), SystemInitConfig.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	/**
	 * 附近网点信息接口
	 * @param json
	 * @return
	 */
	public static NearData parseNearDataResult(String json) {
		// Same "null"-text guard: a success code with msg "null" returns the envelope rather than
		// attempting to map the text.
		NearData info = JsonBuilder.toObject(json, NearData.class);
		if (info!=null && info.getMsgcode()==100) {
			if (!info.getMsg().equals("null")) {
				info = JsonBuilder.toObject(info.getMsg(), NearData.class);
				info.setMsgcode(100);
			}
			return info;
		}
		return info;
	}
	
	/**
	 * 获取银行卡的种类
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static BankCardData parseBankCardType(String json) throws JSONException {
		// Combines the "null" guard with an array payload of BankCard objects attached to the kept
		// envelope.
		BankCardData info = JsonBuilder.toObject(json, BankCardData.class);
		if (info!=null && info.getMsgcode()==100) {
			if (!info.getMsg().equals("null")) {
				// Reached only for msg text other than "null"; non-array text throws
				// JSONException.
				JSONArray array = new JSONArray(info.getMsg());
				ArrayList<BankCard> list = new ArrayList<BankCard>();
				for (int i = 0; i < array.length(); i++) {
					BankCard bankCard = JsonBuilder.toObject(((JSONObject) array.get(i)).toString(), BankCard.class);
					list.add(bankCard);
				}
				info.setBankCards(list);
				info.setMsgcode(100);
			}
			return info;
		}
		return info;
	}
	
	
	/**
	 * 加油站详情页
	 * @param json
	 * @return
	 */
	public static GasStationDetails parseGasStationDetailsResult(String json) {
		// Standard unwrap for GasStationDetails.
		GasStationDetails info = JsonBuilder.toObject(json, GasStationDetails.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), GasStationDetails.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	
    /**
     * 生成订单接口
     * @param json
     * @return
     */
	public static GasOrder parseGasOrderResult(String json) {
		// There is no early return inside the branch, but the result is the same: the payload on
		// 100, otherwise the envelope or null.
		GasOrder result = JsonBuilder.toObject(json, GasOrder.class);
		if (result!=null && result.getMsgcode()==100) {
			result = JsonBuilder.toObject(result.getMsg(), GasOrder.class);
			result.setMsgcode(100);
		}
		return result;
	}
	
    
	/**
	 * 场地优惠总额
	 * @param json
	 * @return
	 */
	public static GasRecordTotal parseGasRecordTotal(String json) {
		// Standard unwrap for GasRecordTotal.
		GasRecordTotal total = JsonBuilder.toObject(json, GasRecordTotal.class);
		if (total!=null && total.getMsgcode()==100) {
			total = JsonBuilder.toObject(total.getMsg(), GasRecordTotal.class);
			total.setMsgcode(100);
			return total;
		}
		return total;
	}
	
	// 解析用户车系信息
	public static CarInfo parseICarPropertyResult(String json) {
		// Standard unwrap of the car series data into a new CarInfo.
		CarInfo property = JsonBuilder.toObject(json, CarInfo.class);
		if (property!=null && property.getMsgcode()==100) {
			property = JsonBuilder.toObject(property.getMsg(), CarInfo.class);
			property.setMsgcode(100);
			return property;
		}
		return property;
	}
	
	/**
	 * 解析爱车列表
	 * @param json
	 * @return
	 * @throws JSONException 
	 */
	public static ICarList parseICarList(String json) throws JSONException {
		// The envelope is kept and its public carArray field is filled from the msg array.
		ICarList carList = JsonBuilder.toObject(json, ICarList.class);
		if (carList!=null && carList.getMsgcode() == 100) {
			JSONArray jsonArray = new JSONArray(carList.getMsg());
			// The array is sized to the JSON array length, so JSON index i maps to carArray[i]. An
			// empty array gives a zero-length array, not null.
			carList.carArray = new ICarInfo[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json2 = (JSONObject) jsonArray.get(i);
				ICarInfo iCarInfo = JsonBuilder.toObject(json2.toString(),
						ICarInfo.class);
				carList.carArray[i] = iCarInfo;
			}
		}
		// msgcode is not set again; on success the envelope still holds 100.
		return carList;
	}
	
	
	/**
	 * 解析发票抬头
	 * @param json
	 * @return
	 * @throws JSONException
	 */
	public static InvoiceList parseInvoiceList(String json) throws JSONException{
		// Same array fill as parseICarList, into the public InvoiceList field of the kept
		// envelope.
		InvoiceList invoiceList = JsonBuilder.toObject(json, InvoiceList.class);
		if (invoiceList!=null && invoiceList.getMsgcode() == 100) {
			JSONArray jsonArray = new JSONArray(invoiceList.getMsg());
			invoiceList.InvoiceList = new Invoice[jsonArray.length()];
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = (JSONObject) jsonArray.get(i);
				Invoice carInfo = JsonBuilder.toObject(object.toString(), Invoice.class);
				// Logs each raw invoice element under the tag System.out before storing it.
				Log.i("System.out", "解析发票信息  ："+object.toString());
				invoiceList.InvoiceList[i] = carInfo;
			}
			invoiceList.setMsgcode(100);
		}
		return invoiceList;
	}
	
	/**
	 * Standard unwrap for UGoldRecordList.
	 */
	public static UGoldRecordList parseUGoldRecordList(String json){
		UGoldRecordList uGoldRecordList = JsonBuilder.toObject(json, UGoldRecordList.class);
		if(uGoldRecordList!=null && uGoldRecordList.getMsgcode()==100){
			uGoldRecordList = JsonBuilder.toObject(uGoldRecordList.getMsg(), UGoldRecordList.class);
			uGoldRecordList.setMsgcode(100);
			// The logged msgcode is always 100 here, since it was just set.
			Log.i("System.out", "JsonParse getMsgcode  ："+uGoldRecordList.getMsgcode());
			return uGoldRecordList;
		}
		return uGoldRecordList;
	}
	
	/**
	 * Standard unwrap for QuestionnaireList without an early return.
	 */
	public static QuestionnaireList parseQuestionnaireList(String json){
		QuestionnaireList questionnaireList = JsonBuilder.toObject(json, QuestionnaireList.class);
		if(questionnaireList!=null && questionnaireList.getMsgcode()==100){
			questionnaireList = JsonBuilder.toObject(questionnaireList.getMsg(), QuestionnaireList.class);
			questionnaireList.setMsgcode(100);
		}
		return questionnaireList;
	}
	
	/**
	 * Standard unwrap for UserAlert.
	 */
	public static UserAlert parseUserAlert(String json){
		UserAlert alert = JsonBuilder.toObject(json, UserAlert.class);
		if(alert!=null && alert.getMsgcode()==100){
			alert = JsonBuilder.toObject(alert.getMsg(), UserAlert.class);
			alert.setMsgcode(100);
			return alert;
		}
		return alert;
	}
	
	
	/**
	 * 解析获取油卡城市列表
	 * @param json
	 * @return
	 */
	public static OilCardCityList parseOilCardCityList(String json){
		// OilCardCityList payload replaces the envelope on code 100.
		OilCardCityList city = JsonBuilder.toObject(json, OilCardCityList.class);
		if (city!=null && city.getMsgcode()==100) {
			city = JsonBuilder.toObject(city.getMsg(), OilCardCityList.class);
			city.setMsgcode(100);
			return city;
		}
		return city;
	}
	
	/**
	 * 获取城市油卡列表
	 * @param json
	 * @return
	 */
	public static OilCardList parseOilCardList (String json){
		// The local variable named List shadows the type name only inside this method; the logic
		// is the standard unwrap.
		OilCardList List = JsonBuilder.toObject(json, OilCardList.class);
		if (List!=null && List.getMsgcode()==100) {
			List = JsonBuilder.toObject(List.getMsg(), OilCardList.class);
			List.setMsgcode(100);
			return List;
		}
		return List;
	}
	
	
	/**
	 * 
	 *获取油卡详情
	 * @param json
	 * @return
	 */
	public static OilCardDetails parseOilCardDetails (String json){
		// Standard unwrap for OilCardDetails.
		OilCardDetails Details = JsonBuilder.toObject(json, OilCardDetails.class);
		if (Details!=null && Details.getMsgcode()==100) {
			Details = JsonBuilder.toObject(Details.getMsg(), OilCardDetails.class);
			Details.setMsgcode(100);
			return Details;
		}
		return Details;
	}
	
	/**
	 * 
	 *检测油卡面值是否可以充值
	 * @param json
	 * @return
	 */
	public static OilCardRecharge parseOilCardRecharge (String json){
		// Standard unwrap for OilCardRecharge.
		OilCardRecharge Recharge= JsonBuilder.toObject(json, OilCardRecharge.class);
		if (Recharge!=null && Recharge.getMsgcode()==100) {
			Recharge = JsonBuilder.toObject(Recharge.getMsg(), OilCardRecharge.class);
			Recharge.setMsgcode(100);
			return Recharge;
		}
		return Recharge;
	}
	
	/**
	 * 
	 *发现页接口
	 * @param json
	 * @return
	 */
	public static Discover parseDiscover (String json){
		// Standard unwrap for Discover.
		Discover discover= JsonBuilder.toObject(json, Discover.class);
		if (discover!=null && discover.getMsgcode()==100) {
			discover = JsonBuilder.toObject(discover.getMsg(), Discover.class);
			discover.setMsgcode(100);
			return discover;
		}
		return discover;
	}
	
	/**
	 * 获取油卡列表
	 * @param json
	 * @return
	 */
	public static MyOilCardList parseMyOilCardList (String json) throws JSONException{
		// msg is an array of MyOilCardInfo objects, collected into a list set on the kept
		// envelope.
		MyOilCardList oilCardList= JsonBuilder.toObject(json, MyOilCardList.class);
		if (oilCardList!=null && oilCardList.getMsgcode()==100) {
			// Non-array msg text throws JSONException out of this method.
			JSONArray jsonArray = new JSONArray(oilCardList.getMsg());  
			List<MyOilCardInfo> list = new ArrayList<MyOilCardInfo>();
			for(int i=0;i<jsonArray.length();i++){ 
				MyOilCardInfo myOilCardInfo = JsonBuilder.toObject(((JSONObject) jsonArray.get(i)).toString(), MyOilCardInfo.class);
				list.add(myOilCardInfo);
			}
			oilCardList.setList(list);
			oilCardList.setMsgcode(100);
			return oilCardList;
		}
		return oilCardList;
	}
	
	/**
	 * 京东支付查询
	 * @param json
	 * @return
	 */
	public static JDPayQuery parseJDPayQuery (String json){
		// Standard unwrap for JDPayQuery.
		JDPayQuery query= JsonBuilder.toObject(json, JDPayQuery.class);
		if (query!=null && query.getMsgcode()==100) {
			query = JsonBuilder.toObject(query.getMsg(), JDPayQuery.class);
			query.setMsgcode(100);
			return query;
		}
		return query;
	}
	
	/**
	 * A single parse: the envelope is returned with msg still as raw text, for callers that handle
	 * the payload themselves.
	 */
	public static ResponseRet parseResponseRet(String json){
		return JsonBuilder.toObject(json, ResponseRet.class);
	}
	
	/**
	 * A single parse with no msgcode check; the result is whatever JsonBuilder maps from the text.
	 */
	public static EncodeJsonResult parseEncodeJson(String json){
		return JsonBuilder.toObject(json, EncodeJsonResult.class);
	}
	
	
	/** AKeyRefueling  */
	public static AKeyRefuelingGasStationInfo parseAKRGasStationList(String json){
		// Standard unwrap for AKeyRefuelingGasStationInfo.
		AKeyRefuelingGasStationInfo info = JsonBuilder.toObject(json, AKeyRefuelingGasStationInfo.class);
		if (info!=null && info.getMsgcode()==100) {
			info = JsonBuilder.toObject(info.getMsg(), AKeyRefuelingGasStationInfo.class);
			info.setMsgcode(100);
			return info;
		}
		return info;
	}
	
	
	/**
	 * 干货解析
	 * @param json
	 * @return
	 */
    @SuppressWarnings("unchecked")
	public static List<MachineGun> parseMachineGun(String json){
    	// The envelope is parsed as MachineGun only to read msgcode and msg. msg is then parsed as
    	// an array of MachineGun, and that list is the return value.
    	MachineGun result = JsonBuilder.toObject(json, MachineGun.class);
    	// This stays null unless the code is 100. The caller gets null both for unmappable input
    	// and for error responses, and cannot read the error message.
    	List<MachineGun> Msg = null;
    	if(result!=null && result.getMsgcode()==100){
    		Msg = JsonBuilder.toObjectArray(result.getMsg(), MachineGun.class);
    		result.setMsgcode(100);
    	}
		return Msg;
    }
    
    /***
     * app入口控制
     */
    public static AppSwitchEntity parseAppConfig(String json){
    	// Standard unwrap for AppSwitchEntity.
    	AppSwitchEntity entity = JsonBuilder.toObject(json, AppSwitchEntity.class);
    	if (entity!=null && entity.getMsgcode()==100){
    		entity =  JsonBuilder.toObject(entity.getMsg(), AppSwitchEntity.class);
    		entity.setMsgcode(100);
    		return entity;
    	}
		return entity;
    }
    
    /***
     * 首页附近加油站列表
     */
    public static NearStationList parseHomeStationList(String json){
    	// Standard unwrap for NearStationList.
    	NearStationList entity = JsonBuilder.toObject(json, NearStationList.class);
    	if (entity!=null && entity.getMsgcode()==100){
    		entity =  JsonBuilder.toObject(entity.getMsg(), NearStationList.class);
    		entity.setMsgcode(100);
    		return entity;
    	}
		return entity;
    }
    
    /***
     * 确认订单
     */
    public static ConfigOrder parseConfigOrder(String json){
    	// Standard unwrap for ConfigOrder.
    	ConfigOrder entity = JsonBuilder.toObject(json, ConfigOrder.class);
    	if (entity!=null && entity.getMsgcode()==100){
    		entity =  JsonBuilder.toObject(entity.getMsg(), ConfigOrder.class);
    		entity.setMsgcode(100);
    		return entity;
    	}
		return entity;
    }
    
    /**
     * 获取有未支付订单(临时订单)
     */
    public static Ordergroupdto parseNonPaymentOrder(String json){
    	// Ordergroupdto lives in a ui.view package but follows the same envelope contract of
    	// msgcode and msg.
    	Ordergroupdto entity = JsonBuilder.toObject(json, Ordergroupdto.class);
    	if (entity!=null && entity.getMsgcode()==100){
    		entity =  JsonBuilder.toObject(entity.getMsg(), Ordergroupdto.class);
    		entity.setMsgcode(100);
    		return entity;
    	}
		return entity;
    }
    
    /**
     * 发起临时支付订单
     * @param json
     */
    public static PayOrderInfoEntity parseTempOrder(String json){
    	// Standard unwrap for PayOrderInfoEntity.
    	PayOrderInfoEntity entity = JsonBuilder.toObject(json, PayOrderInfoEntity.class);
		if (entity != null && entity.getMsgcode() == 100) {
			entity = JsonBuilder.toObject(entity.getMsg(), PayOrderInfoEntity.class);
			entity.setMsgcode(100);
			return entity;
		}
		return entity;
    }
    
    /**
     * 发起需要用户配置订单
     * @param json
     */
    public static GasOrder parsePayOrder(String json){
    	// Same logic as parseGasOrderResult, returning a GasOrder payload on code 100.
    	GasOrder entity = JsonBuilder.toObject(json, GasOrder.class);
		if (entity != null && entity.getMsgcode() == 100) {
			entity = JsonBuilder.toObject(entity.getMsg(), GasOrder.class);
			entity.setMsgcode(100);
			return entity;
		}
		return entity;
    }
    /**
     * 开发票之前的加油明细接口
     * @param json
     */
    public static GasRecordInfo parseBuyOilDetails(String json){
    	// Standard unwrap for GasRecordInfo.
    	GasRecordInfo entity = JsonBuilder.toObject(json, GasRecordInfo.class);
		if (entity != null && entity.getMsgcode() == 100) {
			entity = JsonBuilder.toObject(entity.getMsg(), GasRecordInfo.class);
			entity.setMsgcode(100);
			return entity;
		}
		return entity;
    }
    
    /**
     * 解析 Hfax 初始化数据
     * @param json
     * @return
     * @throws JSONException 
     */
    public static Hfax parseHfaxInit(String json) throws JSONException {
		// Reads the envelope with org.json directly instead of JsonBuilder. Returns null for empty
		// input, a missing or non-100 msgcode, a missing msg, or an empty msg.
		if (!TextUtils.isEmpty(json)) {
			// Throws JSONException when json is not a JSON object; the method declares the
			// exception instead of catching it.
			JSONObject object = new JSONObject(json);
			// getString coerces a numeric msgcode to text, so both 100 and "100" in the JSON
			// match.
			if (object.has("msgcode") && "100".equals(object.getString("msgcode"))) {
				if (object.has("msg")) {
					String Result = object.getString("msg");
					if (!TextUtils.isEmpty(Result)) {
						// Logs the payload text under the welleren_test tag before mapping it to
						// Hfax.
						LogUtil.i("welleren_test", "-----JSON------" + Result);
						return JsonBuilder.toObject(Result, Hfax.class);
					}	
				}
			}
		}
		return null;
	}
    
    /**
     * 获取我的习惯油型
     * @param json
     */
    public static MyHabitOilTypesEntity parseMyHabitOilTypes(String json){
    	// Standard unwrap for MyHabitOilTypesEntity.
    	MyHabitOilTypesEntity entity = JsonBuilder.toObject(json, MyHabitOilTypesEntity.class);
		if (entity != null && entity.getMsgcode() == 100) {
			entity = JsonBuilder.toObject(entity.getMsg(), MyHabitOilTypesEntity.class);
			entity.setMsgcode(100);
			return entity;
		}
		return entity;
    }
    
    /**
     * 获取消息中心列表
     * @param json
     */
    public static MsgCenterListEntity parseMsgCenter(String json){
    	// The envelope is kept. On code 100, a non-empty msg is parsed as an array of
    	// MsgCenterEntity, while an empty msg leaves the list unset.
    	MsgCenterListEntity entity = JsonBuilder.toObject(json, MsgCenterListEntity.class);
		if (entity != null && entity.getMsgcode() == 100) {
			// 数据
			String jsonStr = entity.getMsg();
			if(!TextUtils.isEmpty(jsonStr)){
				// toObjectArray maps the whole array text in one call, unlike the
				// element-by-element org.json loops elsewhere in this class.
				List<MsgCenterEntity> list = JsonBuilder.toObjectArray(jsonStr, MsgCenterEntity.class);
				entity.setList(list);
				entity.setMsgcode(100);
			}
		}
		return entity;
    }
    
    /**
     * 获取新闻的刷新时间
     * @param json
     */
    public static NewsRefTimeEntity parseNewsReTime(String json){
    	NewsRefTimeEntity entity = JsonBuilder.toObject(json, NewsRefTimeEntity.class);
		if (entity != null && entity.getMsgcode() == 100) {
			entity = JsonBuilder.toObject(entity.getMsg(), NewsRefTimeEntity.class);
			entity.setMsgcode(100);
			return entity;
		}
		return entity;
    }
    
    /**
     * 获取我的资产列表
     * @param json
     */
    public static MyAssetListEntity parseMyAsset(String json) throws JSONException{
    	// Each array element is an object whose jsonMsg field is itself JSON text. Parsing happens
    	// in three levels: envelope, array element, then jsonMsg.
    	MyAssetListEntity entity = JsonBuilder.toObject(json, MyAssetListEntity.class);
		if (entity != null && entity.getMsgcode() == 100) {
			// 数据
			String jsonStr = entity.getMsg();
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int length = jsonArray.length();
				// Sized to the array length because exactly one entry is added per element.
				List<MyAssetEntity> list = new ArrayList<MyAssetEntity>(length);
				
				MyAssetEntity myAssetEntity;
				for (int i = 0; i < length; i++) {
					// getString coerces an object element to its JSON text, which JsonBuilder then
					// maps.
					myAssetEntity = JsonBuilder.toObject(jsonArray.getString(i), MyAssetEntity.class);
					
					// 私有信息
					String jsonMsg = myAssetEntity.getJsonMsg();
					// An empty jsonMsg leaves MyAssetJsonEntity unset on that element rather than
					// failing.
					if (!TextUtils.isEmpty(jsonMsg)) {
						MyAssetJsonEntity jsonEntity = JsonBuilder.toObject(jsonMsg, MyAssetJsonEntity.class);
						myAssetEntity.setMyAssetJsonEntity(jsonEntity);
					}
					
					list.add(myAssetEntity);
				}
				
				// msgcode is not restamped; the kept envelope already holds 100.
				entity.setList(list);
			}
		}
		return entity;
    }
    
    /**
     * 获取系统通知列表
     * @param json
     * @throws JSONException 
     */
    public static SysNotifyListEntity parseSysNotify(String json) throws JSONException{
    	// Same three-level parse as parseMyAsset, using the nested types SysNotify and
    	// SysNotifyJsonMsg.
    	SysNotifyListEntity entity = JsonBuilder.toObject(json, SysNotifyListEntity.class);
		if (entity != null && entity.getMsgcode() == 100) {
			// 数据
			String jsonStr = entity.getMsg();
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONArray jsonArray = new JSONArray(jsonStr);
				int length = jsonArray.length();
				List<SysNotifyListEntity.SysNotify> list = new ArrayList<SysNotifyListEntity.SysNotify>(length);
				
				SysNotifyListEntity.SysNotify sysNotify;
				for (int i = 0; i < length; i++) {
					// Each element is mapped as a SysNotify; its jsonMsg, when present, is parsed
					// next.
					sysNotify = JsonBuilder.toObject(jsonArray.getString(i), SysNotifyListEntity.SysNotify.class);
					
					// 私有信息
					String jsonMsg = sysNotify.getJsonMsg();
					// An empty jsonMsg skips the nested parse for that notification only.
					if (!TextUtils.isEmpty(jsonMsg)) {
						SysNotifyListEntity.SysNotifyJsonMsg jsonEntity = JsonBuilder.toObject(jsonMsg, SysNotifyListEntity.SysNotifyJsonMsg.class);
						sysNotify.setSysNotifyJsonMsg(jsonEntity);
					}
					
					list.add(sysNotify);
				}
				
				// The list is set only when msg was non-empty; otherwise the envelope returns
				// without it.
				entity.setListSysNotify(list);
				entity.setMsgcode(100);
			}
		}
		return entity;
    }
	
	/**
	 * Standard unwrap for CouponDataMap.
	 */
	public static CouponDataMap parseCouponInfo(String json){
		CouponDataMap result = JsonBuilder.toObject(json, CouponDataMap.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), CouponDataMap.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * Standard unwrap for CouponQrCode.
	 */
	public static CouponQrCode parseCouponQrCode(String json){
		CouponQrCode result = JsonBuilder.toObject(json, CouponQrCode.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), CouponQrCode.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * Standard unwrap for CouponStation.
	 */
	public static CouponStation parseCouponStation(String json){
		CouponStation result = JsonBuilder.toObject(json, CouponStation.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), CouponStation.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * Standard unwrap for StationInfoEntity.
	 */
	public static StationInfoEntity parseStationInfo(String json){
		StationInfoEntity result = JsonBuilder.toObject(json, StationInfoEntity.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), StationInfoEntity.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * Standard unwrap for a CoordinateTransfer payload.
	 */
	public static CoordinateTransfer coordinateTransfer(String json){
		CoordinateTransfer result = JsonBuilder.toObject(json, CoordinateTransfer.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), CoordinateTransfer.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * Standard unwrap for PlatesDishes.
	 */
	public static PlatesDishes platesDishes(String json){
		PlatesDishes result = JsonBuilder.toObject(json, PlatesDishes.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), PlatesDishes.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * 活动抽奖
	 * @param json
	 * @return
	 */
	public static AwardResult appDraw(String json){
		// Returns the AwardResult payload on code 100, otherwise the envelope.
		AwardResult result = JsonBuilder.toObject(json, AwardResult.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), AwardResult.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * 解析获取默认发票信息
	 * @return
	 */
	public static Invoice parseInvoice(String json){
		// Invoice serves as both envelope and payload type here, unlike parseInvoiceList, which
		// fills an array.
		Invoice result = JsonBuilder.toObject(json, Invoice.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), Invoice.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * 获取我的代金券列表
	 * @param json
	 * @return
	 */
	public static CashCouponList parseCashCoupon(String json){
		// Standard unwrap for CashCouponList.
		CashCouponList result = JsonBuilder.toObject(json, CashCouponList.class);
		if(result!=null && result.getMsgcode()==100){
			result = JsonBuilder.toObject(result.getMsg(), CashCouponList.class);
			result.setMsgcode(100);
			return result;
		}
		return result;
	}
	
	/**
	 * 获取我的代金券交易记录
	 * @param json
	 * @return
	 */
	public static List<CashCouponEntity> parseCashCouponTrade(String json){
		// Like parseMachineGun: the envelope is read only for its code, and the msg array becomes
		// the returned list.
		CashCouponEntity result = JsonBuilder.toObject(json, CashCouponEntity.class);
		// Null unless the code is 100, so error responses and unmappable input both yield null.
		List<CashCouponEntity> Msg = null;
    	if(result!=null && result.getMsgcode()==100){
    		Msg = JsonBuilder.toObjectArray(result.getMsg(), CashCouponEntity.class);
    		result.setMsgcode(100);
    	}
		return Msg;
	}
	
	/**
	 * Extracts the msg text from an envelope without mapping it to a type, collapsing every absent
	 * case to an empty string.
	 */
	private static String filterJson(String json){
		String Result = "";
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject object = new JSONObject(json);
				// Without a msgcode key nothing is extracted, and the empty Result is returned.
				if (object.has("msgcode")) {
					String msgcode = object.getString("msgcode");
					if ("100".equals(msgcode)) {
						if (object.has("msg")) {
							Result = object.getString("msg");
							// On success, an empty msg or the literal text "null" becomes "". For
							// example, {"msgcode":100,"msg":"null"} yields "".
							if (TextUtils.isEmpty(Result) || Result.equals("null")) {
								Result = "";
							}
							return Result;
						}	
					}else {
						// For any other code, msg is still returned when it is non-empty and not
						// "null", so the returned string alone does not show whether the call
						// succeeded.
						if (object.has("msg")) {
							String Msg = object.getString("msg");
							if (!TextUtils.isEmpty(Msg) && !Msg.equals("null")) {
								return Msg;
							}	
						}
					}
				}
			} catch (JSONException e) {
				// A malformed string is logged through printStackTrace and treated as empty rather
				// than thrown.
				e.printStackTrace();
			}
		}
		// Result is still "" when json is empty, when parsing fails, or when the code is 100 but
		// no msg key exists.
		return Result;
	}

}
