/*
 * Mutable holder for a member's default car: licence plate and octane rating, both strings with
 * getters and setters. The fixed serialVersionUID keeps serialized forms compatible across
 * recompiles.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class DefaultICarInfo implements Serializable {
    private static final long serialVersionUID = -1934250013240484294L;

    private String licensePlate;// String 车牌号
    private String octaneRating;// String 油品：92#,95#,98#

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getOctaneRating() {
        return octaneRating;
    }

    public void setOctaneRating(String octaneRating) {
        this.octaneRating = octaneRating;
    }

}
