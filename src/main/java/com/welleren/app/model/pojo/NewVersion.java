/*
 * Holds new-version info with the inherited ResponseRet fields: version number and name as
 * strings, a forced-update flag, a link and release text.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * 新版本信息
 */
public class NewVersion extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 2775934100927440454L;

	private String versionno;
	private String versionname;
	/**
	 * forcedupdate is an int flag, not a boolean, and it reads 0 if never filled.
	 */
	private int forcedupdate;
	private String link;
	private String content;

	public String getVersionno() {
		return versionno;
	}

	public String getVersionname() {
		return versionname;
	}

	public int getForcedupdate() {
		return forcedupdate;
	}

	public String getLink() {
		return link;
	}

	public String getContent() {
		return content;
	}
}
