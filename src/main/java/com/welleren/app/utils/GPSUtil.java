/*
 * Converts GCJ-02 to BD-09 by rotating and scaling the point in polar form and then shifting it by
 * fixed offsets. Results come back latitude first, matching the argument order.
 */
package com.welleren.app.utils;

/**
 * 坐标系转换
 */
public class GPSUtil {

	private static final double X_PI = Math.PI * 3000.0 / 180.0;

	/**
	 * 火星坐标系 (GCJ-02) 转百度坐标系 (BD-09)
	 * @return {纬度, 经度}
	 */
	public static double[] gcj02_To_Bd09(double lat, double lon) {
		double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
		double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
		double bdLon = z * Math.cos(theta) + 0.0065;
		double bdLat = z * Math.sin(theta) + 0.006;
		return new double[] {bdLat, bdLon};
	}
}
