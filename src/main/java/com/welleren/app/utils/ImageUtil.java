/*
 * Static helpers that load, crop, scale, save and decode bitmaps. Their checks turn a null or
 * missing input into null, false or the unchanged input rather than an exception.
 */
package com.welleren.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片处理工具
 */
public class ImageUtil {

	/**
	 * 读取本地图片文件，失败返回 null
	 */
	public static Bitmap FromFileToBitmap(String filePath) {
		if (filePath == null || !new File(filePath).exists()) {
			return null;
		}
		// A decode too large for memory returns null instead of crashing; decodeFile also gives
		// null for a file it cannot decode.
		try {
			return BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * 裁成圆形（取中间的正方形）
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Takes the centre square of the source: for a 200 x 100 bitmap, size is 100 and src is
		// (50, 0, 150, 100).
		Rect src = new Rect((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
		Rect dst = new Rect(0, 0, size, size);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(new RectF(dst), paint);
		// SRC_IN keeps the bitmap only where the oval was drawn, so the corners stay transparent
		// from drawARGB.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}

	/**
	 * 平滑缩放到指定宽高
	 */
	public static Bitmap resizeBitmapSmooth(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			// A non-positive size returns the same bitmap, not a copy.
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 按 JPEG 质量保存图片，成功返回 true
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath, int quality) {
		if (bitmap == null) {
			return false;
		}
		File file = new File(filePath);
		File dir = file.getParentFile();
		// Missing parent directories are created so the output stream can open.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// The format is always JPEG, which has no alpha channel; quality runs from 0 to
				// 100.
				return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Base64 图片数据转 Bitmap（可带 data:image/...;base64, 前缀）
	 */
	public static Bitmap stringToBitmap(String string) {
		if (string == null) {
			return null;
		}
		try {
			int comma = string.indexOf("base64,");
			// 7 is the length of "base64,", so a data URI prefix is dropped; text without the
			// prefix is decoded whole.
			String data = comma >= 0 ? string.substring(comma + 7) : string;
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
