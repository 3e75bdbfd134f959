package com.welleren.app.model;

/**
 * Splash-screen image variants. Adding or reordering constants changes their ordinal values.
 */
public enum ImageType
{
	SPLASH_IMAGE, // 闪屏大图
	PNG_IMAGE, // 闪屏 PNG图
	SMALL_IMAGE, // 闪屏小图
	LARGE_IMAGE // 闪屏长图
}
