/*
 * Response that adds a list of CommentReplyInfo replies to the fields inherited from ResponseRet;
 * the list is null until setList is called.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class StationCommentReply extends ResponseRet implements Serializable {
	
	private static final long serialVersionUID = 2061588044310375935L;
	private List<CommentReplyInfo> list;

	public List<CommentReplyInfo> getList() {
		return list;
	}

	public void setList(List<CommentReplyInfo> list) {
		this.list = list;
	}
	
	

}
