/*
 * Holds one page of SaleDataSingle promotions plus a total count, with the inherited ResponseRet
 * fields. setList replaces the list but leaves totalCount unchanged, so the two can disagree.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 促销分页数据
 */
public class SaleData extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 1853377365984855104L;

	private List<SaleDataSingle> list;
	private int totalCount;

	public List<SaleDataSingle> getList() {
		return list;
	}

	public void setList(List<SaleDataSingle> list) {
		this.list = list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
