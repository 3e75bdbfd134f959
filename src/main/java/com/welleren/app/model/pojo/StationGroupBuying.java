/*
 * Holds one page of a station's GroupBuying entries with the inherited ResponseRet fields; unlike
 * the other page types here it carries pageNo rather than totalCount.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站团购分页数据
 */
public class StationGroupBuying extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 3723380498030060822L;

	private List<GroupBuying> list;
	private int pageNo;

	public List<GroupBuying> getList() {
		return list;
	}

	public int getPageNo() {
		return pageNo;
	}
}
