/*
 * Tracks upgrade and launch state. It keeps the last recorded version code in its own
 * "sp_update_version_code" file, and keeps guide, splash, update-reminder, unread-count and
 * assorted flag values in the shared "sp_config" file. startFromWhat compares the stored version
 * with MobileUtil.getVersionCode() to classify the launch, and saveVer must be called afterwards
 * to record the current version, or the same result repeats on the next launch. The three
 * unread-count setters also broadcast "com.welleren.app.action.UNREAD_CHANGE" after committing, so
 * receivers can re-read the counts. Values in sp_config vanish on SpConfig.delAll, while the
 * separate version file survives it.
 */
package com.welleren.app.shareprefrence;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.utils.MobileUtil;

/**
 * 软件升级相关记录
 * 
 */
public class SpUpdate {
	/**
	 * 新安装
	 */
	public static final int START_FROM_NEW_INSTALL = 0;
	
	/**
	 * 更新
	 */
	public static final int START_FROM_UPDATE = 1;
	
	/**
	 * 正常启动
	 */
	public static final int START_FROM_NORMAL = 2;

	/**
	 * 保存当前版本号
	 */
	public static void saveVer(int ver) {
		// The version code lives in its own file, apart from sp_config, so SpConfig.delAll does
		// not reset install or update detection.
		SharedPreferences spUpdate = WelleRenGasApplication.getInstance()
				.getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spUpdate.edit();
		edit.putInt("sp_update_version_code", ver);
		edit.commit();
	}

	/**
	 * 获得记录的版本号
	 */
	public static int getVer() {
		SharedPreferences spUpdate = WelleRenGasApplication.getInstance()
				.getSharedPreferences("sp_update_version_code", Context.MODE_PRIVATE);
		// Returns 0 when nothing has been saved, and startFromWhat reads 0 as a first install, so
		// saving 0 would make the next launch look new again.
		return spUpdate.getInt("sp_update_version_code", 0);
	}

	/**
	 * Classifies the launch from the stored version alone: a stored 0 gives
	 * START_FROM_NEW_INSTALL; stored 5 with current 6 gives START_FROM_UPDATE; stored 6 with
	 * current 6, or stored 7 with current 6, gives START_FROM_NORMAL. It only reads and never
	 * saves.
	 */
	public static int startFromWhat(){
		int localVersion = getVer();
		if(localVersion==0){//如果这个版本号得出来的值是0，就说明程序是第一次安装运行。
			return START_FROM_NEW_INSTALL;
		} else if (MobileUtil.getVersionCode()> localVersion){
			return START_FROM_UPDATE;
		}
		return START_FROM_NORMAL;
	}
	/**
	 * 初始化引导
	 */
	public static void initGuide() {
		// Resets two guide keys in one commit: search_guide to true, which matches the default
		// isSerarchGuide returns, and already_group_guide to 0, which no getter in this class
		// reads.
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editer = spConfig.edit();
		editer.putBoolean("search_guide", true);
		editer.putInt("already_group_guide", 0);
		editer.commit();
	}

