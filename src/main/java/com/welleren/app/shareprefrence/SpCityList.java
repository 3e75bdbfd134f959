/*
 * Persists the city list data, the user-selected city and the located city as strings in the
 * "sp_config" preferences file, reached through the application singleton. That file name is the
 * same as SpConfig.SP_CONFIG, so these entries sit beside the IMEI, login and update values
 * written by the other classes, and SpConfig.delAll erases them as well.
 */
package com.welleren.app.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.welleren.app.WelleRenGasApplication;

public class SpCityList {
	/**
	 * Same file name as SpConfig.SP_CONFIG, so both classes read and write one shared file.
	 */
	public static final String SP_CITY_LIST = "sp_config";
	public static final String SP_CITY_LIST_DATA = "citylist_data";
	// 选择的城市
	public static final String SELECT_CITY = "select_city";
	// 定位城市
	public static final String LOCATION_CITY = "location_city";
	
	/**
	 * 重置City列表
	 */
	public static void resetCityList(){
		// Stores an empty string, which getCityList returns just as it does when nothing was ever
		// stored.
		SpCityList.setCityList("");
	}
	
	public static void setCityList(String cityList) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CITY_LIST, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		edit.putString(SP_CITY_LIST_DATA, cityList);
		edit.commit();
	}

	public static String getCityList() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CITY_LIST, Context.MODE_PRIVATE);
		// Returns the stored string without parsing it, and an empty string means there is no
		// list.
		return spConfig.getString(SP_CITY_LIST_DATA, "");
	}
	public static void setCity(String city) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CITY_LIST, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		edit.putString(SELECT_CITY, city);
		edit.commit();
	}
	
	public static String getCity() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CITY_LIST, Context.MODE_PRIVATE);
		// The selected city and the located city are kept under separate keys, so setting one
		// leaves the other unchanged.
		return spConfig.getString(SELECT_CITY, "");
	}
	
	public static void setLocationCity(String city) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CITY_LIST, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		edit.putString(LOCATION_CITY, city);
		edit.commit();
	}
	
	public static String getLocationCity() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CITY_LIST, Context.MODE_PRIVATE);
		return spConfig.getString(LOCATION_CITY, "");
	}

	

}
