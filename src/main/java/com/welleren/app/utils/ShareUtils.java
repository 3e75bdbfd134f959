/*
 * Shows the sharing choices for a numbered share type and looks up the share config for that type.
 * setData stores a server-supplied list of channel keys in the single instance, and showShare maps
 * them to ShareSDK platform names when it builds a ShareDialog for type 19. Other types, apart
 * from 17, open ActivityRecommend instead. findConfig reads the stored share config list and seeds
 * it from TempManager when none is stored.
 */
package com.welleren.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welleren.app.model.pojo.ShareConfig;
import com.welleren.app.model.pojo.ShareConfigList;
import com.welleren.app.ui.main.discover.ActivityRecommend;
import com.welleren.app.ui.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {
	private static ShareUtils mShareUtils;

	public static synchronized ShareUtils getInstance() {
		if (mShareUtils == null) {
			mShareUtils = new ShareUtils();
		}
		return mShareUtils;
	}

	private List<String> mItems = new ArrayList<String>();

	/**
	 * Replaces the keys rather than appending to them; the list is kept and used by every later
	 * type-19 share until the next call.
	 */
	public void setData(List<String> items) {
		mItems.clear();
		mItems.addAll(items);
	}

	/**
	 * Maps the four known keys to platform names in their given order and drops unknown keys, so
	 * an empty or unrecognised list gives an empty dialog.
	 */
	private void initItems(List<String> shareItems) {
		shareItems.clear();
		for (String string : mItems) {
			if(string.equals("weixinFriends"))
				shareItems.add(Wechat.NAME);
			else if (string.equals("weixinFriendCircle"))
				shareItems.add(WechatMoments.NAME);
			else if (string.equals("QQFriends"))
				shareItems.add(QQ.NAME);
			else if(string.equals("QQSpace"))
				shareItems.add(QZone.NAME);
		}
	}

	public void showShare(Activity context, int shareType, String title,
			String msg, String imgUrl, PlatformActionListener l) {
		ArrayList<String> shareItems = new ArrayList<String>();
		// Type 19 gets the configured channels and type 17 an empty list. Type 5, for example,
		// opens ActivityRecommend with share_type 5 and returns without a dialog.
		if (19 == shareType)
			initItems(shareItems);
		else if (17==shareType)
			;
		else {
			startRecommendActivity(context, shareType);
			return;
		}
		ShareDialog dialog = new ShareDialog(context);
		dialog.setData(shareItems, title, msg, imgUrl, l);
		dialog.show();
	}

	private void startRecommendActivity(Context context, int shareType) {
		Intent intent = new Intent(context, ActivityRecommend.class);
		intent.putExtra("share_type", shareType);
		context.startActivity(intent);
	}

	public static ShareConfig findConfig(Context context, int shareType) {
		ShareConfigList shareConfigList = InfoConfigUtil.ReadShareConfigList();
		// When nothing is stored, the bundled list from TempManager is written and read back, so
		// later calls find it stored.
		if(shareConfigList == null){
			InfoConfigUtil.WriteShareConfigList(TempManager.getManager().getShareConfigList(context));
			shareConfigList = InfoConfigUtil.ReadShareConfigList();
		}
		switch(shareType){
		case 1:
			return shareConfigList.getShareType1();
		case 2:
			return shareConfigList.getShareType2();
		case 3:
			return shareConfigList.getShareType3();
		case 4:
			return shareConfigList.getShareType4();
		case 5:
			return shareConfigList.getShareType5();
		case 6:
			return shareConfigList.getShareType6();
		case 7:
			return shareConfigList.getShareType7();
		case 8:
			return shareConfigList.getShareType8();
		case 9:
			return shareConfigList.getShareType9();
		case 10:
			return shareConfigList.getShareType10();
		case 11:
			return shareConfigList.getShareType11();
		case 12:
			return shareConfigList.getShareType12();
		case 13:
			return shareConfigList.getShareType13();
		case 14:
			return shareConfigList.getShareType14();
		case 15:
			return shareConfigList.getShareType15();
		case 16:
			return shareConfigList.getShareType16();
		// Types 1 to 16 map to their own getter; any other value, including 0, 17 and 19, falls
		// back to type 17.
		default :
			return shareConfigList.getShareType17();
		}
	}
}
