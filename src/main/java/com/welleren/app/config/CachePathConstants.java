package com.welleren.app.config;

import com.welleren.app.WelleRenGasApplication;

import java.io.File;

/**
 * 缓存目录
 */
public class CachePathConstants {

	/** 应用缓存根目录 **/
	public static final String CACHE_ROOT_DIR = WelleRenGasApplication.getInstance().getCacheDir().getAbsolutePath() + File.separator;
	/** 图片缓存目录 **/
	public static final String CACHE_IMAGE_DIR = CACHE_ROOT_DIR + "image" + File.separator;
	/** 版本更新下载目录 **/
	public static final String VERSION_CACHE_PATH = CACHE_ROOT_DIR + "version" + File.separator;
}
