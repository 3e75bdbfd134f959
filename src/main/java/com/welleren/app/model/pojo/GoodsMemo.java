/*
 * Holds the descriptive text of a goods item in two read-only strings, privilege and site.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 商品说明
 */
public class GoodsMemo implements Serializable {

	private static final long serialVersionUID = 2132895705298438432L;

	private String privilege;
	private String site;

	public String getPrivilege() {
		return privilege;
	}

	public String getSite() {
		return site;
	}
}
