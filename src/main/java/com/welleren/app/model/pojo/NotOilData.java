/*
 * Holds one purchase record: station, goods name, licence plate and pay time as strings, and
 * original price, amount, payment type, reward count and quantity as ints. Every field has a plain
 * getter and setter with no checks, so zero or negative values pass through unchanged.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class NotOilData implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay readable after compatible field changes. Changing it
	 * makes previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String stationname;
	private String goodsname;
	private String licenseplate;
	/**
	 * Kept as a String, so no date format is parsed or checked here.
	 */
	private String paytime;
	private int originalprice;//原价
	private int price;//金额
	private int paytype;//支付方式
	private int ugoldnum;//奖励U金币数量
	private int buyamount;//购买数量
	
	public String getStationname() {
		return stationname;
	}
	public void setStationname(String stationname) {
		this.stationname = stationname;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public String getLicenseplate() {
		return licenseplate;
	}
	public void setLicenseplate(String licenseplate) {
		this.licenseplate = licenseplate;
	}
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public int getOriginalprice() {
		return originalprice;
	}
	public void setOriginalprice(int originalprice) {
		this.originalprice = originalprice;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public int getPaytype() {
		return paytype;
	}
	public void setPaytype(int paytype) {
		this.paytype = paytype;
	}
	public int getUgoldnum() {
		return ugoldnum;
	}
	public void setUgoldnum(int ugoldnum) {
		this.ugoldnum = ugoldnum;
	}
	public int getBuyamount() {
		return buyamount;
	}
	public void setBuyamount(int buyamount) {
		this.buyamount = buyamount;
	}
	/**
	 * Exposes the serialization version through a static method; it is not an instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
