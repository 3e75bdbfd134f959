/*
 * Group-buying order response holding the coupon-eligible amount, the amount paid, a
 * first-purchase flag, an octane rating and a GoodsStation held as convenienttobuy.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class UseGroupBuyingOrder  extends ResponseRet implements Serializable{
	private static final long serialVersionUID = 4118531529653277700L;
	private long buyOilMoney;//允许使用优惠券的团油金额
	/**
	 * payMoney is an int while buyOilMoney is a long, so comparing or subtracting them widens to
	 * long. Storing the difference back in an int needs a cast, which can overflow.
	 */
	private int payMoney;//实际支付金额
	/**
	 * The setter accepts any int, not only 0 or 1.
	 */
	private int firstBuyOil;//首次购买团油标示0:不是 1:是
	private String octaneRating;//辛烷级别
	private GoodsStation convenienttobuy;
	
	public long getBuyOilMoney() {
		return buyOilMoney;
	}
	public void setBuyOilMoney(long buyOilMoney) {
		this.buyOilMoney = buyOilMoney;
	}
	public int getPayMoney() {
		return payMoney;
	}
	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}
	public int getFirstBuyOil() {
		return firstBuyOil;
	}
	public void setFirstBuyOil(int firstBuyOil) {
		this.firstBuyOil = firstBuyOil;
	}
	public String getOctaneRating() {
		return octaneRating;
	}
	public void setOctaneRating(String octaneRating) {
		this.octaneRating = octaneRating;
	}
	public GoodsStation getConvenienttobuy() {
		return convenienttobuy;
	}
	public void setConvenienttobuy(GoodsStation convenienttobuy) {
		this.convenienttobuy = convenienttobuy;
	}
}
