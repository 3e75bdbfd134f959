/*
 * Holds one AliSecureInfo and one WXSecureInfo, each set independently, so either may be null.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class SecurePay implements Serializable {

	/**
	 * Keep unchanged while fields stay compatible.
	 */
	private static final long serialVersionUID = 7614901974210528128L;

	private AliSecureInfo ali;
	private WXSecureInfo wx;

	public AliSecureInfo getAli() {
		return ali;
	}

	public void setAli(AliSecureInfo ali) {
		this.ali = ali;
	}

	public WXSecureInfo getWx() {
		return wx;
	}

	public void setWx(WXSecureInfo wx) {
		this.wx = wx;
	}

}
