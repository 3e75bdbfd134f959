/*
 * Collects the fields of a pre-order request: session and member ids, an oil address, an amount,
 * pay type and status, purposes, a pay password, a gun id, a license plate, an octane rating, a
 * bank id, a ugold amount and flag, and the invoice choice and name. The setters store values as
 * given, and toString turns the object into JSON through Gson.
 */
package com.welleren.app.model.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class PreOrder implements Serializable {

	private static final long serialVersionUID = 575527166110734498L;

	private String sessionid;
	private String memberid;
	private String oiladdress;
	/**
	 * paymoney and ugoldnum are longs that default to 0, and nothing here ties one to the other.
	 */
	private long paymoney;
	private String paytype;
	private String paystatus;
	private String purposes;
	private String paypwd;
	private String gunid;
	private String licenseplate;
	private String octanerating;
	private String bankid;
	private long ugoldnum;
	private String ugoldflag;
	/**
	 * The field keeps the is prefix, but its accessors are isTakeInvoice and setTakeInvoice. Gson
	 * works on fields, so the JSON key is isTakeInvoice, whereas JavaBean property tools would
	 * name it takeInvoice.
	 */
	private boolean isTakeInvoice;
	private String invoicename;

	public String getBankid() {
		return bankid;
	}

	public String getGunid() {
		return gunid;
	}

	public String getInvoicename() {
		return invoicename;
	}

	public String getLicenseplate() {
		return licenseplate;
	}

	public String getMemberid() {
		return memberid;
	}

	public String getOctanerating() {
		return octanerating;
	}

	public String getOiladdress() {
		return oiladdress;
	}

	public long getPaymoney() {
		return paymoney;
	}

	public String getPaypwd() {
		return paypwd;
	}

	public String getPaystatus() {
		return paystatus;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getPurposes() {
		return purposes;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUgoldflag() {
		return ugoldflag;
	}

	public long getUgoldnum() {
		return ugoldnum;
	}

	public boolean isTakeInvoice() {
		return isTakeInvoice;
	}

	public void setBankid(String bankid) {
		this.bankid = bankid;
	}

	public void setGunid(String gunid) {
		this.gunid = gunid;
	}

	public void setInvoicename(String invoicename) {
		this.invoicename = invoicename;
	}

	public void setLicenseplate(String licenseplate) {
		this.licenseplate = licenseplate;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public void setOctanerating(String octanerating) {
		this.octanerating = octanerating;
	}

	public void setOiladdress(String oiladdress) {
		this.oiladdress = oiladdress;
	}

	public void setPaymoney(long paymoney) {
		this.paymoney = paymoney;
	}

	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}

	public void setPaystatus(String paystatus) {
		this.paystatus = paystatus;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setPurposes(String purposes) {
		this.purposes = purposes;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setTakeInvoice(boolean isTakeInvoice) {
		this.isTakeInvoice = isTakeInvoice;
	}

	public void setUgoldflag(String ugoldflag) {
		this.ugoldflag = ugoldflag;
	}

	public void setUgoldnum(long ugoldnum) {
		this.ugoldnum = ugoldnum;
	}

	/**
	 * Keys in the output are the lowercase field names, and null String fields are omitted.
	 * paymoney, ugoldnum and isTakeInvoice always appear, in declaration order: a fresh instance
	 * with only paymoney set to 500 gives {"paymoney":500,"ugoldnum":0,"isTakeInvoice":false}.
	 */
	public String toString() {
		return new Gson().toJson(this);
	}

}
