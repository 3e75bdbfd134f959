/*
 * Sets up JPush and registers this device's alias or tags. init turns on debug logging when
 * WelleRenGas.IS_TEST is set and starts the SDK with the application context. setAliasAndTags
 * builds a SET request and passes it to TagAliasOperatorHelper under a newly incremented shared
 * sequence number. Of the ACTION_* codes, this class itself uses only ACTION_SET.
 */
package com.welleren.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.welleren.app.api.WelleRenGas;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInitUtil {
	private static final String TAG = "JPushInitUtil";

	public static final int ACTION_ADD = 1;
	public static final int ACTION_SET = 2;
	public static final int ACTION_DELETE = 3;
	public static final int ACTION_CLEAN = 4;
	public static final int ACTION_GET = 5;
	public static final int ACTION_CHECK = 6;

	/**
	 * 初始化
	 */
	public static void init(Context context) {
		JPushInterface.setDebugMode(WelleRenGas.IS_TEST);
		// Passing the application context keeps the SDK from holding on to a shorter-lived context
		// such as an activity.
		JPushInterface.init(context.getApplicationContext());
	}

	/**
	 * 设置别名 或 jpush tag
	 * 
	 * @param context
	 * @param mAlias
	 * @param mTag
	 */
	public static void setAliasAndTags(Context context, String mAlias,
			String mTag) {
		TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
		tagAliasBean.action = ACTION_SET;
		// make sure the helper singleton exists before bumping the sequence
		TagAliasOperatorHelper.getInstance();
		// Bumping the shared counter before each request gives every request its own sequence
		// number, which goes to handleAction along with the bean.
		TagAliasOperatorHelper.sequence++;
		// A non-empty alias takes priority: only the alias is set and mTag is ignored; tags are
		// used only when the alias is empty or null.
		if (!TextUtils.isEmpty(mAlias)) {
			Log.e(TAG, "lib-" + mAlias);
			tagAliasBean.alias = mAlias;
			tagAliasBean.isAliasAction = true;
		} else {
			tagAliasBean.tags = getTag(mTag);
		}
		TagAliasOperatorHelper.getInstance().handleAction(context,
				TagAliasOperatorHelper.sequence, tagAliasBean);
	}

	/**
	 * 获取tag的集合
	 * 
	 * @param tags
	 *            以逗号形式分割的tag集合,例子:call,promotion,reminder。
	 * @return
	 */
	private static Set<String> getTag(String tags) {
		String newTags = !TextUtils.isEmpty(tags) ? tags : "";
		LogUtil.i(TAG, "tags: " + newTags);
		// Splitting keeps empty pieces between commas, so "a,,b" gives "a", "" and "b", and empty
		// input gives a set with one empty string; the LinkedHashSet drops duplicates and keeps
		// the first-seen order.
		String[] tagArr = newTags.split(",");
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String tag : tagArr) {
			tagSet.add(tag);
		}
		return tagSet;
	}
}
