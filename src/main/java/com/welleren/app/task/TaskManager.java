/*
 * Runs HTTP requests on one fixed pool and image downloads on another, and posts image results
 * back through a Handler on the main Looper. An image request is served in order from the shared
 * in-memory LruCache, then from the file at its path via ImageFileReadPool, and only then by
 * downloading, decoding, saving to that path and caching. Both running lists are guarded by the
 * lock on sRunningEngines, and the cache has its own lock. All state is static, so every caller
 * shares the same pools and cache.
 */
package com.welleren.app.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;

import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.GetImageResponse;
import com.welleren.app.command.HttpDataRequest;
import com.welleren.app.command.HttpDataResponse;
import com.welleren.app.http.HttpEngine;
import com.welleren.app.model.ImageResult;
import com.welleren.app.model.ImageType;
import com.welleren.app.utils.LogUtil;
import com.welleren.app.utils.MobileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 任务管理：HTTP 请求与图片加载在工作线程执行，结果在主线程回调；图片内存缓存。
 */
public class TaskManager {

	private static final String TAG = "TaskManager";

	/** 图片下载失败 **/
	public static final int IMAGE_ERROR_DOWNLOAD = 104;
	/** 图片解码失败 **/
	public static final int IMAGE_ERROR_DECODE = 105;

	private static final int HTTP_THREADS = 4;
	private static final int IMAGE_THREADS = 3;
	/** 小图最大边长（像素），大图、闪屏图按屏幕宽度 **/
	private static final int SMALL_IMAGE_MAX_SIZE = 480;

	/**
	 * A fixed pool queues extra work, so a fifth concurrent HTTP request waits until one of the
	 * four threads is free.
	 */
	private static final ExecutorService sHttpExecutor = Executors.newFixedThreadPool(HTTP_THREADS);
	private static final ExecutorService sImageExecutor = Executors.newFixedThreadPool(IMAGE_THREADS);
	/**
	 * Holds the engines still running, so cancelAllHttpThread can reach them. Each engine is
	 * removed in its task's finally block, whether execute returns or throws.
	 */
	private static final List<HttpEngine> sRunningEngines = new ArrayList<HttpEngine>();
	/**
	 * Holds futures of submitted HTTP tasks, so waitAllThreadExit can wait on them. Finished ones
	 * are pruned on each new submission.
	 */
	private static final List<Future<?>> sRunningFutures = new ArrayList<Future<?>>();

	/**
	 * Capacity is one eighth of the VM's maximum heap, counted in bytes because sizeOf returns
	 * bytes. For example, a 64 MB heap gives an 8 MB cache.
	 */
	private static final LruCache<String, Bitmap> sImageCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Bytes per row times rows: a 480x480 RGB_565 bitmap has 960-byte rows, so it counts
			// as 460,800 bytes.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * 发送HTTP请求，结果回调 response（主线程）
	 */
	public static void startHttpDataRequset(HttpDataRequest request, HttpDataResponse response) {
		final HttpEngine engine = new HttpEngine(request, response);
		synchronized (sRunningEngines) {
			// The engine is registered before its task is submitted, so a cancel issued right
			// after this call already sees it.
			sRunningEngines.add(engine);
			sRunningFutures.add(sHttpExecutor.submit(new Runnable() {
				@Override
				public void run() {
					try {
						engine.execute();
					} finally {
						synchronized (sRunningEngines) {
							sRunningEngines.remove(engine);
						}
					}
				}
			}));
			// 清理已完成的任务
			for (int i = sRunningFutures.size() - 1; i >= 0; i--) {
				// Walks backwards so that removing index i does not shift the entries still to be
				// checked.
				if (sRunningFutures.get(i).isDone()) {
					sRunningFutures.remove(i);
				}
			}
		}
	}

	/**
	 * 取消所有未完成的HTTP请求（回调 onHttpRecvCancelled）
	 */
	public static void cancelAllHttpThread() {
		synchronized (sRunningEngines) {
			for (HttpEngine engine : sRunningEngines) {
				engine.cancel();
			}
		}
	}

