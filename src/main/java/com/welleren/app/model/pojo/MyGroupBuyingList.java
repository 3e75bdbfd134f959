/*
 * Holds one page of the user's group-buying entries plus a total count, with the inherited
 * ResponseRet fields; totalCount reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 我的团购分页数据
 */
public class MyGroupBuyingList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 958526182193662248L;

	private List<MyGroupBuying> list;
	private int totalCount;

	public List<MyGroupBuying> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
