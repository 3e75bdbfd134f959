/*
 * Configuration response that extends ResponseRet. It gathers a share image, a recharge message,
 * the seventeen-slot ShareConfigList, a BindBankConfig, a SplashAd and a list of HpMenuIcon
 * entries. All fields are plain references with no defaults, so each is null until set or
 * deserialized.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class SystemInitConfig extends ResponseRet implements Serializable {

	private static final long serialVersionUID = -8595660509613811138L;
	private String shareImg;
	private String rechargeMsg;
	private ShareConfigList shareConfigList;
	private BindBankConfig bankConfig;
	/**
	 * The value is kept as a String, so any numeric use needs parsing by the reader.
	 */
	private String buyUgold;//购买优购币默认值 优购币
	private SplashAd playAd;
	/**
	 * This is the only field without a setter, so it is filled only by reflection or
	 * deserialization.
	 */
	private List<HpMenuIcon> iconList;

	public List<HpMenuIcon> getIconList() {
		return iconList;
	}

	public ShareConfigList getShareConfigList() {
		return shareConfigList;
	}
	public void setShareConfigList(ShareConfigList shareConfigList) {
		this.shareConfigList = shareConfigList;
	}
	public String getShareImg() {
		return shareImg;
	}
	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}
	public String getRechargeMsg() {
		return rechargeMsg;
	}
	public void setRechargeMsg(String rechargeMsg) {
		this.rechargeMsg = rechargeMsg;
	}
	public String getBuyUgold() {
		return buyUgold;
	}
	public void setBuyUgold(String buyUgold) {
		this.buyUgold = buyUgold;
	}
	public BindBankConfig getBankConfig() {
		return bankConfig;
	}
	public void setBankConfig(BindBankConfig bankConfig) {
		this.bankConfig = bankConfig;
	}
	public SplashAd getPlayAd() {
		return playAd;
	}
	public void setPlayAd(SplashAd playAd) {
		this.playAd = playAd;
	}
}
