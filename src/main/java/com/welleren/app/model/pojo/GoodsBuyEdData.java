/*
 * Holds one page of purchased goods with the inherited ResponseRet fields. The ArrayList is
 * returned as is, and totalCount reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 已购商品分页数据
 */
public class GoodsBuyEdData extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 423059371451006187L;

	private ArrayList<GoodsBuyEd> list;
	private int totalCount;

	public ArrayList<GoodsBuyEd> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
