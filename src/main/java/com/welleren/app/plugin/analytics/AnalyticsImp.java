/*
 * Abstract contract that the factory's analytics backends fulfil: setup, event logging, and paired
 * resume/pause and page start/end callbacks, each given a Context.
 */
package com.welleren.app.plugin.analytics;

import android.content.Context;

public abstract class AnalyticsImp {

	public abstract void initAnalyticsPlugin(Context context);
	
	public abstract void onEvent(Context context,String id,String label);
	
	public abstract void onResume(Context context);
	
	public abstract void onPause(Context context);
	
	public abstract void onPageStart(Context context, String name);
	
	public abstract void onPageEnd(Context context, String name);
}
