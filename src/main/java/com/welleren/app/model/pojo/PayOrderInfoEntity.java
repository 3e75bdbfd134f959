package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any field
 * change alters it.
 */
public class PayOrderInfoEntity extends ResponseRet implements Serializable {

	private String tradeNo;
	private String memberId;
	/**
	 * payMoney and orderMoney are long fields, but their setters take int.
	 */
	private long payMoney;
	private long orderMoney;
	private String orderId;
	private OilCardMap oilCardMap;
	private List<BankCard> memberBankCardList;
	private long balance;
	private List<GasCoupon> couponDto;
	private int uGoldNum;//现有金币数量
	private int ugoldRate;//金币比例 
	private String buyoilMsg;
	private InitConfig initConfig;
	/**
	 * ugoldSwitch and ugoldNumAstrict are plain ints; this class limits neither to any range.
	 */
	private int ugoldSwitch;
	private int ugoldNumAstrict;
	
	public void setOilCardMap(OilCardMap oilCardMap) {
		this.oilCardMap = oilCardMap;
	}

	public OilCardMap getOilCardMap() {
		return oilCardMap;
	}

	public long getBalance() {
		return balance;
	}

	public void setBalance(long balance) {
		this.balance = balance;
	}

	public List<GasCoupon> getCouponDto() {
		return couponDto;
	}

	/**
	 * @return the memberBankCardList
	 */
	public List<BankCard> getMemberBankCardList() {
		return memberBankCardList;
	}

	/**
	 * @param memberBankCardList
	 *            the memberBankCardList to set
	 */
	public void setMemberBankCardList(List<BankCard> memberBankCardList) {
		this.memberBankCardList = memberBankCardList;
	}

	public String getBuyoilMsg() {
		return buyoilMsg;
	}

	public void setBuyoilMsg(String buyoilMsg) {
		this.buyoilMsg = buyoilMsg;
	}

	/**
	 * @return the ugoldSwitch
	 */
	public int getUgoldSwitch() {
		return ugoldSwitch;
	}

	/**
	 * @param ugoldSwitch the ugoldSwitch to set
	 */
	public void setUgoldSwitch(int ugoldSwitch) {
		this.ugoldSwitch = ugoldSwitch;
	}

	/**
	 * @return the ugoldNumAstrict
	 */
	public int getUgoldNumAstrict() {
		return ugoldNumAstrict;
	}

	/**
	 * @param ugoldNumAstrict the ugoldNumAstrict to set
	 */
	public void setUgoldNumAstrict(int ugoldNumAstrict) {
		this.ugoldNumAstrict = ugoldNumAstrict;
	}

	public InitConfig getInitConfig() {
		return initConfig;
	}

	public void setInitConfig(InitConfig initConfig) {
		this.initConfig = initConfig;
	}

	/**
	 * Accessors use a lower-case u (getuGoldNum and setuGoldNum), unlike getUgoldRate. Callers
	 * must use these exact names.
	 */
	public int getuGoldNum() {
		return uGoldNum;
	}

	public void setuGoldNum(int uGoldNum) {
		this.uGoldNum = uGoldNum;
	}

	public int getUgoldRate() {
		return ugoldRate;
	}

	public void setUgoldRate(int ugoldRate) {
		this.ugoldRate = ugoldRate;
	}

	public void setCouponDto(List<GasCoupon> couponDto) {
		this.couponDto = couponDto;
	}

	/**
	 * @return the tradeNo
	 */
	public String getTradeNo() {
		return tradeNo;
	}

	/**
	 * @param tradeNo
	 *            the tradeNo to set
	 */
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * @return the memberId
	 */
	public String getMemberId() {
		return memberId;
	}

	/**
	 * @param memberId
	 *            the memberId to set
	 */
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * @return the payMoney
	 */
	public long getPayMoney() {
		return payMoney;
	}

	/**
	 * @param i
	 *            the payMoney to set
	 */
	public void setPayMoney(int i) {
		this.payMoney = i;
	}

	/**
	 * @return the orderMoney
	 */
	public long getOrderMoney() {
		return orderMoney;
	}

	/**
	 * @param i
	 *            the orderMoney to set
	 */
	public void setOrderMoney(int i) {
		this.orderMoney = i;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}


}
