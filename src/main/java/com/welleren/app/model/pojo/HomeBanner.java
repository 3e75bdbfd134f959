/*
 * Response for the home page ads: the status fields come from ResponseRet, and the entries are a
 * list of HomeBannerInfo that is null until set and is shared by reference.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 首页广告返回实体
 */
public class HomeBanner  extends  ResponseRet implements Serializable{

    private static final long serialVersionUID = -8889412679662918228L;

    private List<HomeBannerInfo> ads;

    public List<HomeBannerInfo> getAds() {
        return ads;
    }

    public void setAds(List<HomeBannerInfo> ads) {
        this.ads = ads;
    }
}
