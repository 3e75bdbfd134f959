/*
 * Sums up a member's fuel payment history: a money total, the amount saved, a U-coin figure, and
 * the history list itself as a GasRecordList. Each field has a plain getter and setter, and unset
 * numbers read as 0.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class GasRecordTotal  extends ResponseRet implements Serializable{

    private static final long serialVersionUID = 211050915355685428L;
 
    private long sunmoney;  //连接口时候使用
    
    public long getSunmoney() {
		return sunmoney;
	}
	public void setSunmoney(long sunmoney) {
		this.sunmoney = sunmoney;
	}

	public GasRecordList getPayhistorylist() {
		return payhistorylist;
	}
	public void setPayhistorylist(GasRecordList payhistorylist) {
		this.payhistorylist = payhistorylist;
	}
	
	/**
	 * Held by reference, so the getter hands back the very list object that was set.
	 */
	private GasRecordList payhistorylist;
    
    public long getAmountsaved() {
		return amountsaved;
	}
	public void setAmountsaved(long amountsaved) {
		this.amountsaved = amountsaved;
	}
    private long amountsaved;   //总共加油了多少钱省下多少钱

    
    public long getUgold() {
		return ugold;
	}
	public void setUgold(long ugold) {
		this.ugold = ugold;
	}


	private long ugold; 

}
