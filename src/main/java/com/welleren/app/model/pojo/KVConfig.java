/*
 * Describes one payment option as a key and value with icon and message text, optionally tied to
 * one BankCard, a list of BankCards and an OilCardMap. InitConfig keeps a list of these in
 * payConfig. Setters only assign and getters return the stored references, so the card list is
 * shared with whoever set it or reads it.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class KVConfig implements Serializable{
	private static final long serialVersionUID = 3098417904351369587L;
	private String value;
	private String key;
	private String payIcon;
	private String payMsg;
	private BankCard memberBankCard;
	private OilCardMap oilCardMap;
	private List<BankCard> memberBankCardList;
	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}

	public void setMemberBankCardList(List<BankCard> memberBankCardList) {
		this.memberBankCardList = memberBankCardList;
	}


	/**
	 * Explicit no-argument constructor; every field starts out null.
	 */
	public KVConfig (){}

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getPayIcon() {
		return payIcon;
	}
	public void setPayIcon(String payIcon) {
		this.payIcon = payIcon;
	}
	public String getPayMsg() {
		return payMsg;
	}
	public void setPayMsg(String payMsg) {
		this.payMsg = payMsg;
	}

	public BankCard getMemberBankCard() {
		return memberBankCard;
	}

	public void setMemberBankCard(BankCard memberBankCard) {
		this.memberBankCard = memberBankCard;
	}
	public OilCardMap getOilCardMap() {
		return oilCardMap;
	}

	public void setOilCardMap(OilCardMap oilCardMap) {
		this.oilCardMap = oilCardMap;
	}

	/**
	 * Prints all seven fields. The card, oil card map and card list parts use their own toString,
	 * so those classes decide how they look.
	 */
	@Override
	public String toString() {
		return "KVConfig{" +
				"value='" + value + '\'' +
				", key='" + key + '\'' +
				", payIcon='" + payIcon + '\'' +
				", payMsg='" + payMsg + '\'' +
				", memberBankCard=" + memberBankCard +
				", oilCardMap=" + oilCardMap +
				", memberBankCardList=" + memberBankCardList +
				'}';
	}
}
