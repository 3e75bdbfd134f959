/*
 * Response that adds a single UserAlertInfo, held as bury, to the ResponseRet fields; it is null
 * until setBury is called.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class UserAlert extends ResponseRet implements Serializable {

	private static final long serialVersionUID = 4543726341559235894L;
	private UserAlertInfo bury;

	public UserAlertInfo getBury() {
		return bury;
	}

	public void setBury(UserAlertInfo bury) {
		this.bury = bury;
	}
	
	

}
