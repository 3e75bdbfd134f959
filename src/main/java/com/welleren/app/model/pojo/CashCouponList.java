/*
 * Wraps the user's cash coupon list with the inherited ResponseRet fields; getResultList returns
 * the stored list itself, or null if it was never filled.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 我的代金券列表
 */
public class CashCouponList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 4379088757099970095L;

	private List<CashCouponEntity> resultList;

	public List<CashCouponEntity> getResultList() {
		return resultList;
	}
}
