/*
 * Holds four strings, one per field Oil93, Oil97, Oil98 and Oild0. Because the field names start
 * with capitals, the setters assign them without "this."; the lowercase parameters differ only in
 * case.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/*
 * 得到油卡信息返回号码说明
 */
public class CardInfoOilNo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String   Oil93;
	private String   Oil97;
	private String   Oil98;
	private String   Oild0;
	public String getOil93() {
		return Oil93;
	}
	public String getOil97() {
		return Oil97;
	}
	public String getOil98() {
		return Oil98;
	}
	public String getOild0() {
		return Oild0;
	}
	public void setOil93(String oil93) {
		Oil93 = oil93;
	}
	public void setOil97(String oil97) {
		Oil97 = oil97;
	}
	public void setOil98(String oil98) {
		Oil98 = oil98;
	}
	public void setOild0(String oild0) {
		Oild0 = oild0;
	}
	

}
