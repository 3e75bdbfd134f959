/*
 * Describes one news item with identifiers for the item, its creator and station, and title and
 * display-title text. It also holds thumbnail, image and link URLs, body content, a status, a
 * showTop value, and show, begin, end, creation and update times. Every field is a string except
 * showTop, and each field has a getter and setter that store the value as given.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class NewsInfo implements Serializable {

	/**
	 * Changing this value stops NewsInfo objects serialized before the change from being read
	 * back.
	 */
	private static final long serialVersionUID = -3490913923599989723L;

	private String id;
	/**
	 * Spelled newsgroup here, while NewsData uses newsGroup, so any mapping by field name treats
	 * them as two different keys.
	 */
	private String newsgroup;
	private String creatorName;
	private String creatorId;
	private String stationId;
	private String title;
	private String thumbnailsUrl;
	private String showTitle;
	private String url;
	private String status;
	/**
	 * The only int field, so it is 0 when never set; its values are not constrained here.
	 */
	private int showTop;
	/**
	 * The times are plain strings; this class neither parses them nor checks that beginTime comes
	 * before endTime.
	 */
	private String showTime;
	private String beginTime;
	private String endTime;
	private String createdTime;
	private String lastUpdateTime;
	private String imgUrl;
	private String content;
	public String getBeginTime() {
		return beginTime;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getNewsgroup() {
		return newsgroup;
	}

	public String getShowTime() {
		return showTime;
	}

	public String getShowTitle() {
		return showTitle;
	}

	public int getShowTop() {
		return showTop;
	}

	public String getStationId() {
		return stationId;
	}

	public String getStatus() {
		return status;
	}

	public String getThumbnailsUrl() {
		return thumbnailsUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setNewsgroup(String newsgroup) {
		this.newsgroup = newsgroup;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public void setShowTitle(String showTitle) {
		this.showTitle = showTitle;
	}

	public void setShowTop(int showTop) {
		this.showTop = showTop;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setThumbnailsUrl(String thumbnailsUrl) {
		this.thumbnailsUrl = thumbnailsUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}


}
