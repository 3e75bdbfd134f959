/*
 * Records one entry of a fuel history: where the purchase was made and for which plate and grade,
 * when it happened, how it was paid, its trade number, a coin count and the amounts paid and
 * credited. Every field is a String except the three long amounts, which default to 0 when not
 * set. No method checks a value or ties one field to another.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class BuyOilRecordPayHistoryListItem implements Serializable {

    private static final long  serialVersionUID = 6515604842246967381L;

    /**
     * These field names start with a capital letter, so the setters assign them without "this.".
     * The lowercase parameter names differ only in case, and Java names are case-sensitive, so
     * there is no shadowing.
     */
    private String BuyOilAddress;
    private String LicensePlate;
    private String MemberId;
    private String OctaneRating;
    private String CreatedTime;
    private String PayType;
    private String TradeNo;
    private String buyOid;
    private long UGoldNum;
    private long balance; // 账户金额（实际上账金额，加上赠送金币等部分）
    private long payMoney;// 支付金额

    public long getBalance() {
        return balance;
    }

    public String getBuyOid() {
        return buyOid;
    }

    public String getBuyOilAddress() {
        return BuyOilAddress;
    }

    public String getCreatedTime() {
        return CreatedTime;
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public String getMemberId() {
        return MemberId;
    }

    public String getOctaneRating() {
        return OctaneRating;
    }

    public long getPayMoney() {
        return payMoney;
    }

    public String getPayType() {
        return PayType;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    /**
     * Unlike ApplyInit's getuGoldNum, this accessor is getUGoldNum. Bean introspection leaves a
     * name whose first two letters are capitals unchanged, so the derived property here is
     * UGoldNum, not uGoldNum.
     */
    public long getUGoldNum() {
        return UGoldNum;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setBuyOid(String buyOid) {
        this.buyOid = buyOid;
    }

    public void setBuyOilAddress(String buyOilAddress) {
        BuyOilAddress = buyOilAddress;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public void setLicensePlate(String licensePlate) {
        LicensePlate = licensePlate;
    }

    public void setMemberId(String memberId) {
        MemberId = memberId;
    }

    public void setOctaneRating(String octaneRating) {
        OctaneRating = octaneRating;
    }

    public void setPayMoney(long payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public void setUGoldNum(long uGoldNum) {
        UGoldNum = uGoldNum;
    }

}
