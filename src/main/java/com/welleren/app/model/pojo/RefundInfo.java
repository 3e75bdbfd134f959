/*
 * Holds group-buying refund info: a message and a list of RefundCause entries, plus the inherited
 * ResponseRet fields. The list is returned as is, not copied.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 团购退款信息
 */
public class RefundInfo extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 1686132682059828074L;

	private String refundMsg;
	private List<RefundCause> causeList;

	public String getRefundMsg() {
		return refundMsg;
	}

	public List<RefundCause> getCauseList() {
		return causeList;
	}
}
