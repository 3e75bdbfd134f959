/*
 * Forwards to android.util.Log only when the app is debuggable, and checks the flag on every call.
 */
package com.welleren.app.utils;

import android.util.Log;

/**
 * 日志工具，仅在调试模式下输出
 */
public class LogUtil {

	public static void i(String tag, String msg) {
		if (MobileUtil.getDebugMode()) {
			// String.valueOf turns a null message into "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (MobileUtil.getDebugMode()) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (MobileUtil.getDebugMode()) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