	public static void setSplashVersion(int version) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        // Stored in sp_config, so it resets along with the other shared keys when SpConfig.delAll
        // runs.
        edit.putInt("splash_version", version);
        edit.commit();
    }

    public static int getSplashVersion() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns 1 until setSplashVersion stores a value, not 0 as the version code getter does.
        return spConfig.getInt("splash_version",1);
    }

    public static void setGuideVersion(int version) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putInt("guide_version", version);
        edit.commit();
    }

    public static int getGuideVersion() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Like the splash version, this returns 1 when nothing has been stored.
        return spConfig.getInt("guide_version",1);
    }
    
    public static void setSerarchGuide(boolean isFirst) {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spConfig.edit();
		// initGuide writes the same key, so calling initGuide after this method undoes a stored
		// false.
		edit.putBoolean("search_guide", isFirst);
		edit.commit();
	}

	public static boolean isSerarchGuide() {
		SharedPreferences spConfig = WelleRenGasApplication.getInstance()
				.getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
		// Defaults to true, so the search guide counts as pending until false is stored.
		return spConfig.getBoolean("search_guide", true);
	}

    public static boolean isShowLoginRegister() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Defaults to false, so the login/register entry is treated as hidden until
        // setShowLoginRegister(true) is stored.
        return spConfig.getBoolean("show_login_register", false);
    }

    public static void setShowLoginRegister(boolean isShow) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putBoolean("show_login_register", isShow);
        edit.commit();
    }

    public static void setNewVersion(String version) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putString("new_version", version);
        edit.commit();
    }

    public static String getNewVersion() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns an empty string until setNewVersion stores a version string.
        return spConfig.getString("new_version","");
    }

    public static void setNextUpdataTime(long time) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        // The time is stored as a raw long; this class neither checks its unit nor compares it
        // with the current time.
        edit.putLong("updata_time", time);
        edit.commit();
    }

    public static long getNextUpdataTime() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 when no time has been stored.
        return spConfig.getLong("updata_time",0);
    }

    public static void setNewVersionDownloadSize(long size) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putLong("new_version_download_size", size);
        edit.commit();
    }

    public static long getNewVersionDownloadSize() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 when no download size has been recorded.
        return spConfig.getLong("new_version_download_size",0);
    }

    public static void setTakeInvoice(boolean flag) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putBoolean("is_take_invoice", flag);
        edit.commit();
    }

    public static boolean isTakeInvoice() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return spConfig.getBoolean("is_take_invoice", false);
    }

    public static void setLottery(boolean flag) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putBoolean("is_lottery", flag);
        edit.commit();
    }

    public static boolean isLottery() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return spConfig.getBoolean("is_lottery", false);
    }

    public static void setShared(boolean flag) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putBoolean("is_shared", flag);
        edit.commit();
    }

    public static boolean isShared() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Defaults to false when never set.
        return spConfig.getBoolean("is_shared", false);
    }

    public static void setLastOpinion(String opinion) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putString("last_opinion", opinion);
        edit.commit();
    }

    public static String getLastOpinion() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns an empty string when no opinion has been saved.
        return spConfig.getString("last_opinion","");
    }

    public static void setUserAlert(boolean alert, String phone) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        // The key is "is_alert" followed by the phone, so each phone gets its own flag in the
        // shared file; for example, phone "123" uses the key "is_alert123", and a null phone gives
        // "is_alertnull".
        edit.putBoolean("is_alert"+phone, alert);
        edit.commit();
    }

    public static boolean isUserAlert(String phone) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Defaults to true, so alerts stay on for a phone until false is stored for that exact
        // phone string.
        return spConfig.getBoolean("is_alert"+phone, true);
    }

    public static void setNewsUnreadNum(int num) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putInt("news_unread_num", num);
        // The commit finishes before the broadcast below, so a receiver that reads
        // getNewsUnreadNum in response sees the new value.
        edit.commit();
        //发送广播
        WelleRenGasApplication.getInstance().sendBroadcast(new Intent("com.welleren.app.action.UNREAD_CHANGE"));
    }

    public static int getNewsUnreadNum() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 when no count has been stored.
        return spConfig.getInt("news_unread_num", 0);
    }

    public static void setSaleUnreadNum(int num) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putInt("sale_unread_num", num);
        // Sends the same action as the other unread setters, and the intent carries no extras, so
        // a receiver has to re-read every count to learn which one changed.
        edit.commit();
        //发送广播
        WelleRenGasApplication.getInstance().sendBroadcast(new Intent("com.welleren.app.action.UNREAD_CHANGE"));
    }

    public static int getSaleUnreadNum() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        return spConfig.getInt("sale_unread_num", 0);
    }

    public static void setMessageUnreadNum(int num) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putInt("message_unread_num", num);
        // Commits before the broadcast, just as the news and sale setters do.
        edit.commit();
        //发送广播
        WelleRenGasApplication.getInstance().sendBroadcast(new Intent("com.welleren.app.action.UNREAD_CHANGE"));
    }

    public static int getMessageUnreadNum() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns 0 when no count has been stored.
        return spConfig.getInt("message_unread_num", 0);
    }

    public static void setRecommendImg(String recommendImgUrl) {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spConfig.edit();
        edit.putString("recommend_img_url", recommendImgUrl);
        edit.commit();
    }

    public static String getRecommendImg() {
        SharedPreferences spConfig = WelleRenGasApplication.getInstance()
                .getSharedPreferences(SpConfig.SP_CONFIG, Context.MODE_PRIVATE);
        // Returns an empty string until an image URL has been stored.
        return spConfig.getString("recommend_img_url", "");
    }
}
