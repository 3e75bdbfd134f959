/*
 * Response carrying a single image string for a coupon's QR code, read-only here.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class CouponQrCode extends ResponseRet implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }

}
