/*
 * Group-buying response carrying a total oil purchase amount as a long, a list of DefaultICarInfo
 * cars and a list of OilGunInfo guns, each set and read through plain accessors.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class UseGroupBuyingInit extends ResponseRet implements Serializable{
	
	private static final long serialVersionUID = 742953128413235207L;
	private long buyOilSumMoney;//购买团油总金额
	private List<DefaultICarInfo> memberCarList;//车辆列表
	/**
	 * The list is null until set, so readers see an empty list and a missing one differently.
	 */
	private List<OilGunInfo> oilgun;

	public long getBuyOilSumMoney() {
		return buyOilSumMoney;
	}
	public void setBuyOilSumMoney(long buyOilSumMoney) {
		this.buyOilSumMoney = buyOilSumMoney;
	}
	public List<DefaultICarInfo> getMemberCarList() {
		return memberCarList;
	}
	public void setMemberCarList(List<DefaultICarInfo> memberCarList) {
		this.memberCarList = memberCarList;
	}
	public List<OilGunInfo> getOilgun() {
		return oilgun;
	}
	public void setOilgun(List<OilGunInfo> oilgun) {
		this.oilgun = oilgun;
	}
}
