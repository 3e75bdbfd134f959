/*
 * Describes one card in detail: identifiers, a logo, several text and title fields, station and
 * car identifiers, messages, a protocol URL, and long-valued recharge, gift and balance amounts.
 * Every member is a plain accessor with no validation or derived value. Each getter returns
 * exactly what was last stored: null for unset strings and 0 for unset numbers.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class OilCardDetails extends ResponseRet implements Serializable {

	/**
	 * An explicit version id keeps Java serialization compatible across compatible field changes.
	 * Editing it stops previously serialized instances from being read.
	 */
	private static final long serialVersionUID = 642886518442931878L;
	
	private String id;
	private String templateId;
	private String logo;
	private String gpsDetail;
	private String detail;
	private String titleTop;
	private String name;
	private String notice;
	private String titleCenter;
	private String stationName;
	private String carId;
	private String cardMsg;
	private String idMsg;
	/**
	 * Stored as a plain String; nothing here checks that it is a well-formed URL.
	 */
	private String protocolUrl;
	/**
	 * The three amounts are long, so values beyond the int range fit. This class fixes no unit for
	 * them.
	 */
	private long rechargeAmount;
	private long giftAmount;
	private long balance;
	/**
	 * An int rather than a boolean, so any integer can be stored. This class gives no meaning to
	 * particular values.
	 */
	private int isExistId;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getGpsDetail() {
		return gpsDetail;
	}
	public void setGpsDetail(String gpsDetail) {
		this.gpsDetail = gpsDetail;
	}
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public String getTitleTop() {
		return titleTop;
	}
	public void setTitleTop(String titleTop) {
		this.titleTop = titleTop;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNotice() {
		return notice;
	}
	public void setNotice(String notice) {
		this.notice = notice;
	}
	public String getTitleCenter() {
		return titleCenter;
	}
	public void setTitleCenter(String titleCenter) {
		this.titleCenter = titleCenter;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getCardMsg() {
		return cardMsg;
	}
	public void setCardMsg(String cardMsg) {
		this.cardMsg = cardMsg;
	}
	public String getIdMsg() {
		return idMsg;
	}
	public void setIdMsg(String idMsg) {
		this.idMsg = idMsg;
	}
	public String getProtocolUrl() {
		return protocolUrl;
	}
	public void setProtocolUrl(String protocolUrl) {
		this.protocolUrl = protocolUrl;
	}
	public long getRechargeAmount() {
		return rechargeAmount;
	}
	public void setRechargeAmount(long rechargeAmount) {
		this.rechargeAmount = rechargeAmount;
	}
	public long getGiftAmount() {
		return giftAmount;
	}
	public void setGiftAmount(long giftAmount) {
		this.giftAmount = giftAmount;
	}
	public long getBalance() {
		return balance;
	}
	public void setBalance(long balance) {
		this.balance = balance;
	}
	public int getIsExistId() {
		return isExistId;
	}
	public void setIsExistId(int isExistId) {
		this.isExistId = isExistId;
	}
	
	
	

}
