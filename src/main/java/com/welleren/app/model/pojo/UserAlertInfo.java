/*
 * Holds one alert popup's type string, a numeric function type, a url and its content text. It
 * exposes its fields only through getters and is serializable.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 弹窗提醒
 */
public class UserAlertInfo implements Serializable {

	private static final long serialVersionUID = 550861741484988585L;

	private String alertType;
	private int funType;
	private String url;
	private String content;

	public String getAlertType() {
		return alertType;
	}

	public int getFunType() {
		return funType;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
