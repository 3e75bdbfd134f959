/*
 * Listener for image loads: success delivers the bitmap and its file path, failure an error code,
 * both echoing back the image type and parameters.
 */
package com.welleren.app.command;

import android.graphics.Bitmap;

import com.welleren.app.model.ImageType;

public interface GetImageResponse {
	public void onImageRecvOK(ImageType anImageType, Object aParams, Bitmap aMap, String aImgPath);
	
	public void onImageRecvError(ImageType anImageType, Object aParams, int aErrorCode);
}
