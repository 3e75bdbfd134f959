/*
 * Records one Ugold entry: ids for the entry, member, trade and link, int trade and change types,
 * int changeMoney and oldMoney, an int pay status, and a nested UgoldDate. The getters and setters
 * store and return values unchanged.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class Ugold implements Serializable{

	private static final long serialVersionUID = 3402442063070802864L;
	
	private String id;
	private String memberID;
	private String tradeNo;
	private int tradeType;
	private int changeType;
	/**
	 * changeMoney and oldMoney are ints, unlike the long amounts in LoginInfo, so they cannot hold
	 * values above Integer.MAX_VALUE. Nothing here relates one to the other.
	 */
	private int changeMoney;
	private int oldMoney;
	private String linkId;
	private int payStatus;
	/**
	 * A non-null swap must itself be Serializable for a Ugold to be Java-serialized.
	 */
	private UgoldDate swap;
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
	public String getMemberID() {
		return memberID;
	}
	public int getOldMoney() {
		return oldMoney;
	}
	public int getPayStatus() {
		return payStatus;
	}
	public UgoldDate getSwap() {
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
	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}
	public void setOldMoney(int oldMoney) {
		this.oldMoney = oldMoney;
	}
	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}
	public void setSwap(UgoldDate swap) {
		this.swap = swap;
	}
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}
	
	
	
}
