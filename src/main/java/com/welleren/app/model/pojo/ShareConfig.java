/*
 * Holds share settings as read-only strings: title, button text, content, logo, the URL to share
 * and a second URL.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 分享配置
 */
public class ShareConfig implements Serializable {

	private static final long serialVersionUID = 3871095192249386028L;

	private String title;
	private String button;
	private String content;
	private String logo;
	private String shareUrl;
	/**
	 * Because this field is named getUrl, its getter is getGetUrl.
	 */
	private String getUrl;

	public String getTitle() {
		return title;
	}

	public String getButton() {
		return button;
	}

	public String getContent() {
		return content;
	}

	public String getLogo() {
		return logo;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getGetUrl() {
		return getUrl;
	}
}
