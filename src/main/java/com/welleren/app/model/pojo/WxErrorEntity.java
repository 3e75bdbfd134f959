/*
 * Collects an error code, description, error text and transaction string through setters only;
 * with no getters declared, ordinary calls cannot read these private fields back.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class WxErrorEntity implements Serializable {

	private int code;
	private String desc;
	private String errStr;
	private String transaction;

	public WxErrorEntity() {
	}

	public void setErrStr(String errStr) {
		this.errStr = errStr;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
