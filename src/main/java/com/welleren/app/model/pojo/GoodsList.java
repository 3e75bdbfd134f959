/*
 * Holds one page of goods grouped by station, as GoodsStation entries, with the inherited
 * ResponseRet fields; totalCount is kept apart from the list's size.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品(按加油站)分页数据
 */
public class GoodsList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 3956710349460588914L;

	private ArrayList<GoodsStation> list;
	private int totalCount;

	public ArrayList<GoodsStation> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
