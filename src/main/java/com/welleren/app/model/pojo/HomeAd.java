/*
 * Holds the home-screen ad response, on top of the BaseResponse fields: a list of HomeAdInfo
 * entries and an int version. The version is 0 when it is not set.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeAd extends BaseResponse implements Serializable {

    private static final long   serialVersionUID = -8606417428142928098L;

    private List<HomeAdInfo> ads;
    private int version;

    public List<HomeAdInfo> getAds() {
        return ads;
    }

    public int getVersion() {
        return version;
    }

    public void setAds(List<HomeAdInfo> ads) {
        this.ads = ads;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
