/*
 * Holds commodity, pay type, hint, trade number, pay time and pay money, all as Strings with plain
 * getters and setters. Its field names match SysNotifyListEntity.SysNotifyJsonMsg, but this class
 * has accessors for all six fields.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class SystemMessageInfo implements Serializable {

	private static final long serialVersionUID = 8682089783676305692L;
	private String commodity;
	private String paytype;
	private String hint;
	private String tradeno;
	private String paytime;
	/**
	 * This is a String, so amounts are neither parsed nor checked here; "12.50" and "abc" are
	 * stored alike.
	 */
	private String paymoney;
	
	public String getCommodity() {
		return commodity;
	}
	public void setCommodity(String commodity) {
		this.commodity = commodity;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getHint() {
		return hint;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	public String getTradeno() {
		return tradeno;
	}
	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}
	public String getPaytime() {
		return paytime;
	}
	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}
	public String getPaymoney() {
		return paymoney;
	}
	public void setPaymoney(String paymoney) {
		this.paymoney = paymoney;
	}
	
	
	
}
