package com.welleren.app.model;

import java.io.Serializable;

/**
 * The server's reply envelope: msgcode 100 is success, any other code comes with the text in msg.
 */
public class ResponseRet implements Serializable {

	private static final long serialVersionUID = 1L;

	private int msgcode;
	private String msg;

	public int getMsgcode() {
		return msgcode;
	}

	public void setMsgcode(int msgcode) {
		this.msgcode = msgcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
