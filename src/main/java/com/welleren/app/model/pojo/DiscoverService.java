/*
 * Mutable record for one discovery service entry: title, image, an int fund type, a URL and two
 * further strings, otherServices and maintain, each with a plain getter and setter.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class DiscoverService implements Serializable {
    private static final long serialVersionUID = -6866789380803154954L;
    private String title;
    private String img;
    /**
     * fundType is the only non-string field and defaults to 0 when never set; this class attaches
     * no meaning to its values.
     */
    private int fundType;
    private String url;
    private String otherServices;
    private String maintain;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public int getFundType() {
        return fundType;
    }
    public void setFundType(int fundType) {
        this.fundType = fundType;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public String getOtherServices() {
        return otherServices;
    }
    public void setOtherServices(String otherServices) {
        this.otherServices = otherServices;
    }
    public String getMaintain() {
        return maintain;
    }
    public void setMaintain(String maintain) {
        this.maintain = maintain;
    }

}
