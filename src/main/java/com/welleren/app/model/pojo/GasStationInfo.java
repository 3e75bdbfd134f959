/*
 * Holds one gas station for the nearby and correction lists: id, name, address, distance, logo, a
 * title and link, and the OilInfo entries for its pumps. All fields are read-only.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 加油站(附近站点、纠错站点)
 */
public class GasStationInfo implements Serializable {

	private static final long serialVersionUID = 1264695892694950291L;

	private String stationid;
	private String stationName;
	private String gasStationAddress;
	/**
	 * distance is a long, so it cannot hold a fractional value and reads 0 if never filled.
	 */
	private long distance;
	private String logo;
	private String title;
	private String url;
	/**
	 * Java serialization of this object also needs each OilInfo in the list to be Serializable.
	 */
	private List<OilInfo> oilMachine;

	public String getStationid() {
		return stationid;
	}

	public String getStationName() {
		return stationName;
	}

	public String getGasStationAddress() {
		return gasStationAddress;
	}

	public long getDistance() {
		return distance;
	}

	public String getLogo() {
		return logo;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public List<OilInfo> getOilMachine() {
		return oilMachine;
	}
}
