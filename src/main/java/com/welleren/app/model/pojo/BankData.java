/*
 * Pairs a bank key string with an int logo value; unlike its neighbours it is neither Serializable
 * nor a ResponseRet.
 */
package com.welleren.app.model.pojo;

public class BankData
{
	private int bankLogo;
	private String bankKey;
	
	public String getBankKey()
	{
		return bankKey;
	}
	public void setBankKey(String bankKey)
	{
		this.bankKey = bankKey;
	}
	public int getBankLogo()
	{
		return bankLogo;
	}
	public void setBankLogo(int bankLogo)
	{
		this.bankLogo = bankLogo;
	}


}
