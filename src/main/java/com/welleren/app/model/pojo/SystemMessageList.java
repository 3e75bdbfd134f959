/*
 * Wraps the list of SystemMessage entries with the inherited ResponseRet fields. There is no
 * paging or count field, and the list is returned as is.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemMessageList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 2088900758186329244L;

	private List<SystemMessage> list;

	public List<SystemMessage> getList() {
		return list;
	}
}
