/*
 * Holds one page of fuel records as an array plus a total count; getList returns the array itself,
 * so writes to its elements change this object.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 加油记录分页数据
 */
public class GasRecordList implements Serializable {

	private static final long serialVersionUID = 947453911980629347L;

	private GasRecordInfo[] list;
	private int totalCount;

	public GasRecordInfo[] getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
