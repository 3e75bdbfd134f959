/*
 * Holds a partner merchant identified only by its id string, which has no setter.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 合作商家
 */
public class Partner implements Serializable {

	private static final long serialVersionUID = 2114373950098206826L;

	private String id;

	public String getId() {
		return id;
	}
}
