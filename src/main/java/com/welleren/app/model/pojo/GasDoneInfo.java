/*
 * Mutable result of a completed fuel payment: member, name, payment, bank and station ids, the
 * trade number, original, actual and remaining money, purchase count, first-purchase and ugold
 * flags, and nested objects for given ugold, convenience-store goods, a coupon, station share
 * settings and a red-envelope button. Every field has a plain getter and setter.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class GasDoneInfo implements Serializable {

    /**
     * Fixed so that serialized objects still deserialize after recompiling, as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 7333235925271856441L;

    private String memberId;//会员ID
    private String name;//   用户姓名
    private String payId;//  支付流水号
    private String bankId;// 账户id
    private String stationId;// 油站id

    private String tradeNo;// String    交易流水号
    /**
     * Money fields are longs, unlike GasData's double paymoney; this class defines no unit or
     * conversion, so callers must know the scale the sender uses.
     */
    private long originalMoney;// long 原始金额
    private long actualMoney;// long    实际付款
    private long spareMoney;// long   账户余额

    private int buyAmount;
    /**
     * isFirst is a boolean while firstBuyOil is an int marker; the class keeps both and does not
     * keep them in step.
     */
    private boolean isFirst;// boolean 是否是首次加油
    private int firstBuyOil;// int 首次加油标记
    private int activityugold;// int 活动ugold标记
    /**
     * Nested objects are stored and returned by reference, with no copying or null checks.
     */
    private GasGiveUGold giveUGold;// JsonObject 赠送ugold
    private GoodsStation convenientToBuy;// JsonObject 便利店

    private String memberbuygoodsid;
    private int givenType;
    /**
     * givenType and callTag are ints with no values defined in this class; unset ones read as 0.
     */
    private int callTag;

    private Coupon couponMap;
    /**
     * The field and its accessors share the exact form staionShare, so any name-based mapping must
     * use that key as written.
     */
    private ShareConfig staionShare;
    private GasDoneButton redEnvelope;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public long getOriginalMoney() {
        return originalMoney;
    }

    public void setOriginalMoney(long originalMoney) {
        this.originalMoney = originalMoney;
    }

    public long getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(long actualMoney) {
        this.actualMoney = actualMoney;
    }

    public long getSpareMoney() {
        return spareMoney;
    }

    public void setSpareMoney(long spareMoney) {
        this.spareMoney = spareMoney;
    }

    public int getBuyAmount() {
        return buyAmount;
    }

    public void setBuyAmount(int buyAmount) {
        this.buyAmount = buyAmount;
    }

    /**
     * Named isFirst and setFirst by the boolean bean convention, so bean tools see a property
     * named first while the field itself is isFirst.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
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

    public GasGiveUGold getGiveUGold() {
        return giveUGold;
    }

    public void setGiveUGold(GasGiveUGold giveUGold) {
        this.giveUGold = giveUGold;
    }

    public GoodsStation getConvenientToBuy() {
        return convenientToBuy;
    }

    public void setConvenientToBuy(GoodsStation convenientToBuy) {
        this.convenientToBuy = convenientToBuy;
    }

    public String getMemberbuygoodsid() {
        return memberbuygoodsid;
    }

    public void setMemberbuygoodsid(String memberbuygoodsid) {
        this.memberbuygoodsid = memberbuygoodsid;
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
