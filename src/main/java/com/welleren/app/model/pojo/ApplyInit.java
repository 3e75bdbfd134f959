/*
 * Carries the data used to start a fuel purchase, on top of the BaseResponse fields. It holds the
 * remaining purchase amount, the usable coins, the member's cars and bank cards, invoice titles,
 * stations and a config object. Each setter stores the reference it is given, so the lists and
 * objects are shared with the caller, not copied. Nothing is checked or defaulted: objects stay
 * null and numbers stay 0 until set.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 加油初始化
 * 
 */
public class ApplyInit extends BaseResponse implements Serializable {

    private static final long           serialVersionUID = -745292804466837743L;

    /**
     * Kept as a String, unlike the long amount below it; this class fixes no format for it.
     */
    private String buyOil;
    private long buyOilSumMoney;// 剩余加油金额

    private long uGoldNum;//可用金币

    private List<MemberCar> memberCarList;//用户车辆信息

    private InitConfig initConfig;//相关参数配置
    private List<InvoiceInit> invoiceList;	// 发票抬头初始数据

    private List<GasStation> station;//加油站信息

    private List<BankCard> memberBankCardList;//银行卡信息

	public String getBuyOil() {
		return buyOil;
	}

	public long getBuyOilSumMoney() {
		return buyOilSumMoney;
	}

	public InitConfig getInitConfig() {
		return initConfig;
	}

	public List<InvoiceInit> getInvoiceList() {
		return invoiceList;
	}

	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}

	public List<MemberCar> getMemberCarList() {
		return memberCarList;
	}

	public List<GasStation> getStation() {
		return station;
	}

	/**
	 * The lowercase u after "get" is deliberate. Bean introspection derives the property name
	 * uGoldNum from this accessor, so renaming it changes the name that accessor-based mappers
	 * read and write.
	 */
	public long getuGoldNum() {
		return uGoldNum;
	}

	public void setBuyOil(String buyOil) {
		this.buyOil = buyOil;
	}

	public void setBuyOilSumMoney(long sumMoney) {
		this.buyOilSumMoney = sumMoney;
	}

	public void setInitConfig(InitConfig initConfig) {
		this.initConfig = initConfig;
	}

	public void setInvoiceList(List<InvoiceInit> invoiceList) {
		this.invoiceList = invoiceList;
	}

	public void setMemberBankCardList(List<BankCard> memberBankCardList) {
		this.memberBankCardList = memberBankCardList;
	}

	public void setMemberCarList(List<MemberCar> memberCarList) {
		this.memberCarList = memberCarList;
	}

	public void setStation(List<GasStation> station) {
		this.station = station;
	}

	public void setuGoldNum(long uGoldNum) {
		this.uGoldNum = uGoldNum;
	}

}
