/*
 * Holds the small record attached to a coin ledger entry: a trade date string and an in/out marker
 * string, both kept as text rather than as typed values.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class GoldCoinCoinConsumChargeItemSwap implements Serializable {

    private static final long serialVersionUID = -837196468957423841L;

    // 调帐交易时间
    private String            tradeDate;
    // 记账/销账(-1:记账 1:销帐)
    private String            inorOut;

    /**
     * Static, so bean introspection does not treat it as a property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getInorOut() {
        return inorOut;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    // Intentionally ignores the value; inorOut is never set.
    public void setInorOut(String inorOut) {
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
