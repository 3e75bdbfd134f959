/*
 * Holds the share settings for the page shown after fueling: a type code, the list of share
 * targets, and the content, link and logo to share.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 加油完成页的分享(红包)配置
 */
public class GasDoneButton implements Serializable {

	private static final long serialVersionUID = 2500184386167793832L;

	/**
	 * shareType is a primitive int, so it reads 0 if never filled.
	 */
	private int shareType;
	private List<String> shareWhere;
	private String shareContent;
	private String shareUrl;
	private String shareLogo;

	public int getShareType() {
		return shareType;
	}

	public List<String> getShareWhere() {
		return shareWhere;
	}

	public String getShareContent() {
		return shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareLogo() {
		return shareLogo;
	}
}
