/*
 * Wraps a single Coupon offered for payment; getCoupon returns null if none was filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 可用于支付的优惠券
 */
public class GasCoupon implements Serializable {

	private static final long serialVersionUID = 3558990946274681892L;

	private Coupon coupon;

	public Coupon getCoupon() {
		return coupon;
	}
}
