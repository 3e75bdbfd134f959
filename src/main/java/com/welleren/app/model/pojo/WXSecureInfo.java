/*
 * Carries three WX payment values (app id, partner id and API key) as strings behind plain
 * accessors, with a fixed serialVersionUID so serialized copies keep matching this class. The
 * setters assign the capitalized fields directly, since their parameter names differ only in case.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class WXSecureInfo implements Serializable {
    private static final long serialVersionUID = 1873628686086136293L;
    private String WXAppId; //		WX支付appid
    private String WXPartnerId; //	WX支付partnerid
    private String WXAPIKEY; //	WX支付APIKEY

    public String getWXAppId() {
        return WXAppId;
    }
    public void setWXAppId(String wXAppId) {
        WXAppId = wXAppId;
    }
    public String getWXPartnerId() {
        return WXPartnerId;
    }
    public void setWXPartnerId(String wXPartnerId) {
        WXPartnerId = wXPartnerId;
    }
    public String getWXAPIKEY() {
        return WXAPIKEY;
    }
    public void setWXAPIKEY(String wXAPIKEY) {
        WXAPIKEY = wXAPIKEY;
    }

}
