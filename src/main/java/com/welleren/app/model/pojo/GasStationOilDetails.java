/*
 * Holds one fuel's name and price as strings; only getters exist, so the values arrive through
 * direct field access.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

//加油站的燃油信息
public class GasStationOilDetails  implements Serializable {

	private static final long serialVersionUID = 203189541526485814L;
	private String oil;
	private String oilMoney;
	public String getOilMoney() {
		return oilMoney;
	}
	public String getOil() {
		return oil;
	}
	
}
