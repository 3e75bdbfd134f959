/*
 * Response holding a transferred coordinate pair as strings; it has getters only, so nothing here
 * sets or parses them.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class CoordinateTransfer extends ResponseRet implements Serializable {
    private String longitude;
    private String latitude;

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
