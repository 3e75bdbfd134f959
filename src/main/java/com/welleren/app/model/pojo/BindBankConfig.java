/*
 * Serializable holder of two bank-binding settings, each kept as a single String rather than a
 * parsed structure.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class BindBankConfig implements Serializable
{
	/**
	 * Fixed so Java-serialized copies remain readable after compatible changes.
	 */
	private static final long serialVersionUID = 1423441592289503246L;
	//银行配置 String 如（卡号位数限制,"6位"）
	private String noSupportCard;
	//支持得银行列表 String
	private String bankCardList;
	

	public String getNoSupportCard()
	{
		return noSupportCard;
	}

	public void setNoSupportCard(String noSupportCard)
	{
		this.noSupportCard = noSupportCard;
	}

	public String getBankCardList()
	{
		return bankCardList;
	}

	public void setBankCardList(String bankCardList)
	{
		this.bankCardList = bankCardList;
	}

	
}
