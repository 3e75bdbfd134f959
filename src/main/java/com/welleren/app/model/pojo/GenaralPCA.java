/*
 * Holds one province, city or district item as an id and a name, both settable, so callers can
 * build entries locally as well as read filled ones.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 省、市、区中的一项
 */
public class GenaralPCA implements Serializable {

	private static final long serialVersionUID = 3062365286595206752L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
