/*
 * Holds a pair of fields, an int k and a String v, along with three int constants with the values
 * 1, 2 and 3.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class PushMessage implements Serializable{
	/**
	 * The constants are static, so Java serialization skips them; only k and v form the serialized
	 * state.
	 */
	public static final int PUSH_NEWS = 1;
	public static final int PUSH_SALE=2;
	public static final int PUSH_MESSAGE=3;
	private static final long serialVersionUID = -531596280284755174L;
	private int k;
	private String v;
	public int getK() {
		return k;
	}
	public String getV() {
		return v;
	}
	public void setK(int k) {
		this.k = k;
	}
	public void setV(String v) {
		this.v = v;
	}
}
