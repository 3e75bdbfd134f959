/*
 * Holds one page of CommentInfo entries for a station plus a total count, with the inherited
 * ResponseRet fields; totalCount reads 0 if never filled.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站评论分页数据
 */
public class StationComment extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 2535489074596827453L;

	private List<CommentInfo> list;
	private int totalCount;

	public List<CommentInfo> getList() {
		return list;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
