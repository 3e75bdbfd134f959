/*
 * Holds one promotion as an id, title, link, image URL and a time value; only time is settable.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 促销
 */
public class SaleDataSingle implements Serializable {

	private static final long serialVersionUID = 1474000435434924339L;

	private String id;
	private String title;
	private String url;
	private String imgUrl;
	/**
	 * time is a long with no unit stated here; it reads 0 if never filled, and setTime can
	 * overwrite it.
	 */
	private long time;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
