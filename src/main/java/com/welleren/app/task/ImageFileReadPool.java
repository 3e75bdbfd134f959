/*
 * Decodes image files to bitmaps off the calling thread and reports the result back on the UI
 * thread. addTask wraps the request in an ImageInfo, pushes it on a shared queue and drains that
 * queue at once, handing each entry to RunnablePool. Each pooled job decodes the file, caches the
 * bitmap through TaskManager and calls GetImageResponse through onRecvOK or onRecvError. One
 * instance is shared through getInstance.
 */
package com.welleren.app.task;

import android.graphics.Bitmap;

import com.welleren.app.WelleRenGasApplication;
import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.GetImageResponse;
import com.welleren.app.model.ImageInfo;
import com.welleren.app.model.ImageType;
import com.welleren.app.utils.ImageUtil;
import com.welleren.app.utils.MobileUtil;

import java.util.LinkedList;

public class ImageFileReadPool {
	
	/**
	 * Created lazily by the synchronized getInstance, so concurrent first calls still yield one
	 * instance.
	 */
	private static ImageFileReadPool mInstance;
	private LinkedList<ImageInfo> mFilePrepareQueue = new LinkedList<ImageInfo>();

	/**
	 * When the queue holds this many entries, the last one is dropped before the new one is pushed
	 * at the front.
	 */
	private final int MAX_SIZE = 100;
	
	public static synchronized ImageFileReadPool getInstance() {
		if (mInstance == null) {
			mInstance = new ImageFileReadPool();
		}
		return mInstance;
	}

	private ImageFileReadPool() {
	}
	
	public void addTask(String filePath, GetImageRequest request, GetImageResponse response, ImageType imageType) {
		final ImageInfo imageInfo = new ImageInfo(filePath, imageType, request, response);
		// The queue's own monitor serialises the add and drain, so after each call the queue is
		// empty.
		synchronized (mFilePrepareQueue) {
			if(mFilePrepareQueue.size() >= MAX_SIZE) {
				mFilePrepareQueue.remove(mFilePrepareQueue.size() - 1);
			}
			mFilePrepareQueue.add(0, imageInfo);
			//从前面等到最后面的都开始执行
			while(mFilePrepareQueue.size() != 0) {
				// Only submits work; decoding runs later on RunnablePool threads.
				executeTask(mFilePrepareQueue.removeFirst());
			}
		}
	}
	
	private void executeTask(final ImageInfo imageInfo) {
		
		RunnablePool.getInstance().addTaskIntoPool(new Runnable() {
			
			private Bitmap retBitmap;
			private ImageType imageType = imageInfo.getImageType();
			private GetImageRequest request = imageInfo.getRequest();
			private GetImageResponse response = imageInfo.getResponse();
			final String preparedfilePath = imageInfo.getFilePath();
			@Override
			public void run() {
				
				retBitmap = ImageUtil.FromFileToBitmap(preparedfilePath);
				if(retBitmap != null) {
					// Clearing first means the bitmap stored next survives a low-memory flush.
					if(MobileUtil.isLowMemory()) {
						TaskManager.clearImageCache();
					}
					// The cache key is the request's path, while the callback gets the path that
					// was decoded.
					TaskManager.putImageInCache(imageType, request.getFilePath(), retBitmap);
					onRecvOK(response, imageType, request.getTag(), retBitmap, preparedfilePath);
				}
				else {
					// A null decode result is reported with error code 105.
					onRecvError(response, imageType, request.getTag(), 105);
				}
				
			}
		});
		
	}
	
	private void onRecvError(final GetImageResponse response, final ImageType imageType, final Object tag, final int errorCode) {
		
		// Posts the callback so the response methods run on the UI thread, not the pool thread.
		WelleRenGasApplication.getInstance().runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				response.onImageRecvError(imageType, tag, errorCode);
			}
		});
	}
	
	private void onRecvOK(final GetImageResponse response, final ImageType imageType, final Object tag, final Bitmap bitmap, final String path) {
		WelleRenGasApplication.getInstance().runOnUIThread(new Runnable() {
			
			@Override
			public void run() {
				response.onImageRecvOK(imageType, tag, bitmap, path);
			}
		});
	}
	
}
