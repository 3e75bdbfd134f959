/*
 * Wraps the user's asset list with the inherited ResponseRet fields; the setter stores the given
 * list reference, so the list is shared, not copied.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 我的资产列表
 */
public class MyAssetListEntity extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 321984584280232163L;

	private List<MyAssetEntity> list;

	public List<MyAssetEntity> getList() {
		return list;
	}

	public void setList(List<MyAssetEntity> list) {
		this.list = list;
	}
}
