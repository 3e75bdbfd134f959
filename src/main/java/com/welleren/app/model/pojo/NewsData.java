/*
 * Groups a list of NewsInfo entries under a group name.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class NewsData implements Serializable{
	
	private static final long serialVersionUID = 5745748400253900325L;
	private String newsGroup;
	private List<NewsInfo> newsInfo;
	
	public String getNewsGroup() {
		return newsGroup;
	}
	public List<NewsInfo> getNewsInfo() {
		return newsInfo;
	}
	public void setNewsGroup(String newsGroup) {
		this.newsGroup = newsGroup;
	}
	/**
	 * This setter is named setNewsInfos, though it assigns the same newsInfo field that
	 * getNewsInfo reads, so callers must use this name.
	 */
	public void setNewsInfos(List<NewsInfo> newsInfo) {
		this.newsInfo = newsInfo;
	}
}
