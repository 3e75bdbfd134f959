/*
 * Holds one home-page ad. It has the same shape as DiscoverBanner, but its image and link fields
 * are named imgUrl and url instead of adImg and adUrl; funType reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 首页广告
 */
public class HomeBannerInfo implements Serializable {

	private static final long serialVersionUID = 3019510501589216479L;

	private String adName;
	private String imgUrl;
	private String url;
	private int funType;
	private String funName;

	public String getAdName() {
		return adName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrl() {
		return url;
	}

	public int getFunType() {
		return funType;
	}

	public String getFunName() {
		return funName;
	}
}
