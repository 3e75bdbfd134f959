/*
 * Keeps one process-wide list of activities so that exit() can finish them all; every access locks
 * the list.
 */
package com.welleren.app;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出应用时全部关闭
 */
public class ExitApplication {

	private static ExitApplication mInstance;
	private final List<Activity> mActivityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (mInstance == null) {
			mInstance = new ExitApplication();
		}
		return mInstance;
	}

	public void addActivity(Activity activity) {
		synchronized (mActivityList) {
			// 已关闭的界面不再保留
			for (int i = mActivityList.size() - 1; i >= 0; i--) {
				if (mActivityList.get(i).isFinishing()) {
					mActivityList.remove(i);
				}
			}
			mActivityList.add(activity);
		}
	}

	/**
	 * 关闭所有记录的界面
	 */
	public void exit() {
		synchronized (mActivityList) {
			for (Activity activity : mActivityList) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
			}
			// Cleared after the loop, so finished activities are no longer referenced from here.
			mActivityList.clear();
		}
	}
}
