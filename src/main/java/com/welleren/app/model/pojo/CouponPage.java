/*
 * Holds one page of coupons and the total count. totalCount is stored apart from list.size(), so
 * it can exceed the page length, and it reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 优惠券分页数据
 */
public class CouponPage implements Serializable {

	private static final long serialVersionUID = 3912281805064683134L;

	private ArrayList<Coupon> list;
	private int totalCount;

	public ArrayList<Coupon> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
