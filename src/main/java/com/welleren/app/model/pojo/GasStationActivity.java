/*
 * Describes an activity run at a station: its name and description, its list of ActivityRules, the
 * per-grade GasStationOilDetails texts and an int discount type. A GasStation references one of
 * these through its activity field.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class GasStationActivity implements Serializable {

    private static final long            serialVersionUID = -8466706214795070677L;

    /**
     * 活动名称
     */
    private String                       activityName;

    /**
     * 活动描述
     */
    private String description;

    /**
     * 活动规则(说明)
     */
    private List<ActivityRules> activityRules;

    /**
     * 各类型油枪加油过程中实时显示的话术描述
     */
    private List<GasStationOilDetails> oilMoney;
    /**
     * 优惠类型
     */
    private int                          ruleType;

    public String getActivityName() {
        return activityName;
    }

    public List<ActivityRules> getActivityRules() {
        return activityRules;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The accessor name says "oilMoney", but it returns the list of GasStationOilDetails.
     */
    public List<GasStationOilDetails> getOilMoney() {
        return oilMoney;
    }

    /**
     * The meaning of each ruleType value is not defined in this class; any int is stored.
     */
    public int getRuleType() {
        return ruleType;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityRules(List<ActivityRules> activityRules) {
        this.activityRules = activityRules;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOilMoney(List<GasStationOilDetails> oilMoney) {
        this.oilMoney = oilMoney;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }
}
