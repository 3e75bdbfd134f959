/*
 * Routes the same analytics calls to Umeng's MobclickAgent. Page tracking passes only the page
 * name, so the context is ignored there.
 */
package com.welleren.app.plugin.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class UmengAnalytics extends AnalyticsImp {

	@Override
	public void initAnalyticsPlugin(Context context) {
		// Init only turns debug mode off; nothing else is set up here.
		MobclickAgent.setDebugMode(false);
	}

	@Override
	public void onEvent(Context context, String id, String label) {
		MobclickAgent.onEvent(context, id, label);
	}

	@Override
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void onPageStart(Context context, String name) {
		MobclickAgent.onPageStart(name);
	}

	@Override
	public void onPageEnd(Context context, String name) {
		MobclickAgent.onPageEnd(name);
	}
}
