/*
 * Read-only view of a coupon template in a response (extends ResponseRet): deduction rule,
 * condition, titles and time window, all exposed by getters.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class AwardResult extends ResponseRet implements Serializable
{
	/**
	 * 抵扣金额， 比例抵扣，单位为： %
	 */
	private int deductAmount;
	/**
	 * 抵扣类型，0：比例抵扣；1：金额抵扣
	 */
	private int deductType;
	/**
	 * 满足条件，消费多少无优惠，单位：%
	 */
	private int leastCost;
	/**
	 * 模板Id
	 */
	private String templateId;
	/**
	 * 消费券活动主题
	 */
	private String shortTitle;
	/**
	 * 消费券活动简介
	 */
	private String name;
	/**
	 * 消费券活动开始时间
	 */
	private String beginTime;
	/**
	 * 消费券活动结束时间
	 */
	private String endTime;

	/**
	 * Read together with getDeductType: with type 0 a value of 10 is a 10% deduction, and with
	 * type 1 it is a fixed amount.
	 */
	public int getDeductAmount()
	{
		return deductAmount;
	}

	public int getDeductType()
	{
		return deductType;
	}

	public int getLeastCost()
	{
		return leastCost;
	}

	public String getTemplateId()
	{
		return templateId;
	}

	public String getShortTitle()
	{
		return shortTitle;
	}

	public String getName()
	{
		return name;
	}

	public String getBeginTime()
	{
		return beginTime;
	}

	public String getEndTime()
	{
		return endTime;
	}
}
