/*
 * Routes the app's analytics calls to Baidu's StatService: start on init, resume and pause per
 * screen, page start and end, and labelled events.
 */
package com.welleren.app.plugin.analytics;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * 百度统计
 */
public class BaiduAnalytics extends AnalyticsImp {

	@Override
	public void initAnalyticsPlugin(Context context) {
		StatService.start(context);
	}

	@Override
	public void onEvent(Context context, String id, String label) {
		// The final argument counts each call as one occurrence of the event.
		StatService.onEvent(context, id, label, 1);
	}

	@Override
	public void onResume(Context context) {
		StatService.onResume(context);
	}

	@Override
	public void onPause(Context context) {
		StatService.onPause(context);
	}

	@Override
	public void onPageStart(Context context, String name) {
		StatService.onPageStart(context, name);
	}

	@Override
	public void onPageEnd(Context context, String name) {
		StatService.onPageEnd(context, name);
	}
}
