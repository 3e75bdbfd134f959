/*
 * A key-value cache on top of the "cache_data_config" preferences file, reached through the
 * application singleton so callers pass no Context. The string and boolean setters and getters
 * share that one file, and delAll wipes all of it. A null or empty key is ignored on write and
 * reads back as the default, "" or false.
 */
package com.welleren.app.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.welleren.app.WelleRenGasApplication;

/**
 * 缓存数据的config
 *
 */
public class SpCacheDataConfig {
	public static final String CACHE_DATA_CONFIG = "cache_data_config";

	/**
	 * 清空缓存配置
	 */
	public static void delAll() {
		// Clears every key in the file, strings and booleans alike.
		SharedPreferences.Editor  editor = WelleRenGasApplication.getInstance().getSharedPreferences(
				CACHE_DATA_CONFIG, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}


	/**
	 * String
	 */
	public static void setConfig(String key,String value) {
		if(key==null||key.equals("")){
			return;
		}
		SharedPreferences.Editor editer = WelleRenGasApplication.getInstance().getSharedPreferences(
				CACHE_DATA_CONFIG, Context.MODE_PRIVATE).edit();
		// A null value is handed straight to putString, which on Android removes the key, so
		// getConfig then returns "".
		editer.putString(key, value);
		editer.commit();
	}

	public static String getConfig(String key) {
		if(key==null||key.equals("")){
			return "";
		}
		SharedPreferences sp = WelleRenGasApplication.getInstance().getSharedPreferences(
				CACHE_DATA_CONFIG, Context.MODE_PRIVATE);
		// A key that is missing returns "".
		return sp.getString(key, "");
	}

	/**
	 * Bool
	 */
	public static void setBooleanConfig(String key,boolean  value) {
		if(key==null||key.equals("")){
			return;
		}
		SharedPreferences.Editor editer = WelleRenGasApplication.getInstance().getSharedPreferences(
				CACHE_DATA_CONFIG, Context.MODE_PRIVATE).edit();
		editer.putBoolean(key, value);
		editer.commit();
	}

	public static boolean getBooleanConfig(String key) {
		if(key==null||key.equals("")){
			return false;
		}
		SharedPreferences sp = WelleRenGasApplication.getInstance().getSharedPreferences(
				CACHE_DATA_CONFIG, Context.MODE_PRIVATE);
		// A missing key returns false. Because both types share one file, reading a key that was
		// stored as a string through getBoolean throws a ClassCastException.
		return sp.getBoolean(key, false);
	}

}
