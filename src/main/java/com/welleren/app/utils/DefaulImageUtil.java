/*
 * Decodes each placeholder drawable once and hands the same Bitmap to every caller. The public
 * getters differ only in which resource id they pass to the shared cache.
 */
package com.welleren.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.welleren.app.R;
import com.welleren.app.WelleRenGasApplication;

/**
 * 默认占位图（图片加载完成前或失败时显示）
 */
public class DefaulImageUtil {

	/**
	 * Keyed by resource id. Entries are only ever put, never removed, so decoded placeholders stay
	 * in memory for the life of the process.
	 */
	private static final SparseArray<Bitmap> sDefaultImages = new SparseArray<Bitmap>();

	private static synchronized Bitmap getImage(int resId) {
		Bitmap bitmap = sDefaultImages.get(resId);
		// A recycled bitmap is decoded again and replaces the stale entry.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(WelleRenGasApplication.getInstance().getResources(), resId);
			sDefaultImages.put(resId, bitmap);
		}
		return bitmap;
	}

	public static Bitmap getDefaultStationImage() {
		return getImage(R.drawable.default_station);
	}

	public static Bitmap getDefaultGoodsImage() {
		return getImage(R.drawable.default_goods);
	}

	public static Bitmap getDefaultAvatarImage() {
		return getImage(R.drawable.default_avatar);
	}

	public static Bitmap getDefaultNewsImage() {
		return getImage(R.drawable.default_news);
	}

	public static Bitmap getDefaultTopNewsImage() {
		return getImage(R.drawable.default_top_news);
	}

	public static Bitmap getDefaultOilCardImage() {
		return getImage(R.drawable.default_oil_card);
	}

	public static Bitmap getDefaultDrawImage() {
		return getImage(R.drawable.default_draw);
	}
}
