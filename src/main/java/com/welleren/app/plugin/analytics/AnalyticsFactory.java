/*
 * Builds a new analytics implementation for the chosen statistics type on each call; the context
 * argument is not read.
 */
package com.welleren.app.plugin.analytics;

import android.content.Context;

public class AnalyticsFactory {
	public enum StatisticsType {
		baiduStatistics, umengStatistics
	}
	
	public static AnalyticsImp createStatistics(StatisticsType type, Context context){
		switch (type) {
		case baiduStatistics:
			return new BaiduAnalytics();
		case umengStatistics:
			return new UmengAnalytics();
		default:
			return new BaiduAnalytics();
		}
	}
}
