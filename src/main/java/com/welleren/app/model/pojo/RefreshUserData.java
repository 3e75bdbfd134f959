/*
 * Holds two long coin balances, two string fields about expiring coins, a money balance and two
 * totals, plus a nested RecommendData, on top of ResponseRet. The coin fields are independent
 * values. Nothing here keeps reserve1 at or below uGoldBalance, or derives one from the other.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class RefreshUserData extends ResponseRet implements Serializable {

    private static final long serialVersionUID = 103755293086790957L;


    private long uGoldBalance;//我的u金币 （展示）
    private long reserve1;//我的可用u金币（排除掉将要过期的u金币）用于页面内通过校验后弹框的内容
    /**
     * Both expiry fields are Strings, so no date or number parsing happens here. A caller needing
     * arithmetic must convert reserve3 itself.
     */
    private String reserve2;//过期u金币到期时间  用于页面内通过校验后弹框的内容
    private String reserve3;//过期u金币的可用金额 用于页面内通过校验后弹框的内容
    /**
     * Balance, total balance and total consumption are separate longs; none is computed from the
     * others here.
     */
    private long balance;
    private long totalBalance;
    private long totalConsumption;
    /**
     * The nested RecommendData carries its own RefreshUserPoint, so serializing this object writes
     * that whole chain.
     */
    private RecommendData swap;

    public long getuGoldBalance() {
        return uGoldBalance;
    }

    public void setuGoldBalance(long uGoldBalance) {
        this.uGoldBalance = uGoldBalance;
    }

    public long getReserve1() {
        return reserve1;
    }

    public void setReserve1(long reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public long getBalance() {
        return balance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(long totalBalance) {
        this.totalBalance = totalBalance;
    }

    public long getTotalConsumption() {
        return totalConsumption;
    }

    public void setTotalConsumption(long totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    public RecommendData getSwap() {
        return swap;
    }

    public void setSwap(RecommendData swap) {
        this.swap = swap;
    }
}
