/*
 * Carries the merchant, channel, user, member, authentication and phone strings of one Hfax user
 * as public fields with matching getters and setters. The fields are public and the setters only
 * assign, so writing a field directly has the same effect as calling its setter.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class Hfax implements Serializable{

    public String merchantId;  //商户ID
    public String channelKey; //信道密钥
    public String userId; //用户名
    public String memberId; //属性，用户ID
    public String authKey; //身份验证串
    public String phone; //用户手机号

    /**
     * Builds a readable dump of all six fields in declaration order, each wrapped in single
     * quotes, with channelKey and authKey printed as stored; a null field shows as null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "Hfax{" +
                "merchantId='" + merchantId + '\'' +
                ", channelKey='" + channelKey + '\'' +
                ", userId='" + userId + '\'' +
                ", memberId='" + memberId + '\'' +
                ", authKey='" + authKey + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
