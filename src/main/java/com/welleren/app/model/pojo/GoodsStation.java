/*
 * Groups goods under one station: the station's name, id, address, logo, distance and size, plus
 * its list of Goods in group. It consists of plain getter and setter pairs, and GasOrder carries
 * one of these as convenienttobuy.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class GoodsStation  implements Serializable {

	private static final long serialVersionUID = -607787373086819779L;
	private float distance;
	private String stationlogo;
	private String stationname;
	private String gasstationaddress;
	private String stationid;
	/**
	 * A plain int; nothing in this class ties it to the length of group.
	 */
	private int size;
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public String getStationid() {
		return stationid;
	}
	public void setStationid(String stationid) {
		this.stationid = stationid;
	}
	public String getGasstationaddress() {
		return gasstationaddress;
	}
	public void setGasstationaddress(String gasstationaddress) {
		this.gasstationaddress = gasstationaddress;
	}
	public String getStationlogo() {
		return stationlogo;
	}
	public void setStationlogo(String stationlogo) {
		this.stationlogo = stationlogo;
	}
	public String getStationname() {
		return stationname;
	}
	public void setStationname(String stationname) {
		this.stationname = stationname;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	
	public List<Goods> getGroup() {
		return group;
	}
	public void setGroup(List<Goods> group) {
		this.group = group;
	}
	/**
	 * Declared after its accessors; the list reference is stored and returned as is, so edits to
	 * it are visible to everything holding this station.
	 */
	private List<Goods> group;
}
