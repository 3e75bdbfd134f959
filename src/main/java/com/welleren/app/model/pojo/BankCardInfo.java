/*
 * Holds the result of binding a bank card, alongside the fields inherited from ResponseRet. Every
 * field has only a getter, so values are filled reflectively or by deserialization.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 绑卡结果
 */
public class BankCardInfo extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 4550358123410922111L;

	private BankCard bankCard;
	private String channel;
	/**
	 * bindmoney is a primitive long, so it reads 0 rather than null if never filled.
	 */
	private long bindmoney;
	private String bankverifymsg;
	private String presentedMsg;

	public BankCard getBankCard() {
		return bankCard;
	}

	public String getChannel() {
		return channel;
	}

	public long getBindmoney() {
		return bindmoney;
	}

	public String getBankverifymsg() {
		return bankverifymsg;
	}

	public String getPresentedMsg() {
		return presentedMsg;
	}
}
