/*
 * Wraps the list of City entries; getCityList hands back the stored list, not a copy.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区数据
 */
public class CityList implements Serializable {

	private static final long serialVersionUID = 991485562316745058L;

	private List<City> cityList;

	public List<City> getCityList() {
		return cityList;
	}
}
