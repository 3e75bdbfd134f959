/*
 * Records one entry in a member's coin ledger. It holds ids linking the entry to trade, payment,
 * business and member records, the balance before the change and the change itself, int type and
 * status codes, a contact phone and an optional swap record. Each field is set on its own; the
 * class computes nothing from them.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class GoldCoinCoinConsumChargeItem implements Serializable {

    private static final long      serialVersionUID = -1592575707640661337L;

    // 金币流水单号
    private String                 id;
    // 金币类型
    private int                    changeType;
    // 交易流水号
    private String                 tradeNo;
    // 调整前金额
    private int                    oldMoney;
    // 变化金额
    private int                    changeMoney;
    // 金币变化备注
    private String                 remark;
    // 支付流水号
    private String                 linkSerialCode;
    // 关联业务ID
    private String                 linkId;
    // 收货人手机号
    private String                 phone;
    // 变更会员的ID
    private String                 memberID;
    // 支付状态
    private int                    payStatus;
    // 调整类型(0-入账 1-出账)
    private int                    tradeType;
    // 销账
    private GoldCoinCoinConsumChargeItemSwap swap;

    /**
     * Static, so bean introspection skips it as a property; it only exposes the constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Amounts here are int, capped at 2,147,483,647, while the amounts in the other classes are
     * long.
     */
    public int getChangeMoney() {
        return changeMoney;
    }

    public int getChangeType() {
        return changeType;
    }

    public String getId() {
        return id;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getLinkSerialCode() {
        return linkSerialCode;
    }

    public String getMemberID() {
        return memberID;
    }

    /**
     * No balance after the change is stored. Any such figure has to be worked out by callers from
     * oldMoney, changeMoney and tradeType.
     */
    public int getOldMoney() {
        return oldMoney;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPhone() {
        return phone;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * May be null when no swap record was set.
     */
    public GoldCoinCoinConsumChargeItemSwap getSwap() {
        return swap;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setChangeMoney(int changeMoney) {
        this.changeMoney = changeMoney;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setLinkSerialCode(String linkSerialCode) {
        this.linkSerialCode = linkSerialCode;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setOldMoney(int oldMoney) {
        this.oldMoney = oldMoney;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSwap(GoldCoinCoinConsumChargeItemSwap swap) {
        this.swap = swap;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }
}
