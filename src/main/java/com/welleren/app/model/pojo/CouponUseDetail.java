/*
 * Holds the text of a coupon's usage notes as four read-only strings. deductType here is a String,
 * unlike the int field of the same name in Coupon.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 优惠券使用说明
 */
public class CouponUseDetail implements Serializable {

	private static final long serialVersionUID = 109092245113668012L;

	private String useLimit;
	private String deductType;
	private String useTime;
	private String useAddress;

	public String getUseLimit() {
		return useLimit;
	}

	public String getDeductType() {
		return deductType;
	}

	public String getUseTime() {
		return useTime;
	}

	public String getUseAddress() {
		return useAddress;
	}
}
