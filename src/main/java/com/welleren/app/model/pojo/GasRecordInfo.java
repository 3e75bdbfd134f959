/*
 * Describes one fuel purchase record: the money figures (original amount, balance part, final
 * payment, coupon discount, station reduction, savings, voucher, raw payment), U-coin counts, and
 * the car, fuel grade, place, payment type and identifiers. All money and U-coin fields are long
 * primitives, so unset ones read as 0. Fields are declared next to their accessors rather than at
 * the top. Several field names start with a capital letter and so differ in case from the
 * JavaBeans property names their accessors expose.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class GasRecordInfo  extends ResponseRet implements Serializable{

    private static final long serialVersionUID = 5228999271639186562L;
    
    private String buyOid;
    
    private long  orderMoney;  //订单原始金额
    
    private long  balance;  //余额支付金额
    
    private long  paymoney;  //最终支付金额
    
    private long  couponMoney;  //优惠金额
    
    private String  paymentDescription;//支付描述  
    
    private String groupOrderId; //订单组号
    	
    private long  subtractBalance; //加油站减免的金额
    
    /**
     * saveMoney and voucherAmount have getters but no setters, so in this class they change only
     * through direct field access.
     */
    private long  saveMoney;
    
    private long  voucherAmount;
    
    public long getSaveMoney() {
		return saveMoney;
	}
	public long getVoucherAmount() {
		return voucherAmount;
	}
	/**
	 * The bean property here is memberId while the field is MemberId, so mapping by field and
	 * mapping by accessor use different keys for the same value.
	 */
	public String getMemberId() {
		return MemberId;
	}
	public void setMemberId(String memberId) {
		// No this. is needed because the parameter memberId and the field MemberId differ in case;
		// the same pattern holds for the other capitalized fields.
		MemberId = memberId;
	}
	private String MemberId; 
    public String getCreatedTime() {
		return CreatedTime;
	}
	public void setCreatedTime(String createdTime) {
		CreatedTime = createdTime;
	}

	private String CreatedTime; 

    public String getTradeNo() {
		return TradeNo;
	}
	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}
	private String TradeNo; 

	public String getLicensePlate() {
		return LicensePlate;
	}
	public void setLicensePlate(String licensePlate) {
		LicensePlate = licensePlate;
	}
	private String  LicensePlate;  //车牌号
	/*
	 * 燃油标号
	 */
    public String getOctaneRating() {
		return OctaneRating;
	}
	public void setOctaneRating(String octaneRating) {
		OctaneRating = octaneRating;
	}
private String  OctaneRating; 
    
    public String getBuyOid() {
		return buyOid;
	}
	public void setBuyOid(String buyOid) {
		this.buyOid = buyOid;
	}
    public String getBuyOilAddress() {
		return BuyOilAddress;
	}
	public void setBuyOilAddress(String buyOilAddress) {
		BuyOilAddress = buyOilAddress;
	}
	
	private String BuyOilAddress;

    public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
    private String PayType;
    
    public long getOrderMoney() {
		return orderMoney;
	}
	public void setOrderMoney(long orderMoney) {
		this.orderMoney = orderMoney;
	}

    public String getGroupOrderId() {
		return groupOrderId;
	}
	public void setGroupOrderId(String groupOrderId) {
		this.groupOrderId = groupOrderId;
	}

    public String getPaymentDescription() {
		return paymentDescription;
	}
	public void setPaymentDescription(String paymentDescription) {
		this.paymentDescription = paymentDescription;
	}

    public long getBalance() {
		return balance;
	}
	public void setBalance(long balance) {
		this.balance = balance;
	}

    public long getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(long paymoney) {
		this.paymoney = paymoney;
	}
  
    public long getRawPayMoney() {
		return rawPayMoney;
	}
	public void setRawPayMoney(long rawPayMoney) {
		this.rawPayMoney = rawPayMoney;
	}
	/**
	 * Stored next to paymoney, but nothing in this class derives either value from the other.
	 */
	private long rawPayMoney;
  
    /**
     * getUGoldNum yields the bean property UGoldNum, because two leading capitals are kept, and
     * that matches this field's name.
     */
    public long getUGoldNum() {
		return UGoldNum;
	}
	public void setUGoldNum(long uGoldNum) {
		UGoldNum = uGoldNum;
	}
	private long UGoldNum;

    public long getRawUGoldNum() {
		return rawUGoldNum;
	}
	public void setRawUGoldNum(long rawUGoldNum) {
		this.rawUGoldNum = rawUGoldNum;
	}
	private long rawUGoldNum;

	/**
	 * A third amount beside orderMoney and paymoney; each is set on its own, with no check that
	 * they agree.
	 */
	private long buyOilMoney;//购买金额
    
	public long getBuyOilMoney() {
		return buyOilMoney;
	}
	public void setBuyOilMoney(long buyOilMoney) {
		this.buyOilMoney = buyOilMoney;
	}

	public long getCouponMoney() {
		return couponMoney;
	}
	public void setCouponMoney(long couponMoney) {
		this.couponMoney = couponMoney;
	}
	public long getSubtractBalance() {
		return subtractBalance;
	}
	public void setSubtractBalance(long subtractBalance) {
		this.subtractBalance = subtractBalance;
	}
}
