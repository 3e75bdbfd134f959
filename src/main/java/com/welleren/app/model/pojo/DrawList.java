/*
 * Wraps a list of DrawInfo prizes with the inherited ResponseRet fields; setDrawList stores the
 * given list reference as is, so later changes to that list show through.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 奖项列表
 */
public class DrawList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 2128412379565463174L;

	private List<DrawInfo> drawList;

	public List<DrawInfo> getDrawList() {
		return drawList;
	}

	public void setDrawList(List<DrawInfo> drawList) {
		this.drawList = drawList;
	}
}
