/*
 * Groups a local image file path, its image type, the request that produced it and the callback to
 * answer. All four are set once in the constructor, and there are no setters.
 */
package com.welleren.app.model;

import com.welleren.app.command.GetImageRequest;
import com.welleren.app.command.GetImageResponse;

/**
 * 待读取的本地图片文件及其请求、回调
 */
public class ImageInfo {

	private String filePath;
	private ImageType imageType;
	private GetImageRequest request;
	private GetImageResponse response;

	public ImageInfo(String filePath, ImageType imageType, GetImageRequest request, GetImageResponse response) {
		this.filePath = filePath;
		this.imageType = imageType;
		this.request = request;
		this.response = response;
	}

	public String getFilePath() {
		return filePath;
	}

	public ImageType getImageType() {
		return imageType;
	}

	public GetImageRequest getRequest() {
		return request;
	}

	public GetImageResponse getResponse() {
		return response;
	}
}
