/*
 * Holds one name and value attribute pair of a goods item as two read-only strings; nothing
 * enforces unique names.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 商品属性
 */
public class GoodsProperty implements Serializable {

	private static final long serialVersionUID = 3602512929018071037L;

	private String propertyName;
	private String propertyValue;

	public String getPropertyName() {
		return propertyName;
	}

	public String getPropertyValue() {
		return propertyValue;
	}
}
