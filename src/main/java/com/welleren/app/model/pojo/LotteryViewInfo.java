/*
 * Holds display text for a lottery screen: a title, three tip strings and an int type, each
 * reached through an unchecked getter and setter.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class LotteryViewInfo implements Serializable {

	private static final long serialVersionUID = 8659744175046485512L;
	private String title;
	private String lotteryTips;
	private String successTips;
	private String thanksTips;
	/**
	 * A primitive int, so it reads 0 until setType is called; no range is enforced here.
	 */
	private int type;
	public String getLotteryTips() {
		return lotteryTips;
	}
	public String getSuccessTips() {
		return successTips;
	}
	public String getThanksTips() {
		return thanksTips;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public void setLotteryTips(String lotteryTips) {
		this.lotteryTips = lotteryTips;
	}
	public void setSuccessTips(String successTips) {
		this.successTips = successTips;
	}
	public void setThanksTips(String thanksTips) {
		this.thanksTips = thanksTips;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}

}
