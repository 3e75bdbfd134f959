/*
 * Wraps platform intents and the pinned-shortcut service for app-level actions. These are checking
 * whether a package is installed, handing a downloaded package file to the installer, pinning a
 * launcher shortcut, and opening two external map apps at a destination. Each method builds an
 * Intent or request and passes it to the system, and none of them keeps state.
 */
package com.welleren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import com.welleren.app.R;

import java.io.File;

/**
 * 应用安装、快捷方式与第三方地图导航
 */
public class ApkUtil {

	/**
	 * 是否安装了指定包名的应用
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// Only the exception matters here: getPackageInfo throws NameNotFoundException when
			// the package is absent.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 安装下载的APK
	 */
	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}

	/**
	 * 在桌面创建应用快捷方式（系统支持时请求固定）
	 */
	public static void createShortcut(Activity activity) {
		// Pinned shortcut requests exist from API 26 on, so older systems get nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
		if (manager == null || !manager.isRequestPinShortcutSupported()) {
			return;
		}
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (launch == null) {
			return;
		}
		launch.setAction(Intent.ACTION_MAIN);
		ShortcutInfo info = new ShortcutInfo.Builder(activity, "launcher")
				.setShortLabel(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
				.setIcon(Icon.createWithResource(activity, R.drawable.ic_launcher))
				.setIntent(launch)
				.build();
		// The fixed id lets this loop find a shortcut pinned by an earlier call, so the request is
		// not repeated.
		for (ShortcutInfo pinned : manager.getPinnedShortcuts()) {
			if ("launcher".equals(pinned.getId())) {
				return;
			}
		}
		manager.requestPinShortcut(info, null);
	}

	/**
	 * 打开高德地图导航到指定位置（GCJ-02坐标）
	 */
	public static void openGaodeNavi(Activity activity, String lat, String lon, String name) {
		// The name is URI-encoded, but lat and lon are inserted as given, so they must already be
		// plain numbers.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
				+ activity.getPackageName() + "&poiname=" + Uri.encode(name) + "&lat=" + lat + "&lon=" + lon
				+ "&dev=0&style=2"));
		// Bound to one package; if that app is not installed, startActivity throws
		// ActivityNotFoundException, so callers can check with isAppInstalled first.
		intent.setPackage("com.autonavi.minimap");
		activity.startActivity(intent);
	}

	/**
	 * 打开百度地图导航到指定位置（BD-09坐标）
	 */
	public static void openBaiduNavi(Activity activity, String lat, String lon, String name) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?destination=latlng:"
				+ lat + "," + lon + "|name:" + Uri.encode(name) + "&mode=driving"));
		intent.setPackage("com.baidu.BaiduMap");
		activity.startActivity(intent);
	}
}
