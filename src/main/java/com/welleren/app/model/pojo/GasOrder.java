/*
 * Carries the reply to placing a fuel order: the order and trade identifiers, payment-channel
 * data, coupons, reward and share objects, and a station with its goods, on top of the common
 * response fields inherited from ResponseRet. It holds data and does no work; whatever builds or
 * deserializes the reply fills it, and callers read it back through getters. The fields from
 * orderId through orderCreatedTime have getters but no setters. Within this class they change only
 * through direct field access, such as reflection-based deserialization, and otherwise read as
 * null.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class GasOrder extends ResponseRet implements Serializable{
	
	/**
	 * Fixed so that Java serialization treats the class as the same version after compatible
	 * edits; changing it makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5898931290798409055L;
    
    private   String orderId; // "订单号" 
    
    /**
     * Read-only here like orderId: there is a getter and no setter.
     */
    private   SecurePay securepay;
    
    private   String outTradeNo;    //"上海银联传入返回"
    
    private   String hfaxOrderNotify ;
    
    /**
     * Coupons attached to the order; the single coupon in couponMap is kept separately, and the
     * two are set and read independently.
     */
    private   List<Coupon> couponMapList;

    private   String orderCreatedTime ; //"订单创建时间"
    
    private   String payInfo;   //"百付宝传入返回"
    
    private   String notifyUrl;//"通知地址，最后都是支付宝回调接口"
    
    private ShareConfig staionShare;
    
    private GasDoneButton redEnvelope;
    
	/*
	 * 现金总共达多少钱.
	 */
   private    long     buyOilMoney ;
   
   /*
    * 未支付订单或支付失败，返回订单号，可使用该订单号继续支付；支付成功后返回空
    */
   private   String tradeNo;
   
   //账户名称
   private String holderName;
   
 //支付模板名称:	Alipay（支付宝）、 Baifubao（百付宝）、Hfax、Unionpay（银联） 
   private String payTemplate;
   
   /**
    * Primitive int: a missing value and an explicit 0 are indistinguishable to callers.
    */
   private int firstBuyOil;//首次加油标识
   
   private int activityugold;//获得U币数
   
   private String memberId;
   
   /**
    * givenType and callTag are plain int codes; 0 is also their value when never set.
    */
   private int givenType;
   
   private int callTag;
   
   /**
    * Single coupon, stored apart from couponMapList with its own setter.
    */
   private Coupon couponMap;
   
   private GasGiveUGold memberGiveUgold;
   
   /**
    * Read-only like orderId, with no setter.
    */
   private String randomCouponURL;//: 布券页面url
    
   /**
    * Station and its goods group, offered alongside the order; GoodsStation holds the list in
    * group.
    */
   private GoodsStation convenienttobuy;
   
   /**
    * This getter and the ones that follow, up to getOrderCreatedTime, have no matching setter.
    */
   public String getOrderId() {
       return orderId;
   }

    public SecurePay getSecurepay() {
        return securepay;
    }

    public String getPayInfo() {
        return payInfo;
    }
    
    public String getNotifyUrl() {
        return notifyUrl;
    }
    
    public String getOutTradeNo() {
        return outTradeNo;
    }
    
    public String getRandomCouponURL() {
        return randomCouponURL;
    }

    public String getHfaxOrderNotify() {
        return hfaxOrderNotify;
    }
    
   public List<Coupon> getCouponMapList() {
        return couponMapList;
    }

   public String getOrderCreatedTime() {
        return orderCreatedTime;
    }

    public long getBuyOilMoney() {
        return buyOilMoney;
    }

    public void setBuyOilMoney(long buyOilMoney) {
        this.buyOilMoney = buyOilMoney;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getPayTemplate() {
        return payTemplate;
    }

    public void setPayTemplate(String payTemplate) {
        this.payTemplate = payTemplate;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getFirstBuyOil() {
        return firstBuyOil;
    }

    public void setFirstBuyOil(int firstBuyOil) {
        this.firstBuyOil = firstBuyOil;
    }

    public int getActivityugold() {
        return activityugold;
    }

    public void setActivityugold(int activityugold) {
        this.activityugold = activityugold;
    }

    public int getGivenType() {
        return givenType;
    }

    public void setGivenType(int givenType) {
        this.givenType = givenType;
    }

    public int getCallTag() {
        return callTag;
    }

    public void setCallTag(int callTag) {
        this.callTag = callTag;
    }

    public Coupon getCouponMap() {
        return couponMap;
    }

    public void setCouponMap(Coupon couponMap) {
        this.couponMap = couponMap;
    }

    public GasGiveUGold getMemberGiveUgold() {
        return memberGiveUgold;
    }

    public void setMemberGiveUgold(GasGiveUGold memberGiveUgold) {
        this.memberGiveUgold = memberGiveUgold;
    }

    public GoodsStation getConvenienttobuy() {
        return convenienttobuy;
    }

    public void setConvenienttobuy(GoodsStation convenienttobuy) {
        this.convenienttobuy = convenienttobuy;
    }

    public ShareConfig getStaionShare() {
        return staionShare;
    }

    public void setStaionShare(ShareConfig staionShare) {
        this.staionShare = staionShare;
    }

    public GasDoneButton getRedEnvelope() {
        return redEnvelope;
    }

    public void setRedEnvelope(GasDoneButton redEnvelope) {
        this.redEnvelope = redEnvelope;
    }
}
