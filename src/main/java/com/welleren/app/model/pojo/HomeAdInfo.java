package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

/**
 * Extends ResponseRet even though it is used as a list element in HomeAd. Each item therefore
 * also carries the ResponseRet fields.
 */
public class HomeAdInfo extends ResponseRet implements Serializable {

    private static final long serialVersionUID = 3708069605833071938L;

    // 广告名称
    private String            adName;
    // 链接id
    private String            linkId;
    // 图片地址
    private String            url;

    public String getAdName() {
        return adName;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getUrl() {
        return url;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
