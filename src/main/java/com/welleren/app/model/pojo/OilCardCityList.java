/*
 * Pairs a list of province strings with a HashMap from string keys to lists of OilCardCityInfo.
 * The getters return the stored objects themselves, so changes a caller makes show up in this
 * instance.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class OilCardCityList extends ResponseRet implements Serializable {

	private static final long serialVersionUID = -8478607217953439682L;
	
	/**
	 * Declared as HashMap, so the setter rejects other Map types at compile time.
	 */
	private HashMap<String, List<OilCardCityInfo>> cityList;
	private List<String> provinceList;
	
	public HashMap<String, List<OilCardCityInfo>> getCityList() {
		return cityList;
	}
	public void setCityList(HashMap<String, List<OilCardCityInfo>> cityList) {
		this.cityList = cityList;
	}
	public List<String> getProvinceList() {
		return provinceList;
	}
	public void setProvinceList(List<String> provinceList) {
		this.provinceList = provinceList;
	}
	

}
