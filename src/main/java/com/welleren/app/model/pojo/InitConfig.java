/*
 * Holds startup configuration made of two String arrays, moneyConfig and chargeMoney, and a list
 * of KVConfig entries. The arrays and the list are stored and returned by reference, so a caller
 * that edits them changes this object's contents.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class InitConfig implements Serializable{
	private static final long serialVersionUID = 5935763097092440457L;

	private String[] moneyConfig;
    private String[] chargeMoney;
	private List<KVConfig> payConfig;
	public String[] getChargeMoney() {
		return chargeMoney;
	}
	public void setChargeMoney(String[] chargeMoney) {
		this.chargeMoney = chargeMoney;
	}
	public String[] getMoneyConfig() {
		return moneyConfig;
	}
	public void setMoneyConfig(String[] moneyConfig) {
		this.moneyConfig = moneyConfig;
	}
	public List<KVConfig> getPayConfig() {
		return payConfig;
	}
	public void setPayConfig(List<KVConfig> payConfig) {
		this.payConfig = payConfig;
	}
	
}
