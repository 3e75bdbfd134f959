/*
 * Holds one page of OilCardInfo entries plus a total count, with the inherited ResponseRet fields;
 * totalCount reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 油卡分页数据
 */
public class OilCardList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 603249547974164189L;

	private List<OilCardInfo> list;
	private int totalCount;

	public List<OilCardInfo> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
