/*
 * Holds one page of GroupBuyingStation entries plus a total count, with the inherited ResponseRet
 * fields; both are read-only here.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 团购分页数据
 */
public class GroupBuyingList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 3558954917788467427L;

	private List<GroupBuyingStation> list;
	private int totalCount;

	public List<GroupBuyingStation> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
