/*
 * Holds a created group-buying order with the inherited ResponseRet fields: trade number, amount,
 * pay template, notify URL and a nested SecurePay.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 团购订单
 */
public class GroupBuyingOrder extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 1884430590819831468L;

	private String tradeNo;
	/**
	 * money is a primitive long, so it reads 0 if never filled.
	 */
	private long money;
	private String payTemplate;
	private String notifyUrl;
	private SecurePay securepay;

	public String getTradeNo() {
		return tradeNo;
	}

	public long getMoney() {
		return money;
	}

	public String getPayTemplate() {
		return payTemplate;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public SecurePay getSecurepay() {
		return securepay;
	}
}
