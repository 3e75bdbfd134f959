/*
 * Loads bundled asset files through one lazily created shared instance. getTemplate reads a text
 * asset once through readAssetsFile and keeps it in memory. getCityList and getShareConfigList
 * open fixed files under the assets config folder and hand each stream to FileUtil to rebuild a
 * serialized object, returning null when the asset cannot be opened.
 */
package com.welleren.app.utils;

import android.content.Context;

import com.welleren.app.model.pojo.CityList;
import com.welleren.app.model.pojo.ShareConfigList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 模板管理器
 * 
 */
public class TempManager {

	/**
	 * Asset subfolder, joined with File.separator to the file names below to give paths such as
	 * config/City.dat.
	 */
	private static final String CONFIG = "config";
	private static final String SHARE_CONFIG_LIST = "ShareConfigList.dat";
	private static final String CITY_LIST = "City.dat";

	/**
	 * Cached template text, filled by the first getTemplate call and shared by every later caller
	 * of the single instance.
	 */
	private String mTemplate = null;

	private static TempManager tempManager = null;

	/**
	 * Synchronized so that two threads calling at the same moment cannot each create their own
	 * instance.
	 */
	public synchronized static TempManager getManager() {
		if (tempManager == null) {
			tempManager = new TempManager();
		}
		LogUtil.i("TempManager", "tempManager:" + tempManager.toString());
		return tempManager;
	}

	private TempManager() {

	}

	private String readAssetsFile(Context context, String fileName) {
		String result = null;
		InputStream is = null;
		ByteArrayOutputStream bos = null;
		try {
			// bos is created before the asset is opened, so a failed open or read still leaves it
			// non-null and the method returns what was read so far (an empty string if nothing)
			// instead of null.
			bos = new ByteArrayOutputStream();
			is = context.getApplicationContext().getAssets().open(fileName);
			byte[] buf = new byte[256];
			int nRead;
			while ((nRead = is.read(buf)) != -1) {
				bos.write(buf, 0, nRead);
				buf = new byte[256];
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (bos != null) {
			// Decodes the bytes with the platform default charset.
			result = new String(bos.toByteArray());
		}

		return result;
	}

	/**
	 * 获取模板文件数据
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public String getTemplate(Context context, String fileName) {
		// Only the first call reads the asset; later calls return the cached text whatever
		// fileName they pass.
		if (mTemplate == null) {
			mTemplate = readAssetsFile(context, fileName);
		}
		LogUtil.i("TempManager", "mTemplate:" + mTemplate.hashCode());
		return mTemplate;
	}

	/**
	 * 获取城市列表
	 * 
	 * @param context
	 * @return
	 */
	public CityList getCityList(Context context) {
		CityList cityList = null;
		try {
			cityList = (CityList) FileUtil.readSerObjectFromInStream(context.getAssets().open(CONFIG + File.separator + CITY_LIST));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cityList;
	}

	/**
	 * 获取分享平台 配置列表
	 * 
	 * @param context
	 * @return
	 */
	public ShareConfigList getShareConfigList(Context context) {
		ShareConfigList list = null;
		try {
			list = (ShareConfigList) FileUtil.readSerObjectFromInStream(context.getAssets().open(CONFIG + File.separator + SHARE_CONFIG_LIST));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;

	}

}
