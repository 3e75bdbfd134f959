/*
 * Holds the list of search-history keywords; the setter keeps the caller's list reference, so
 * later changes to that list show through.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索历史关键字
 */
public class HistoryKeyword implements Serializable {

	private static final long serialVersionUID = 508094582228274271L;

	private List<String> keywordList;

	public List<String> getKeywordList() {
		return keywordList;
	}

	public void setKeywordList(List<String> keywordList) {
		this.keywordList = keywordList;
	}
}
