/*
 * Holds a version's name and its size as a long. The class is Serializable with a fixed
 * serialVersionUID, so its serialized form stays readable only while that value is unchanged.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class NewVersionInfo implements Serializable{

	private static final long serialVersionUID = -3604067889578360957L;
	private String versionName;
	private long versionSize;
	public String getVersionName() {
		return versionName;
	}
	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	public long getVersionSize() {
		return versionSize;
	}
	public void setVersionSize(long versionSize) {
		this.versionSize = versionSize;
	}

}
