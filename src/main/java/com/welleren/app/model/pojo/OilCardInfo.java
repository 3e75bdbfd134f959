/*
 * A small card summary with an id, a logo and three title strings (top, center and bottom). Each
 * has a plain getter and setter and is null until set.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class OilCardInfo implements Serializable {

	/**
	 * Serialization version id. Keep it unchanged while fields stay compatible so stored instances
	 * still deserialize.
	 */
	private static final long serialVersionUID = 7146417998959371279L;
	
	private String id;
	private String logo;
	private String titleTop;
	private String titleCenter;
	private String titleBottom;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getTitleTop() {
		return titleTop;
	}
	public void setTitleTop(String titleTop) {
		this.titleTop = titleTop;
	}
	public String getTitleCenter() {
		return titleCenter;
	}
	public void setTitleCenter(String titleCenter) {
		this.titleCenter = titleCenter;
	}
	public String getTitleBottom() {
		return titleBottom;
	}
	public void setTitleBottom(String titleBottom) {
		this.titleBottom = titleBottom;
	}
	
}
