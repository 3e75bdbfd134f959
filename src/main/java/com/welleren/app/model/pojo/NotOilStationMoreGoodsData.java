/*
 * Wraps the extra goods list for a station, as Goods entries, with the inherited ResponseRet
 * fields; there is no count or paging field.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站的更多商品
 */
public class NotOilStationMoreGoodsData extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 3685378730329526736L;

	private List<Goods> list;

	public List<Goods> getList() {
		return list;
	}
}
