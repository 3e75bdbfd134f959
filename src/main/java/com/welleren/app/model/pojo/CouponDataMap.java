/*
 * Describes one coupon template: names, goods, area and rule texts, validity start and end times
 * as strings, a minimum cost, product type and type codes, plus use details, a notice and a nozzle
 * area. Most fields are read-only here; only useDetail, useNotice and useArea have setters.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class CouponDataMap  extends  ResponseRet implements  Serializable {

    private static final long serialVersionUID = 1L;

    private String activityName;
    private String templateId;
    private String goodsDes;
    private String areaDes;
    private String ruleDes;
    private String useStartTime; //优惠券开始时间
    private String useEndTime; //优惠券结束时间
    private  int useProductType;
    /**
     * getShowAreaDes returns this array itself, not a copy, so a caller that edits its elements
     * changes this object.
     */
    private  String[] showAreaDes;
    private  int type;
    private  int leastCost ;
    /**
     * With no access modifier these three fields are package-private, so other classes in this
     * package can read and write them without the accessors below.
     */
    CouponUseDetail useDetail;
    String useNotice;
    String useArea;//使用油枪
    public int getLeastCost() {
        return leastCost;
    }

    public int getUseProductType() {
        return useProductType;
    }

    public String[] getShowAreaDes() {
        return showAreaDes;
    }
    public String getTemplateId() {
        return templateId;
    }

    public String getAreaDes() {
        return areaDes;
    }

    public String getGoodsDes() {
        return goodsDes;
    }

    public int getType() {
        return type;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }


    public String getRuleDes() {
        return ruleDes;
    }

    public CouponUseDetail getUseDetail() {
        return useDetail;
    }

    public void setUseDetail(CouponUseDetail useDetail) {
        this.useDetail = useDetail;
    }

    public String getUseArea() {
        return useArea;
    }

    public void setUseArea(String useArea) {
        this.useArea = useArea;
    }

    public String getUseNotice() {
        return useNotice;
    }

    public void setUseNotice(String useNotice) {
        this.useNotice = useNotice;
    }
}
