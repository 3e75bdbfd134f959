/*
 * Holds the data for the fuel-purchase start screen: nearby stations or a fallback text, the
 * screen configuration, U-coin spending rules, the member's bank cards, cars and invoice details,
 * and first-order information. Each field is set and read through a plain getter and setter pair
 * with no checks, and the class extends ResponseRet for the shared response fields. The numeric
 * flags are primitive ints, so any flag that is never set reads as 0.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class GasPlaceInit extends ResponseRet implements Serializable{

	/**
	 * Fixed so that serialized instances stay loadable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -4350455574880765685L;
		
	private   List<GasStationInfo>   station;			//"附近加油站信息"
	
	/**
	 * Meant for display when station is empty or absent; nothing in this class keeps the two
	 * fields in step.
	 */
	private   String    noStation;//"看不到加油站的情况时候，返回用于显示的文字"
	
	private InitConfig initConfig;				//"返回配置的初始化界面信息对象"
	
	/**
	 * Stored as a String, so any numeric comparison against it needs parsing first.
	 */
	private String   buyOil;			    //最小购买金额
	
	private   long  uGoldNum;  //"使用的U币数量"
    
    private   long  buyOilSumMoney;
    
    private   int   ugoldUseRule	;   //"使用U币规则0：不使用u，1：固定使用，2：用户自己选择（默认值）（自由使用U币，uGoldNum为上一步用户选择使用的u币数量，如果是0则标识用户选择不使用u币进行支付）"
    
    private   int   ugoldRate	;	    //"10",//卡到消费金额的比率	
    
    private   int   ugoldNumAstrict	;  //"5000"	限制一次用的最大u币数量
    
	private List<BankCard> memberBankCardList;	// 银行卡列表
	
	/**
	 * Because the field is a primitive, an unset value is 0, which by the field's comment reads as
	 * a new user's first order.
	 */
	private   int    buyOilTag	;     //"标识是否新用户首单加油（默认是：0,不是：1）"
	
	private  int    totalCount; //首单加油之前加油的次数
	
	/**
	 * Likewise an unset switch is 0, the disabled state.
	 */
	private   int	ugoldSwitch;  //"0"  U币是否可以使用开关（0:默认开关不启用；1:表示开关启用）
	
	private   int 	selector;	//"1",  //支付方式（1、 选中返现券、直减券,否则0）
	
	private List<DefaultICarInfo> memberCarList;			//车辆信息
	private List<InvoiceInit> invoiceList;		//开票信息
	
	/**
	 * Several grades share one string, e.g. "92,95" splits on the comma into two entries.
	 */
	private String historyOctaneRating;//"93": "", //历史记录油品,多个使用逗号分隔，该字段为空则默认显示92
	
	private String buyoilMsg;
	
	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}
	public void setMemberBankCardList(List<BankCard> memberBankCardList) {
		this.memberBankCardList = memberBankCardList;
	}
	public List<GasStationInfo> getStation() {
		return station;
	}
	public void setStation(List<GasStationInfo> station) {
		this.station = station;
	}
	public String getNoStation() {
		return noStation;
	}
	public void setNoStation(String noStation) {
		this.noStation = noStation;
	}
	public String getBuyOil() {
		return buyOil;
	}
	public void setBuyOil(String buyOil) {
		this.buyOil = buyOil;
	}
	/**
	 * The lowercase u after get makes the JavaBeans property name uGoldNum, matching the field;
	 * getUGoldNum would instead yield the property UGoldNum.
	 */
	public long getuGoldNum() {
		return uGoldNum;
	}
	/**
	 * Named to match getuGoldNum, so bean introspection pairs the two as one writable property.
	 */
	public void setuGoldNum(long uGoldNum) {
		this.uGoldNum = uGoldNum;
	}
	public long getBuyOilSumMoney() {
		return buyOilSumMoney;
	}
	public void setBuyOilSumMoney(long buyOilSumMoney) {
		this.buyOilSumMoney = buyOilSumMoney;
	}

	public int getUgoldUseRule() {
		return ugoldUseRule;
	}
	public void setUgoldUseRule(int ugoldUseRule) {
		this.ugoldUseRule = ugoldUseRule;
	}
	
	public int getUgoldRate() {
		return ugoldRate;
	}
	public void setUgoldRate(int ugoldRate) {
		this.ugoldRate = ugoldRate;
	}
	public int getUgoldNumAstrict() {
		return ugoldNumAstrict;
	}
	public void setUgoldNumAstrict(int ugoldNumAstrict) {
		this.ugoldNumAstrict = ugoldNumAstrict;
	}
	public int getBuyOilTag() {
		return buyOilTag;
	}
	public void setBuyOilTag(int buyOilTag) {
		this.buyOilTag = buyOilTag;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getUgoldSwitch() {
		return ugoldSwitch;
	}
	public void setUgoldSwitch(int ugoldSwitch) {
		this.ugoldSwitch = ugoldSwitch;
	}

	public int getSelector() {
		return selector;
	}
	public void setSelector(int selector) {
		this.selector = selector;
	}
	public InitConfig getInitConfig() {
		return initConfig;
	}
	public void setInitConfig(InitConfig initConfig) {
		this.initConfig = initConfig;
	}
	
	public List<DefaultICarInfo> getMemberCarList() {
		return memberCarList;
	}
	public void setMemberCarList(List<DefaultICarInfo> memberCarList) {
		this.memberCarList = memberCarList;
	}
	public List<InvoiceInit> getInvoiceList() {
		return invoiceList;
	}
	public void setInvoiceList(List<InvoiceInit> invoiceList) {
		this.invoiceList = invoiceList;
	}
	public String getHistoryOctaneRating() {
		return historyOctaneRating;
	}
	public void setHistoryOctaneRating(String historyOctaneRating) {
		this.historyOctaneRating = historyOctaneRating;
	}
	public String getBuyoilMsg() {
		return buyoilMsg;
	}
	public void setBuyoilMsg(String buyoilMsg) {
		this.buyoilMsg = buyoilMsg;
	}
}
