/*
 * Holds one side-menu icon as a type string and an image URL, both read-only.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 侧边菜单图标
 */
public class HpMenuIcon implements Serializable {

	private static final long serialVersionUID = 823184542685453141L;

	private String type;
	private String url;

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
