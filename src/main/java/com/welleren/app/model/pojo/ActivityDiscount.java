/*
 * Holds a product id and its discount. With no setters or constructor, the fields start as null
 * and 0.0 and can only be read here.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 加油站活动的油品优惠
 */
public class ActivityDiscount implements Serializable {

	private static final long serialVersionUID = 897180101126689080L;

	private String productId;
	private double discount;

	public String getProductId() {
		return productId;
	}

	public double getDiscount() {
		return discount;
	}
}
