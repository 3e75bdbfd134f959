/*
 * Holds the values for a fuel payment: password and account type, member, session, amount, car and
 * fuel, station and nozzle, ugold bonus, bank, coupon and group-buying ids, goods details, card
 * and discount ids, and a StationActivity. It is filled through setters, one per field, and does
 * not extend ResponseRet. toString turns the whole object into JSON with Gson.
 */
package com.welleren.app.model.pojo;

import com.google.gson.Gson;

import java.io.Serializable;

public class GasData implements Serializable {
    private static final long serialVersionUID = -4315844753822657131L;

    private String paypwd;// String 支付密码

    private String invoicename;// String
    // 发票抬头

    private String memberid; // String 会员ID
    private String sessionid; // String服务器保存的交易流水号
    /**
     * paymoney is a double, so the amount is kept as binary floating point; GasDoneInfo holds its
     * amounts as longs instead.
     */
    private double paymoney; // double需要支付的费用
    private String paytype; // String 账户类型id
    private String purposes; // String 支付用途
    private String licenseplate; // String 车牌号
    private String octanerating; // String 油品
    private String oiladdress; // String 加油地址
    private String stationid; // String 油站编号
    private String gunid; // String 枪号
    /**
     * ugoldflag is a string marker while ugoldnum is a long count; nothing here ties the two, so
     * setting one does not change the other.
     */
    private String ugoldflag;// String ugold 加油标记
    private long ugoldnum;// long 赠送ugold数量
    private String bankid;// String 银行卡id

    /**
     * paystatus holds the payment mode as it appears in JSON, separate from paytype, which holds
     * the account type id.
     */
    private String paystatus;// json里支付方式

    private String groupBuyingId;// 团购ID
    private String couponId;// 优惠券ID

    private String goodsId;// goodsId
    private String goodsProperty;// goodsProperty 商品属性名称/类型
    private String wo56;// 油品/商品URL
    /**
     * buyamount and buysource are ints defaulting to 0, so an unset value cannot be told apart
     * from an explicit 0.
     */
    private int buyamount;// 购买数量
    private int buysource;// 购买来源
    private String cardid;// 公交卡号
    private String subtractid;// 普通立减号

    /**
     * Stores the StationActivity reference as given, so later changes to that object show in this
     * one and in toString.
     */
    private StationActivity activeMap;// 活动

    public String getPaypwd() {
        return paypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }

    public String getInvoicename() {
        return invoicename;
    }

    public void setInvoicename(String invoicename) {
        this.invoicename = invoicename;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }


    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public double getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(double paymoney) {
        this.paymoney = paymoney;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getPurposes() {
        return purposes;
    }

    public void setPurposes(String purposes) {
        this.purposes = purposes;
    }

    public String getLicenseplate() {
        return licenseplate;
    }

    public void setLicenseplate(String licenseplate) {
        this.licenseplate = licenseplate;
    }

    public String getOctanerating() {
        return octanerating;
    }

    public void setOctanerating(String octanerating) {
        this.octanerating = octanerating;
    }

    public String getOiladdress() {
        return oiladdress;
    }

    public void setOiladdress(String oiladdress) {
        this.oiladdress = oiladdress;
    }

    public String getStationid() {
        return stationid;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

    public String getGunid() {
        return gunid;
    }

    public void setGunid(String gunid) {
        this.gunid = gunid;
    }

    public String getUgoldflag() {
        return ugoldflag;
    }

    public void setUgoldflag(String ugoldflag) {
        this.ugoldflag = ugoldflag;
    }

    public long getUgoldnum() {
        return ugoldnum;
    }

    public void setUgoldnum(long ugoldnum) {
        this.ugoldnum = ugoldnum;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(String paystatus) {
        this.paystatus = paystatus;
    }

    public String getGroupBuyingId() {
        return groupBuyingId;
    }

    public void setGroupBuyingId(String groupBuyingId) {
        this.groupBuyingId = groupBuyingId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsProperty() {
        return goodsProperty;
    }

    public void setGoodsProperty(String goodsProperty) {
        this.goodsProperty = goodsProperty;
    }

    public String getWo56() {
        return wo56;
    }

    public void setWo56(String wo56) {
        this.wo56 = wo56;
    }

    public int getBuyamount() {
        return buyamount;
    }

    public void setBuyamount(int buyamount) {
        this.buyamount = buyamount;
    }

    public int getBuysource() {
        return buysource;
    }

    public void setBuysource(int buysource) {
        this.buysource = buysource;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getSubtractid() {
        return subtractid;
    }

    public void setSubtractid(String subtractid) {
        this.subtractid = subtractid;
    }


    public StationActivity getActiveMap() {
        return activeMap;
    }

    public void setActiveMap(StationActivity activeMap) {
        this.activeMap = activeMap;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }


    /**
     * Builds the JSON text from every non-static field through Gson reflection, so adding a field
     * changes the output. Gson leaves out null fields by default but always writes primitives, so
     * an object with only memberid set to m1 gives memberid m1 plus paymoney 0.0, ugoldnum 0,
     * buyamount 0 and buysource 0. serialVersionUID is static and is not written.
     */
    @Override
    public String toString() {
        // A new Gson instance is created on each call, so calls share no state.
        Gson gson = new Gson();
        // The nested activeMap is written recursively with its own fields, or left out when null.
        return gson.toJson(this);
    }

}
