/*
 * Stores device identifiers (IMEI and MAC) and the current product type as strings in the shared
 * "sp_config" preferences file, obtained from the application singleton. Each getter returns ""
 * when its key was never set. delAll clears the whole file, which also holds the keys written by
 * SpCityList, SpRefreshLogin and SpUpdate.
 */
package com.welleren.app.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.welleren.app.WelleRenGasApplication;

public class SpConfig {
	/**
	 * This file name is reused by SpCityList, SpRefreshLogin and SpUpdate, so every one of their
	 * values lives in this same file.
	 */
	public static final String SP_CONFIG = "sp_config";
	public static final String IMEI_CONFIG = "imei_config";
	public static final String MAC_CONFIG = "mac_config";
	public static final String PRODUCT_TYPE = "product_type";
	
	public static void setIMEI(String imei) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		edit.putString(IMEI_CONFIG, imei);
		edit.commit();
	}

	/**
	 * 记录当前产品类型
	 * @param type
	 */
	public static void setProductType(String type) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		edit.putString(PRODUCT_TYPE, type);
		edit.commit();
	}

	/**
	 * 获取当前产品类型
	 * @return
	 */
    public static String getProductType() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		// Returns an empty string when no product type has been recorded.
		return spConfig.getString(PRODUCT_TYPE, "");
	}

	public static String getIMEI() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		String imei = spConfig.getString(IMEI_CONFIG, "");
		return imei;
	}
	
	public static void setMAC(String mac) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		edit.putString(MAC_CONFIG, mac);
		edit.commit();
	}

	public static String getMAC() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		return spConfig.getString(MAC_CONFIG, "");
	}


	public static void delAll() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		// Removes every key in sp_config, including the city, login and update/guide entries, so
		// those getters fall back to their defaults. For example, afterwards
		// SpUpdate.isSerarchGuide returns true again and SpRefreshLogin.getPreLoginAccount returns
		// null.
		edit.clear();
		edit.commit();
	}

}
