/*
 * Holds a fuel-card recharge order with the inherited ResponseRet fields: pay and trade numbers,
 * the amount, pay info and template strings, a nested SecurePay and a pay type.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 油卡充值订单
 */
public class OilCardRecharge extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 1501430007554681424L;

	private String payNo;
	private String outTradeNo;
	/**
	 * amount is a long and reads 0 if never filled.
	 */
	private long amount;
	private String payInfo;
	private String payTemplate;
	private SecurePay securepay;
	private String payType;

	public String getPayNo() {
		return payNo;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public long getAmount() {
		return amount;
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

	public String getPayType() {
		return payType;
	}

	/**
	 * payType is the only settable field, so it can be assigned after the order object exists,
	 * unlike the other fields.
	 */
	public void setPayType(String payType) {
		this.payType = payType;
	}
}
