/*
 * Holds three reference times, for news, assets and system messages, as plain strings with getters
 * and setters. Nothing here parses or compares them, so their format is whatever callers store,
 * and each is null until set.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class MsgCenterReftimeEntity implements Serializable {
    private String newsRefTime;
    private String assetsRefTime;
    private String sysMsgRefTime;

    public String getNewsRefTime() {
        return newsRefTime;
    }

    public void setNewsRefTime(String newsRefTime) {
        this.newsRefTime = newsRefTime;
    }

    public String getAssetsRefTime() {
        return assetsRefTime;
    }

    public void setAssetsRefTime(String assetsRefTime) {
        this.assetsRefTime = assetsRefTime;
    }

    public String getSysMsgRefTime() {
        return sysMsgRefTime;
    }

    public void setSysMsgRefTime(String sysMsgRefTime) {
        this.sysMsgRefTime = sysMsgRefTime;
    }
}
