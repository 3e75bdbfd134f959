/*
 * Keeps a static flag, read by other code, saying whether external storage is mounted, and updates
 * it from storage broadcasts.
 */
package com.welleren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * SD卡挂载状态监听
 */
public class ExternalStorageReceiver extends BroadcastReceiver {

	public static boolean isSDCardMounted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only ACTION_MEDIA_MOUNTED sets true, and any other action delivered here sets false. The
		// flag stays false until the first broadcast arrives.
		isSDCardMounted = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
	}
}
