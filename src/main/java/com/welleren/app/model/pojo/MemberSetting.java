/*
 * Records one member-setting entry: its own id, the owning member id, a money amount, a pay
 * status, and creation and last-update times. All values pass through unchecked accessors, and
 * LoginInfo carries one of these as its memberSetting field.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class MemberSetting implements Serializable {

	private static final long serialVersionUID = -4547093895346662020L;
	private String id;
	private String memberId;
	/**
	 * The amount is a long while the times are strings, so this class does no date parsing and no
	 * ordering check.
	 */
	private long money;
	private String payStatus;
	private String lastUpdateTime;
	private String createdTime;
	public String getCreatedTime() {
		return createdTime;
	}
	public String getId() {
		return id;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public String getMemberId() {
		return memberId;
	}
	public long getMoney() {
		return money;
	}
	public String getPayStatus() {
		return payStatus;
	}
	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public void setMoney(long money) {
		this.money = money;
	}
	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}
}
