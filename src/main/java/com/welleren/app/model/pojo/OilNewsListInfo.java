/*
 * Pairs a long time value and a group name with the NewsInfo items belonging to that group.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class OilNewsListInfo implements Serializable {

	private static final long serialVersionUID = -5127826810670289632L;
	
	private long time;
	private String newsGroup;
	private List<NewsInfo> newsInfo;

	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getNewsGroup() {
		return newsGroup;
	}
	public void setNewsGroup(String newsGroup) {
		this.newsGroup = newsGroup;
	}
	public List<NewsInfo> getNewsInfo() {
		return newsInfo;
	}
	/**
	 * Because it is named setNewsInfos, JavaBeans-style lookup does not pair it with getNewsInfo
	 * as one newsInfo property.
	 */
	public void setNewsInfos(List<NewsInfo> newsInfo) {
		this.newsInfo = newsInfo;
	}
	

}
