/*
 * Builds a multi-line, readable summary of an AMap location fix for logging.
 */
package com.welleren.app.utils;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果描述（日志用）
 */
public class Utils {

	public static String getLocationStr(AMapLocation location) {
		// A null fix gives null rather than text.
		if (location == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Success lists coordinates, accuracy and the address parts; any other error code lists
		// only the code and its message, and every line, the last included, ends in a newline.
		if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			sb.append("定位成功\n");
			sb.append("经    度: ").append(location.getLongitude()).append('\n');
			sb.append("纬    度: ").append(location.getLatitude()).append('\n');
			sb.append("精    度: ").append(location.getAccuracy()).append("米\n");
			sb.append("省      : ").append(location.getProvince()).append('\n');
			sb.append("市      : ").append(location.getCity()).append('\n');
			sb.append("区      : ").append(location.getDistrict()).append('\n');
			sb.append("地    址: ").append(location.getAddress()).append('\n');
		} else {
			sb.append("定位失败\n");
			sb.append("错误码: ").append(location.getErrorCode()).append('\n');
			sb.append("错误信息: ").append(location.getErrorInfo()).append('\n');
		}
		return sb.toString();
	}
}
