/*
 * Holds one coupon: ids, names, a short title, the deduction type and amounts, a minimum spend,
 * state and product-type codes, and two pairs of time strings. Only some fields have setters
 * (name, shortTitle, deduction type and amount, beginTime, endTime, templateId), so a coupon can
 * be partly built or adjusted locally, while the rest stay as filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

	private static final long serialVersionUID = 4412214981953180148L;

	private String id;
	private String templateId;
	private String name;
	private String activityName;
	private String shortTitle;
	/**
	 * deductType, deductAmount, deductMaxAmount and leastCost are primitive ints, so any that were
	 * never filled read 0.
	 */
	private int deductType;
	private int deductAmount;
	private int deductMaxAmount;
	private int leastCost;
	private int state;
	private int useProductType;
	/**
	 * beginTime and endTime are settable while strBeginTime and strEndTime are read-only; the two
	 * pairs are stored separately and nothing keeps them in step.
	 */
	private String beginTime;
	private String endTime;
	private String strBeginTime;
	private String strEndTime;

	public String getId() {
		return id;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getActivityName() {
		return activityName;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public void setShortTitle(String shortTitle) {
		this.shortTitle = shortTitle;
	}

	public int getDeductType() {
		return deductType;
	}

	public void setDeductType(int deductType) {
		this.deductType = deductType;
	}

	public int getDeductAmount() {
		return deductAmount;
	}

	public void setDeductAmount(int deductAmount) {
		this.deductAmount = deductAmount;
	}

	public int getDeductMaxAmount() {
		return deductMaxAmount;
	}

	public int getLeastCost() {
		return leastCost;
	}

	public int getState() {
		return state;
	}

	public int getUseProductType() {
		return useProductType;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStrBeginTime() {
		return strBeginTime;
	}

	public String getStrEndTime() {
		return strEndTime;
	}
}
