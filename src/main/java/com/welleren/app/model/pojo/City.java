/*
 * Holds one entry of province, city or district data as three read-only strings with no setters.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 省市区数据中的一项
 */
public class City implements Serializable {

	private static final long serialVersionUID = 1685997422460820970L;

	private String ci;
	private String cn;
	private String pci;

	public String getCi() {
		return ci;
	}

	public String getCn() {
		return cn;
	}

	public String getPci() {
		return pci;
	}
}
