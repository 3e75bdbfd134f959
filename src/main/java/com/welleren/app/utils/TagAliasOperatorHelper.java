/*
 * Forwards one alias or tag request to JPush, tagged with a sequence number the caller supplies,
 * through a shared singleton. Only ACTION_SET is acted on: isAliasAction picks setAlias with the
 * alias, and otherwise setTags with the tag set. Any other action is only logged as unsupported.
 */
package com.welleren.app.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * 极光推送别名与标签设置：按序号提交操作
 */
public class TagAliasOperatorHelper {

	private static final String TAG = "TagAliasOperatorHelper";

	/** 操作序号，每次操作前递增 **/
	public static int sequence = 1;

	private static TagAliasOperatorHelper mInstance;

	/**
	 * 一次别名或标签操作
	 */
	public static class TagAliasBean {
		/**
		 * action selects the switch branch; only alias or tags is then read, according to
		 * isAliasAction.
		 */
		public int action;
		public Set<String> tags;
		public String alias;
		public boolean isAliasAction;

		@Override
		public String toString() {
			return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias + "', isAliasAction="
					+ isAliasAction + "}";
		}
	}

	private TagAliasOperatorHelper() {
	}

	public static synchronized TagAliasOperatorHelper getInstance() {
		if (mInstance == null) {
			mInstance = new TagAliasOperatorHelper();
		}
		return mInstance;
	}

	/**
	 * 执行操作：设置别名或标签
	 */
	public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
		// A null context or bean is ignored without logging.
		if (context == null || tagAliasBean == null) {
			return;
		}
		LogUtil.i(TAG, "handleAction " + sequence + " " + tagAliasBean);
		switch (tagAliasBean.action) {
			case JPushInitUtil.ACTION_SET:
				if (tagAliasBean.isAliasAction) {
					JPushInterface.setAlias(context.getApplicationContext(), sequence, tagAliasBean.alias);
				} else {
					JPushInterface.setTags(context.getApplicationContext(), sequence, tagAliasBean.tags);
				}
				break;
			default:
				LogUtil.e(TAG, "unsupported action " + tagAliasBean.action);
				break;
		}
	}
}
