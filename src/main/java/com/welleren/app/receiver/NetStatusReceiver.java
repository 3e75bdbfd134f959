/*
 * Recomputes the shared netStatus code from the active network each time a connectivity broadcast
 * arrives.
 */
package com.welleren.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态变化监听：netStatus 0 无网络，1 WiFi（或其它网络），2 移动网络
 */
public class NetStatusReceiver extends BroadcastReceiver {

	public static int netStatus = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connectivity service there is no active network, which counts as offline.
		NetworkInfo activeInfo = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		// A network that is still connecting already counts as available. Any type other than
		// mobile, such as Wi-Fi or Ethernet, maps to 1.
		if (activeInfo == null || !activeInfo.isConnectedOrConnecting()) {
			netStatus = 0;
		} else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			netStatus = 2;
		} else {
			netStatus = 1;
		}
	}
}
