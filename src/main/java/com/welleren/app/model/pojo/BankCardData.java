/*
 * Extends ResponseRet so that the card list arrives together with the reply's msgcode and msg; the
 * list is null until it is set.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行卡列表(卡种查询、会员银行卡)
 */
public class BankCardData extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 3037373516595492523L;

	private ArrayList<BankCard> bankCards;

	public ArrayList<BankCard> getBankCards() {
		return bankCards;
	}

	public void setBankCards(ArrayList<BankCard> bankCards) {
		this.bankCards = bankCards;
	}
}
