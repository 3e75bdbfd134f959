/*
 * Summarizes the home screen account on top of the BaseResponse fields. It holds the balance,
 * totals of consumption and top-ups, the coin balance, three reserve fields and a RecommendData
 * object stored under the name swap. All amounts are long and nothing here derives one value from
 * another. For example, balance is not computed from the two totals.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;

public class HomeData extends BaseResponse implements Serializable {

    private static final long serialVersionUID = -4941609192360340547L;

    // 账户余额
    private long              balance;
    // 累计消费
    private long              totalConsumption;
    // 累计充值
    private long              totalBalance;
    /**
     * The reserve fields mix types: reserve1 is a long, while reserve2 and reserve3 are Strings.
     * This class gives them no meaning.
     */
    private String            reserve2;
    // 金币余额
    private long              uGoldBalance;
    private long              reserve1;
    private String            reserve3;
    /**
     * Here swap is a RecommendData, unrelated to the swap type used in the coin ledger classes.
     */
    private RecommendData     swap;

    public long getBalance() {
        return balance;
    }

    public long getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public String getReserve3() {
        return reserve3;
    }

    public RecommendData getSwap() {
        return swap;
    }

    public long getTotalBalance() {
        return totalBalance;
    }

    public long getTotalConsumption() {
        return totalConsumption;
    }

    /**
     * The lowercase u after "get" yields the bean property uGoldBalance; keep it if mappers rely
     * on that name.
     */
    public long getuGoldBalance() {
        return uGoldBalance;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setReserve1(long reserve1) {
        this.reserve1 = reserve1;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public void setSwap(RecommendData swap) {
        this.swap = swap;
    }

    public void setTotalBalance(long totalBalance) {
        this.totalBalance = totalBalance;
    }

    public void setTotalConsumption(long totalConsumption) {
        this.totalConsumption = totalConsumption;
    }

    public void setuGoldBalance(long uGoldBalance) {
        this.uGoldBalance = uGoldBalance;
    }

}
