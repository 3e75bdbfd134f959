/*
 * Keeps login-related flags and the last logged-in account in the shared "sp_config" file, reached
 * through the application singleton. Each setter commits synchronously, and each getter supplies
 * its own default when the key is absent, so after SpConfig.delAll the results follow those
 * defaults.
 */
package com.welleren.app.shareprefrence;

import android.content.Context;
import android.content.SharedPreferences;

import com.welleren.app.WelleRenGasApplication;

/**
 * 记录登录信息
 */
public class SpRefreshLogin {
	/**
	 * 记录开关信息
	 * 
	 * @param boo
	 */
	public static void setSwitchBackground(boolean boo) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editer = spConfig.edit();
		// isSwitchBackground reads this same key and returns false until this method stores true.
		editer.putBoolean("swtich_bakcground", boo);
		editer.commit();
	}

	/**
	 * 是否开启后台功能
	 * 
	 * @return
	 */
	public static boolean isSwitchBackground() {
		SharedPreferences sp = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		return sp.getBoolean("swtich_bakcground", false);
	}

	/**
	 * 记录刷新登录是否成功
	 * 
	 * @param is
	 *            是否成功
	 */
	public static void setRefreshLoginSuc(boolean  is) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editer = spConfig.edit();
		editer.putBoolean("refresh_login", is);
		editer.commit();
	}

	/**
	 * 刷新登录是否成功
	 * 
	 * @return 默认true
	 */
	public static boolean isRefreshLoginSuc() {
		SharedPreferences sp = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		// Defaults to true, so having no record at all reads as a successful refresh.
		return sp.getBoolean("refresh_login", true);
	}
	
	public static void setPreLoginAccount(String account) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editer = spConfig.edit();
		editer.putString("pre_login_account", account);
		editer.commit();
	}
	
	public static String getPreLoginAccount() {
		SharedPreferences sp = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		// The default here is null rather than "", so callers must check for null before using the
		// account.
		return sp.getString("pre_login_account", null);
	}
}
