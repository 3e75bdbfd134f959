/*
 * Carries one request's settings to HttpEngine: URL, ordered text parameters, optional file
 * parameters, a tag for parsing, a method string and the gzip, retry, auth and encode flags. sort
 * defaults to "GET". HttpEngine sends "POST" as a form body, "POST_MUTIPLE" as multipart, and any
 * other value as GET with the parameters in the query.
 */
package com.welleren.app.command;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次HTTP数据请求：地址、参数、标签与发送方式。由 WelleRenGas 构建，交给 TaskManager 发送，
 * 返回数据由 HttpTagDispatch 按标签解析。
 */
public class HttpDataRequest {

	private String url;
	/**
	 * LinkedHashMap keeps insertion order, so the encoded query or body lists the parameters in
	 * the order they were added; adding a key again overwrites its value in place.
	 */
	private Map<String, String> urlParams = new LinkedHashMap<String, String>();
	/**
	 * Maps field name to local file path; only the "POST_MUTIPLE" path reads it, and null means no
	 * files.
	 */
	private Map<String, String> fileParams;
	private HttpTagDispatch.HttpTag tag;
	private String sort = "GET";
	private boolean gzip;
	/**
	 * When set, HttpEngine sends once more after a timeout or connect failure, but not after a
	 * non-200 status.
	 */
	private boolean retry;
	/**
	 * When set, HttpEngine adds the stored session id as "sessionid", unless that key is already
	 * present.
	 */
	private boolean needAuth;
	// 默认返回明文，仅设置后返回 {"encodemsg":"<3DES>"}
	private boolean needEncode = false;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void addUrlParams(String key, String value) {
		urlParams.put(key, value);
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public Map<String, String> getFileParams() {
		return fileParams;
	}

	public void setFileParams(Map<String, String> fileParams) {
		this.fileParams = fileParams;
	}

	public HttpTagDispatch.HttpTag getTag() {
		return tag;
	}

	public void setTag(HttpTagDispatch.HttpTag tag) {
		this.tag = tag;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public boolean isGzip() {
		return gzip;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	public boolean isRetry() {
		return retry;
	}

	public void setRetry(boolean retry) {
		this.retry = retry;
	}

	public boolean isNeedAuth() {
		return needAuth;
	}

	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public boolean isNeedEncode() {
		return needEncode;
	}

	public void setNeedEncode(boolean needEncode) {
		this.needEncode = needEncode;
	}

	@Override
	public String toString() {
		return sort + " " + url + " " + urlParams + " tag=" + tag;
	}
}
