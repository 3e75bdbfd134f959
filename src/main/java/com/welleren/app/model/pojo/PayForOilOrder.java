/*
 * Extends BaseResponse with order details: an int activityugold, a long buyOilMoney, an int
 * firstBuyOil, a member id and a trade number. All of them are set and read without checks.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;

public class PayForOilOrder extends BaseResponse implements Serializable {

	private static final long serialVersionUID = -49700246146517180L;
	private int activityugold;
	private long buyOilMoney;
	/**
	 * An int rather than a boolean, so the values that mark a first purchase are not restricted
	 * here; it stays 0 until set.
	 */
	private int firstBuyOil;
	private String memberId;
	private String tradeNo;

	public int getActivityugold() {
		return activityugold;
	}

	public long getBuyOilMoney() {
		return buyOilMoney;
	}

	public int getFirstBuyOil() {
		return firstBuyOil;
	}

	public String getMemberId() {
		return memberId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public void setActivityugold(int activityugold) {
		this.activityugold = activityugold;
	}

	public void setBuyOilMoney(long buyOilMoney) {
		this.buyOilMoney = buyOilMoney;
	}

	public void setFirstBuyOil(int firstBuyOil) {
		this.firstBuyOil = firstBuyOil;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}


}
