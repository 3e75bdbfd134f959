/*
 * Response for a discovery page with two lists, service entries of DiscoverService and banners of
 * DiscoverBanner, each with a getter and a setter that store the list reference as passed.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class Discover extends ResponseRet implements Serializable {
    private static final long serialVersionUID = -8001044173521935628L;
    private List<DiscoverService> discover;
    private List<DiscoverBanner> adList;

    public List<DiscoverService> getDiscover() {
        return discover;
    }

    public void setDiscover(List<DiscoverService> discover) {
        this.discover = discover;
    }

    public List<DiscoverBanner> getAdList() {
        return adList;
    }

    public void setAdList(List<DiscoverBanner> adList) {
        this.adList = adList;
    }

}
