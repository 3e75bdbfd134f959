/*
 * Holds one car-brand list entry as a display name and its initial letter, both freely settable;
 * nothing checks that letter matches name.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 车辆品牌列表项(名称与首字母)
 */
public class BrandItem implements Serializable {

	private static final long serialVersionUID = 978359977210712456L;

	private String name;
	private String letter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}
}
