/*
 * Holds the result of a payment-status query as two int codes, state and record, plus the
 * inherited ResponseRet fields; both codes read 0 if never filled.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 京东支付结果查询
 */
public class JDPayQuery extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 2467862489857831672L;

	private int state;
	private int record;

	public int getState() {
		return state;
	}

	public int getRecord() {
		return record;
	}
}
