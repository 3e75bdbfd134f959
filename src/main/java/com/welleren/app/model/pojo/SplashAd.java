/*
 * Holds the launch-screen ad as an image URL and a link URL, both read-only.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 启动页广告
 */
public class SplashAd implements Serializable {

	private static final long serialVersionUID = 955419058617242132L;

	private String imgUrl;
	private String url;

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrl() {
		return url;
	}
}
