/*
 * Holds one of the user's fuel cards: id, name, logo and balance, all read-only; balance is a long
 * and reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 我的油卡
 */
public class MyOilCardInfo implements Serializable {

	private static final long serialVersionUID = 569399171639497660L;

	private String cardId;
	private String name;
	private String logo;
	private long balance;

	public String getCardId() {
		return cardId;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public long getBalance() {
		return balance;
	}
}