	/**
	 * 取消所有HTTP请求并等待工作线程结束
	 */
	public static void waitAllThreadExit() {
		cancelAllHttpThread();
		List<Future<?>> futures;
		synchronized (sRunningEngines) {
			futures = new ArrayList<Future<?>>(sRunningFutures);
			sRunningFutures.clear();
		}
		// One 2000 ms deadline covers all futures together, not each one. If the first future
		// takes 1500 ms, the rest share about 500 ms.
		long deadline = System.currentTimeMillis() + 2000;
		for (Future<?> future : futures) {
			try {
				// Math.max keeps the timeout at 1 ms or more once the deadline has passed. A
				// timeout or any other failure cancels the task with interruption.
				future.get(Math.max(1, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			} catch (Exception e) {
				future.cancel(true);
			}
		}
	}

	public static ImageResult startSmallImageTask(GetImageRequest request, GetImageResponse response) {
		return startImageTask(ImageType.SMALL_IMAGE, request, response);
	}

	public static ImageResult startLargeImageTask(GetImageRequest request, GetImageResponse response) {
		return startImageTask(ImageType.LARGE_IMAGE, request, response);
	}

	public static ImageResult startPngImageTask(GetImageRequest request, GetImageResponse response) {
		return startImageTask(ImageType.PNG_IMAGE, request, response);
	}

	public static ImageResult startSplashImageTask(GetImageRequest request, GetImageResponse response) {
		return startImageTask(ImageType.SPLASH_IMAGE, request, response);
	}

	/**
	 * 内存缓存命中时直接返回图片；否则从本地文件或网络加载，完成后回调 response
	 */
	private static ImageResult startImageTask(final ImageType imageType, final GetImageRequest request,
			final GetImageResponse response) {
		final String filePath = request.getFilePath();
		// With no file path there is neither a cache key nor a place to save, so nothing is loaded
		// and no callback follows.
		if (filePath == null) {
			return new ImageResult(false, null);
		}
		Bitmap cached;
		synchronized (sImageCache) {
			cached = sImageCache.get(filePath);
		}
		// A recycled bitmap still in the cache counts as a miss, and the image is loaded again.
		if (cached != null && !cached.isRecycled()) {
			return new ImageResult(true, cached);
		}
		// A file already on disk goes to the file-reading pool. The caller gets a not-ready result
		// and waits for the response.
		if (new File(filePath).exists()) {
			ImageFileReadPool.getInstance().addTask(filePath, request, response, imageType);
			return new ImageResult(false, null);
		}
		sImageExecutor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				// errorCode starts as IMAGE_ERROR_DOWNLOAD, so an exception from download or
				// decode reports that code. Only a null decode result reports IMAGE_ERROR_DECODE.
				int errorCode = IMAGE_ERROR_DOWNLOAD;
				try {
					byte[] data = HttpEngine.download(request.getUrl(), request.isGzip());
					bitmap = decode(imageType, data);
					if (bitmap == null) {
						errorCode = IMAGE_ERROR_DECODE;
					} else {
						// A failed save is only logged inside saveFile, and the bitmap is still
						// cached and delivered.
						saveFile(filePath, data);
						// Under low memory the whole cache is emptied before the new bitmap goes
						// in.
						if (MobileUtil.isLowMemory()) {
							clearImageCache();
						}
						putImageInCache(imageType, filePath, bitmap);
					}
				} catch (Exception e) {
					LogUtil.e(TAG, "image " + request.getUrl() + ": " + e);
				}
				final Bitmap result = bitmap;
				final int code = errorCode;
				// Without a response the bitmap is still cached, so the next call for the same
				// path gets it from memory.
				if (response == null) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							response.onImageRecvOK(imageType, request.getTag(), result, filePath);
						} else {
							response.onImageRecvError(imageType, request.getTag(), code);
						}
					}
				});
			}
		});
		return new ImageResult(false, null);
	}

	private static Bitmap decode(ImageType imageType, byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int maxSize = imageType == ImageType.SMALL_IMAGE ? SMALL_IMAGE_MAX_SIZE : MobileUtil.getScreenWidthIntPx();
		int sample = 1;
		// Doubles the sample while either side would still be at least maxSize after the next
		// halving. For example, 2000x1500 with maxSize 480 stops at sample 4, decoding about
		// 500x375. A maxSize of 0 keeps sample 1.
		while (maxSize > 0 && (options.outWidth / (sample * 2) >= maxSize || options.outHeight / (sample * 2) >= maxSize)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		// RGB_565 uses 2 bytes per pixel instead of the default 4 and has no alpha, so only PNG
		// images keep the default config.
		if (imageType != ImageType.PNG_IMAGE) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private static void saveFile(String filePath, byte[] data) {
		File file = new File(filePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "save image " + filePath + ": " + e);
		}
	}

	/**
	 * 图片放入内存缓存
	 */
	public static void putImageInCache(ImageType imageType, String key, Bitmap bitmap) {
		// imageType is not used here, and entries are keyed only by path.
		if (key == null || bitmap == null) {
			return;
		}
		synchronized (sImageCache) {
			sImageCache.put(key, bitmap);
		}
	}

	/**
	 * 清空图片内存缓存
	 */
	public static void clearImageCache() {
		synchronized (sImageCache) {
			sImageCache.evictAll();
		}
	}
}
