/*
 * Describes one image request; getFilePath derives the cache file from the URL, so the same URL
 * always maps to the same file.
 */
package com.welleren.app.command;

import com.welleren.app.config.CachePathConstants;

import java.security.MessageDigest;

/**
 * 图片请求：图片地址、调用方标签（回调时原样带回），本地缓存文件由地址生成
 */
public class GetImageRequest {

	private String url;
	private Object tag;
	private boolean gzip;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public boolean isGzip() {
		return gzip;
	}

	public void setGzip(boolean gzip) {
		this.gzip = gzip;
	}

	/**
	 * 本地缓存文件路径：图片目录 + 地址的MD5
	 */
	public String getFilePath() {
		if (url == null) {
			return null;
		}
		try {
			// The file name is the MD5 of the URL's UTF-8 bytes as 32 lowercase hex characters,
			// appended directly to the image directory.
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(CachePathConstants.CACHE_IMAGE_DIR);
			for (byte b : bytes) {
				// b & 0xff prevents sign extension, so each byte becomes exactly two digits; for
				// example, byte -1 becomes "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If MD5 or UTF-8 is unavailable, the name falls back to the URL's hashCode, which can
			// be negative, such as "-12345".
			return CachePathConstants.CACHE_IMAGE_DIR + url.hashCode();
		}
	}
}
