/*
 * Holds one bound card's id, bank name, card number, card type and kind; only id and bank name
 * have setters, so the other fields are read-only here and start as null.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 会员绑定的银行卡
 */
public class BankCard implements Serializable {

	private static final long serialVersionUID = 26397734712239231L;

	private String id;
	private String bankName;
	private String bankCardNo;
	private String cardType;
	private String kind;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public String getCardType() {
		return cardType;
	}

	public String getKind() {
		return kind;
	}
}
