/*
 * Holds the descriptive details attached to a group-buying offer and is shared by GroupBuying and
 * MyGroupBuying through their memo fields. All five fields are Strings with plain getters and
 * setters, so times and validity days go in and come out as unparsed text.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class GroupBuyingMemo implements Serializable{

    private static final long serialVersionUID = 3167401022815895348L;
    private String businessName;
    /**
     * validDays is kept as text, so any day arithmetic must parse it first and deal with null or
     * non-numeric values.
     */
    private String validDays;
    private String content;
    private String lastConsumptionTime;
    private String consumptionTime;
    public String getBusinessName() {
        return businessName;
    }
    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }
    public String getValidDays() {
        return validDays;
    }
    public void setValidDays(String validDays) {
        this.validDays = validDays;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getLastConsumptionTime() {
        return lastConsumptionTime;
    }
    public void setLastConsumptionTime(String lastConsumptionTime) {
        this.lastConsumptionTime = lastConsumptionTime;
    }
    public String getConsumptionTime() {
        return consumptionTime;
    }
    public void setConsumptionTime(String consumptionTime) {
        this.consumptionTime = consumptionTime;
    }





}
