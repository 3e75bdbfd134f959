/*
 * Holds a created goods order with the inherited ResponseRet fields: trade numbers, the purchase
 * id, the amount, the pay info and template strings, and a nested SecurePay. Every field is
 * read-only.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 商品订单
 */
public class GoodsOrder extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 956234843705234501L;

	private String tradeNo;
	private String outTradeNo;
	private String memberbuygoodsid;
	/**
	 * money is a long, so a missing amount reads 0, which a caller cannot tell apart from a real
	 * zero.
	 */
	private long money;
	private String payInfo;
	private String payTemplate;
	private SecurePay securepay;

	public String getTradeNo() {
		return tradeNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getMemberbuygoodsid() {
		return memberbuygoodsid;
	}

	public long getMoney() {
		return money;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getPayTemplate() {
		return payTemplate;
	}

	public SecurePay getSecurepay() {
		return securepay;
	}
}
