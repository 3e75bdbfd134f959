/*
 * Holds one city available for fuel cards as an id and a name, both read-only strings.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 油卡城市
 */
public class OilCardCityInfo implements Serializable {

	private static final long serialVersionUID = 3440994837037075706L;

	private String cityid;
	private String cityname;

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}
}
