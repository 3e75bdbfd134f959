/*
 * Holds one system message: id, title, content, creation time, two int codes (msgType and flag)
 * and a nested SystemMessageInfo, all read-only.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 系统消息
 */
public class SystemMessage implements Serializable {

	private static final long serialVersionUID = 1592624984652643860L;

	private String id;
	private String title;
	private String content;
	private String createdTime;
	/**
	 * msgType and flag are primitive ints, so they read 0 if never filled; no constants for them
	 * are defined here.
	 */
	private int msgType;
	private int flag;
	private SystemMessageInfo msg;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public int getFlag() {
		return flag;
	}

	public SystemMessageInfo getMsg() {
		return msg;
	}
}
