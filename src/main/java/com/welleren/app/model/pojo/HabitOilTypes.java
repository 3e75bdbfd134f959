/*
 * Pairs an oil type's display name with its numeric id; oilId is an Integer, so it stays null
 * rather than 0 until set.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class HabitOilTypes implements Serializable{

	private String name;
	private Integer oilId;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getOilId() {
		return oilId;
	}
	public void setOilId(Integer oilId) {
		this.oilId = oilId;
	}
}
