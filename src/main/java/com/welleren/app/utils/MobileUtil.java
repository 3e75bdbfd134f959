/*
 * Static helpers that read device, package and system-service state, plus keyboard, dialer and
 * unit helpers. Most methods get their Context from WelleRenGasApplication.getInstance, so they
 * need the application object to exist. Methods that take a Context or View use that argument
 * instead. Lookups that can come up empty return a neutral value such as false, 0 or an empty
 * string rather than null.
 */
package com.welleren.app.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.config.Constants;

import java.util.List;

/**
 * 设备与应用信息工具
 */
public class MobileUtil {

	private static Context getContext() {
		return WelleRenGasApplication.getInstance();
	}

	/**
	 * 是否调试版本（android:debuggable），决定 WelleRenGas.IS_TEST
	 */
	public static boolean getDebugMode() {
		Context context = getContext();
		// Unlike dpToPx and the screen-size getters, this tolerates a missing application instance
		// and reports false.
		if (context == null) {
			return false;
		}
		ApplicationInfo info = context.getApplicationInfo();
		return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private static PackageInfo getPackageInfo() {
		try {
			Context context = getContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		// Missing package info or a missing name gives an empty string; getVersionCode gives 0 in
		// the same case.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public static int dpToPx(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
		// plus 0.5 is 28.
		return (int) (dp * density + 0.5f);
	}

	public static int getScreenWidthIntPx() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeightIntPx() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's own status_bar_height dimension by name, and returns 0 when the
		// system does not define it.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	public static void hideKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view == null) {
			// With nothing focused, the decor view's window token still lets the keyboard be
			// hidden.
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showInputKeyboard(boolean show, View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		if (show) {
			// The view is focused first because the input method shows the keyboard for the
			// focused view.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 拨打客服电话
	 */
	public static void callService(Context context) {
		// ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Constants.SERVICE_PHONE));
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 本应用的任务是否在屏幕最前
	 */
	public static boolean isTaskInScreenFront(String packageName) {
		ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		// Asks only for the topmost task and compares the package of its top activity with the
		// argument.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		return packageName.equals(tasks.get(0).topActivity.getPackageName());
	}

	/**
	 * 本应用进程是否在前台运行
	 */
	public static boolean isForgroundRunning() {
		Context context = getContext();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Looks for the process named after the package; other processes of the app, if any,
			// are not checked.
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 系统内存是否吃紧
	 */
	public static boolean isLowMemory() {
		ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return false;
		}
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		// getMemoryInfo fills info, and lowMemory is the system's own low-memory verdict.
		am.getMemoryInfo(info);
		return info.lowMemory;
	}

	/**
	 * 设备标识：IMEI，取不到时用 ANDROID_ID
	 */
	public static String getImei() {
		Context context = getContext();
		String imei = null;
		// Any failure reading the device id, such as a missing permission, falls through to
		// ANDROID_ID.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			imei = null;
		}
		if (TextUtils.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Returns an empty string, not null, when neither id is available.
		return imei == null ? "" : imei;
	}

	/**
	 * 百度统计渠道号（manifest meta-data BaiduMobAd_CHANNEL）
	 */
	public static String getBaiduChannel() {
		try {
			Context context = getContext();
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object channel = info.metaData.get("BaiduMobAd_CHANNEL");
				// String.valueOf is used because a numeric value in the manifest is read back as a
				// number, not a String.
				return channel == null ? "" : String.valueOf(channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 当前连接的WiFi热点（BSSID），用于判断是否在站点
	 */
	public static String getFeederFix(Context context) {
		// Fetched through the application context, whatever context is passed in.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return "";
		}
		WifiInfo info = wm.getConnectionInfo();
		// When the device is not connected or the BSSID is unavailable, the result is an empty
		// string.
		if (info == null || info.getBSSID() == null) {
			return "";
		}
		return info.getBSSID();
	}
}
