/*
 * Response that pairs a page of coupons with a map of coupon descriptions keyed by string, each
 * value being a CouponDataMap.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.Map;

public class CouponData extends ResponseRet implements Serializable { 

    /**
     * Fixed so serialized instances stay readable after recompiling; getSerialversionuid only
     * exposes this constant.
     */
    private static final long serialVersionUID = 1L;
    private CouponPage couponPage;

    private Map<String ,CouponDataMap> descriptionMap ;

    public CouponPage getCouponPage() {
        return couponPage;
    }

    public void setCouponPage(CouponPage couponPage) {
        this.couponPage = couponPage;
    }



    public Map<String, CouponDataMap> getDescriptionMap() {
        return descriptionMap;
    }

    public void setDescriptionMap(Map<String, CouponDataMap> descriptionMap) {
        this.descriptionMap = descriptionMap;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
