/*
 * Holds one page of gold-coin records and the total record count, on top of ResponseRet's fields.
 * It has getters only and is serializable.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * U金币记录分页数据
 */
public class UGoldRecordList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 4518871378952264576L;

	private UGoldRecordInfo[] list;
	private int totalCount;

	public UGoldRecordInfo[] getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
