/*
 * Groups a business's id, picture, name, address and distance with the list of GroupBuying offers
 * it carries. getGroup returns the stored list reference itself, so changes a caller makes to that
 * list show up in this object. size is stored separately, and nothing here keeps it equal to the
 * list's length.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class GroupBuyingStation implements Serializable{

    /**
     * Holds the same value as GroupBuying's serialVersionUID; each class is checked only against
     * its own value, so the match causes no conflict.
     */
    private static final long serialVersionUID = 7382407292282688846L;
    private String businessid;
    private String goodspic;
    private String businessname;
    private String consumptionaddress;
    private double distance;
    private int size;
    private List<GroupBuying> group;
    public String getBusinessid() {
        return businessid;
    }
    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }
    public String getGoodspic() {
        return goodspic;
    }
    public void setGoodspic(String goodspic) {
        this.goodspic = goodspic;
    }
    public String getBusinessname() {
        return businessname;
    }
    public void setBusinessname(String businessname) {
        this.businessname = businessname;
    }
    public String getConsumptionaddress() {
        return consumptionaddress;
    }
    public void setConsumptionaddress(String consumptionaddress) {
        this.consumptionaddress = consumptionaddress;
    }

    public double getDistance() {
        return distance;
    }
    public void setDistance(double distance) {
        this.distance = distance;
    }
    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public List<GroupBuying> getGroup() {
        return group;
    }
    public void setGroup(List<GroupBuying> group) {
        this.group = group;
    }



}
