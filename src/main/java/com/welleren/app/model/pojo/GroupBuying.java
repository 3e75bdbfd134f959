/*
 * Carries one group-buying offer as plain properties, with a nested GroupBuyingMemo for its
 * descriptive text. GroupBuyingStation holds a list of these, and MyGroupBuying reuses the same
 * memo type. Each setter stores its argument unchanged and each getter returns the field, so
 * nothing is checked, converted or defaulted beyond Java's 0 and null. Implementing Serializable
 * lets an instance be written and read as a whole through Java serialization, memo included.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class GroupBuying implements Serializable{

    /**
     * Fixes the identity of the serialized form; changing it makes previously serialized instances
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7382407292282688846L;
    private String groupBuyId;
    private String octaneRating;
    private String goodname;
    private String discount;
    /**
     * The prices are int while the sold and limit amounts below are String, so callers that
     * compare or compute with those amounts must convert the strings themselves and handle null or
     * non-numeric text.
     */
    private int  originalprice;
    private int saleprice;
    private long count;  //剩余数量
    private String endtime;
    /**
     * Serialized together with the offer, so GroupBuyingMemo has to remain Serializable or writing
     * a GroupBuying fails with NotSerializableException.
     */
    private GroupBuyingMemo memo;
    private String saledamount;
    private String limitamount;
    private int perAmount;
    private String consumptionbegintime;
    private String consumptionendtime;
    private int size;

    private int flag;
    public String getGroupBuyId() {
        return groupBuyId;
    }

    /**
     * Stores the id in groupBuyId; the parameter name differs from the field, but the value is
     * assigned as is.
     */
    public void setGroupBuyId(String sid) {
        this.groupBuyId = sid;
    }

    public String getOctaneRating() {
        return octaneRating;
    }

    public void setOctaneRating(String octaneRating) {
        this.octaneRating = octaneRating;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(int originalprice) {
        this.originalprice = originalprice;
    }

    public int getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(int saleprice) {
        this.saleprice = saleprice;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public GroupBuyingMemo getMemo() {
        return memo;
    }

    public void setMemo(GroupBuyingMemo memo) {
        this.memo = memo;
    }

    public String getSaledamount() {
        return saledamount;
    }

    public void setSaledamount(String saledamount) {
        this.saledamount = saledamount;
    }

    public String getLimitamount() {
        return limitamount;
    }

    public void setLimitamount(String limitamount) {
        this.limitamount = limitamount;
    }

    public int getPerAmount() {
        return perAmount;
    }

    public void setPerAmount(int perAmount) {
        this.perAmount = perAmount;
    }

    public String getConsumptionbegintime() {
        return consumptionbegintime;
    }

    public void setConsumptionbegintime(String consumptionbegintime) {
        this.consumptionbegintime = consumptionbegintime;
    }

    public String getConsumptionendtime() {
        return consumptionendtime;
    }

    public void setConsumptionendtime(String consumptionendtime) {
        this.consumptionendtime = consumptionendtime;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
