/*
 * Holds one prize entry as three read-only strings (id, name, url); DrawList collects these.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 奖项
 */
public class DrawInfo implements Serializable {

	private static final long serialVersionUID = 449790500640391257L;

	private String id;
	private String drawName;
	private String url;

	public String getId() {
		return id;
	}

	public String getDrawName() {
		return drawName;
	}

	public String getUrl() {
		return url;
	}
}
