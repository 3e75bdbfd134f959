/*
 * Holds one discover-page ad: its name, image, link, and a funType code with its funName, all with
 * getters only. funType is a primitive int, so it reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 发现页广告
 */
public class DiscoverBanner implements Serializable {

	private static final long serialVersionUID = 153241157803961659L;

	private String adName;
	private String adImg;
	private String adUrl;
	private int funType;
	private String funName;

	public String getAdName() {
		return adName;
	}

	public String getAdImg() {
		return adImg;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public int getFunType() {
		return funType;
	}

	public String getFunName() {
		return funName;
	}
}
