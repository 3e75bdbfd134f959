/*
 * Response (extends ResponseRet) for a U-coin purchase, carrying the payment serial code and the
 * amount to pay.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class BuyUGoldOrder extends ResponseRet implements Serializable {

	private static final long serialVersionUID = -4371828650093111079L;
	
	//购买U币是的支付流水号
	private String paySerialCode;
	//购买UUBI是的支付金额
	private double payMoney;


	/**
	 * payMoney is a double, so decimal amounts such as 0.1 are not exact in binary; round before
	 * display or comparison.
	 */
	public double getPayMoney()
	{
		return payMoney;
	}

	public void setPayMoney(double payMoney)
	{
		this.payMoney = payMoney;
	}

	public String getPaySerialCode()
	{
		return paySerialCode;
	}

	public void setPaySerialCode(String paySerialCode)
	{
		this.paySerialCode = paySerialCode;
	}

}
