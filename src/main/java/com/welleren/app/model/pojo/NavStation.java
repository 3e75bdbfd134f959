/*
 * Holds a navigation request to a gas station: the station's id, city id, name and address, plus a
 * start point and an end point. Every field has a getter and a setter, so a caller can assemble
 * the whole object field by field before handing it on.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 导航的起点与目的加油站
 */
public class NavStation implements Serializable {

	private static final long serialVersionUID = 1766128074583091942L;

	private String stationId;
	private String cityId;
	private String stationName;
	private String address;
	/**
	 * Each point is a latitude and longitude pair of doubles. Unset values stay 0.0, which is a
	 * real coordinate, so an unset point cannot be told apart from one at 0,0.
	 */
	private double startLatitude;
	private double startLongitude;
	private double endLatitude;
	private double endLongitude;

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	/**
	 * The coordinate setters accept any double, including NaN or out-of-range values; nothing here
	 * checks them.
	 */
	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}
}
