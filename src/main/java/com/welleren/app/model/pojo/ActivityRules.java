/*
 * Pairs one rule's text with the int value tied to it. GasStationActivity keeps a list of these as
 * its rules. Both fields stay null and 0 until they are set.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class ActivityRules implements Serializable {

    private static final long serialVersionUID = 6542034270100348572L;

    /**
     * 规则内容
     */
    private String ruleItem;

    /**
     * 规则内容对应的值
     */
    private int    ruleValue;

    public String getRuleItem() {
        return ruleItem;
    }

    public int getRuleValue() {
        return ruleValue;
    }

    public void setRuleItem(String ruleItem) {
        this.ruleItem = ruleItem;
    }

    public void setRuleValue(int ruleValue) {
        this.ruleValue = ruleValue;
    }

}
