/*
 * Holds the fuel card used for payment: its id and its balance, a long that reads 0 if never
 * filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 支付用的油卡
 */
public class OilCardMap implements Serializable {

	private static final long serialVersionUID = 2049242736370929705L;

	private String cardId;
	private long cardBalance;

	public String getCardId() {
		return cardId;
	}

	public long getCardBalance() {
		return cardBalance;
	}
}
