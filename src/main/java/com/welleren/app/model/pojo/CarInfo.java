/*
 * Holds four String arrays of colours, mode codes, octane ratings and vehicles, alongside the
 * ResponseRet fields. Unlike most sibling classes, it declares no serialVersionUID, so Java
 * serialization computes one from the class structure, and any member change alters it.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class CarInfo extends ResponseRet implements Serializable {

    /**
     * The C-style "name[]" form declares the same String[] type as the accessors use. Getters
     * return and setters store the array itself, so element edits by a caller change this object.
     */
    private String colorList[];
    private String modeCodeList[];
    private String octaneRatingList[];
    private String vehicleList[];

    public String[] getColorList() {
        return colorList;
    }

    public String[] getModeCodeList() {
        return modeCodeList;
    }

    public String[] getOctaneRatingList() {
        return octaneRatingList;
    }

    public String[] getVehicleList() {
        return vehicleList;
    }

    public void setColorList(String[] colorList) {
        this.colorList = colorList;
    }

    public void setModeCodeList(String[] modeCodeList) {
        this.modeCodeList = modeCodeList;
    }

    public void setOctaneRatingList(String[] octaneRatingList) {
        this.octaneRatingList = octaneRatingList;
    }

    public void setVehicleList(String[] vehicleList) {
        this.vehicleList = vehicleList;
    }
}
