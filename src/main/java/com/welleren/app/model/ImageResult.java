/*
 * Pairs a success flag with a bitmap; both are fixed at construction and have no setters.
 */
package com.welleren.app.model;

import android.graphics.Bitmap;

/**
 * 图片请求的即时结果：内存缓存命中时带回图片，否则图片稍后经 GetImageResponse 回调
 */
public class ImageResult {

	private boolean resultOK;
	private Bitmap retBitmap;

	public ImageResult(boolean resultOK, Bitmap retBitmap) {
		this.resultOK = resultOK;
		this.retBitmap = retBitmap;
	}

	public boolean isResultOK() {
		return resultOK;
	}

	public Bitmap getRetBitmap() {
		return retBitmap;
	}
}
