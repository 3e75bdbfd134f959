/*
 * Pairs a license plate with an octane rating, both kept as strings, with plain getters and
 * setters and no validation.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class MemberCar implements Serializable {

	private static final long serialVersionUID = 777173496063226250L;

	private String licensePlate;
	private String octaneRating;

	public String getLicensePlate() {
		return licensePlate;
	}

	public String getOctaneRating() {
		return octaneRating;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	public void setOctaneRating(String octaneRating) {
		this.octaneRating = octaneRating;
	}

}
