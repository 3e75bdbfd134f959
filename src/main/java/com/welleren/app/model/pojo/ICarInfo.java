/*
 * Holds one of the user's cars: plate, model, brand, octane rating, color and a default flag, all
 * read-only.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 爱车
 */
public class ICarInfo implements Serializable {

	private static final long serialVersionUID = 1974507047085695246L;

	private String id;
	private String licensePlate;
	private String models;
	private String brand;
	private String octaneRating;
	private String colorMode;
	/**
	 * isDefault is an int, not a boolean, so callers must compare it to a number; it reads 0 if
	 * never filled.
	 */
	private int isDefault;

	public String getId() {
		return id;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getModels() {
		return models;
	}

	public String getBrand() {
		return brand;
	}

	public String getOctaneRating() {
		return octaneRating;
	}

	public String getColorMode() {
		return colorMode;
	}

	public int getIsDefault() {
		return isDefault;
	}
}
