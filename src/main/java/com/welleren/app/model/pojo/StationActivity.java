/*
 * Describes one station activity: the oil, pay type and banks it covers, a flat discount, a list
 * of ActivityDiscount use rules and a template id. All of these are plain fields set and read
 * through accessors.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class StationActivity implements Serializable {

	private static final long serialVersionUID = -6402024468831168833L;
	private String oil;
	private String payType;
	/**
	 * This is a single String, not a list, and this class does no splitting of it.
	 */
	private String bankList;
	/**
	 * This is a primitive double, so an absent discount reads as 0.0 and can't be told apart from
	 * an explicit zero.
	 */
	private double discount;
	private String templateId;
	private List<ActivityDiscount> useRuleList;
	
	public String getTemplateId() {
		return templateId;
	}
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}
	public String getOil() {
		return oil;
	}
	public void setOil(String oil) {
		this.oil = oil;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getBankList() {
		return bankList;
	}
	public void setBankList(String bankList) {
		this.bankList = bankList;
	}
	public double getDiscount() {
		return discount;
	}
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	public List<ActivityDiscount> getUseRuleList() {
		return useRuleList;
	}
	public void setUseRuleList(List<ActivityDiscount> useRuleList) {
		this.useRuleList = useRuleList;
	}
}
