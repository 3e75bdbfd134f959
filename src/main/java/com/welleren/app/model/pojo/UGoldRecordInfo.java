/*
 * One UGold record made of identifiers (id, phone, memberID), two int amounts, three int codes,
 * trade and link references, and an attached GoldCoinCoinConsumChargeItemSwap. Every field has a
 * plain getter and setter, with no validation and no derived values.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class UGoldRecordInfo implements Serializable {

	private static final long serialVersionUID = -7388126853602039112L;
	private String id;
	private String phone;
	private String memberID;
	/**
	 * changeMoney and oldMoney are ints that default to 0 when absent, and no resulting balance is
	 * stored. Any int sum of the two wraps past 2,147,483,647: for example, 2,000,000,000 plus
	 * 200,000,000 gives -2,094,967,296.
	 */
	private int changeMoney;
	/**
	 * changeType, payStatus and tradeType are raw int codes; this class gives them no meaning and
	 * its setters accept any value.
	 */
	private int changeType;
	private int payStatus;
	private int tradeType;
	private int oldMoney;
	private String remark;
	private String tradeNo;
	private String linkSerialCode;
	private String linkId;
	private GoldCoinCoinConsumChargeItemSwap swap;

	public String getMemberID() {
		return memberID;
	}
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public String getTradeNo() {
		return tradeNo;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public String getLinkSerialCode() {
		return linkSerialCode;
	}
	public void setLinkSerialCode(String linkSerialCode) {
		this.linkSerialCode = linkSerialCode;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLinkId() {
		return linkId;
	}
	public void setLinkId(String linkId) {
		this.linkId = linkId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getChangeMoney() {
		return changeMoney;
	}
	public void setChangeMoney(int changeMoney) {
		this.changeMoney = changeMoney;
	}
	public int getOldMoney() {
		return oldMoney;
	}
	public void setOldMoney(int oldMoney) {
		this.oldMoney = oldMoney;
	}
	public int getChangeType() {
		return changeType;
	}
	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public int getTradeType() {
		return tradeType;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
	public GoldCoinCoinConsumChargeItemSwap getSwap() {
		return swap;
	}
	public void setSwap(GoldCoinCoinConsumChargeItemSwap swap) {
		this.swap = swap;
	}
	
}
