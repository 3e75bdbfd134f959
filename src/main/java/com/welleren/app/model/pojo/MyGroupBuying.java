/*
 * Describes one group-buying purchase of the user. It holds the business with its address and
 * coordinates, the product, the payment id and serial code, the prices, the distance, a picture,
 * several time strings and an int state. It reuses GroupBuyingMemo, the same type GroupBuying
 * carries, for descriptive text. Every accessor is a plain assignment or return, and the class is
 * Serializable, so the memo is serialized with it.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class MyGroupBuying implements Serializable{

    /**
     * Pins the serialized form; changing it makes earlier serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5480057561935113101L;


    private String businessname;
    private String consumptionAddress;
    private double longitude;   // 经度
    private double latitude;    // 纬度
    private String octaneRating;
    private String goodName;
    private String payId;
    private String serialCode;
    private GroupBuyingMemo memo;
    /**
     * These prices are long, while GroupBuying stores its prices as int, so copying from a
     * GroupBuying widens without loss. Copying back needs a narrowing cast that wraps above
     * Integer.MAX_VALUE, so 3000000000 would turn negative.
     */
    private long originalPrice;
    private long salePrice;
    /**
     * distance is a whole-number long, unlike GroupBuyingStation's double, so assigning from a
     * double needs a cast that drops the fraction: 1234.9 becomes 1234.
     */
    private long distance;
    private String goodspic;
    /**
     * The created, refund, deal and last consumption times are all kept as unparsed strings.
     */
    private String createdtime;
    private String refundTime;
    private String dealTime;
    private String lastConsumptionTime;
    /**
     * state is an int with no constants defined here, and it is 0 until set.
     */
    private int state;

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public String getSerialCode() {
        return serialCode;
    }

    public void setSerialCode(String serialCode) {
        this.serialCode = serialCode;
    }


    public String getBusinessname() {
        return businessname;
    }
    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }

    public String getConsumptionAddress() {
        return consumptionAddress;
    }

    public void setConsumptionAddress(String consumptionAddress) {
        this.consumptionAddress = consumptionAddress;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getOctaneRating() {
        return octaneRating;
    }

    public void setOctaneRating(String octaneRating) {
        this.octaneRating = octaneRating;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public GroupBuyingMemo getMemo() {
        return memo;
    }

    public void setMemo(GroupBuyingMemo memo) {
        this.memo = memo;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(long salePrice) {
        this.salePrice = salePrice;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public String getGoodspic() {
        return goodspic;
    }

    public void setGoodspic(String goodspic) {
        this.goodspic = goodspic;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getDealTime() {
        return dealTime;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public String getLastConsumptionTime() {
        return lastConsumptionTime;
    }

    public void setLastConsumptionTime(String lastConsumptionTime) {
        this.lastConsumptionTime = lastConsumptionTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
