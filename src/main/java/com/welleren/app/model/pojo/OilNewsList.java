/*
 * Wraps a list of OilNewsListInfo groups on top of ResponseRet. The list is returned as stored and
 * is null until set.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class OilNewsList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = -8811011315097977589L;
	
	private List<OilNewsListInfo> newsList;

	public List<OilNewsListInfo> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<OilNewsListInfo> newsList) {
		this.newsList = newsList;
	}
	
	

}
