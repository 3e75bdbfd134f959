/*
 * Holds one refund reason as an id and its display text, both read-only strings.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 退款原因
 */
public class RefundCause implements Serializable {

	private static final long serialVersionUID = 379866291879455269L;

	private String id;
	private String content;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}
}
