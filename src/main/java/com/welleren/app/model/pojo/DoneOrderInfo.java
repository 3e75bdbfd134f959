/*
 * Holds the figures shown for a completed order: the oil number, bank and payment ids, three long
 * money amounts, a first-purchase int, a boolean flag and an int activity coin count. All members
 * are plain getters and setters with no checks or derived values.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

/**
 * 查询订单时 已完成所需的数据
 *
 */
public class DoneOrderInfo implements Serializable {
	private static final long serialVersionUID = -888602373156591352L;

	private String oilNumber;
	private String bankId;
	private long actualMoney;
	private long gasMoney;
	private long spareMoney;
	private String payId;
	/**
	 * Stored as an int, separately from the boolean isFirst below; nothing here keeps the two
	 * consistent.
	 */
	private int firstBuyOil;
	private boolean isFirst;
	/**
	 * Kept as an int, while the money fields above are long.
	 */
	private int activityugold;

    public String getOilNumber() {
		return oilNumber;
	}

	public String getBankId() {
		return bankId;
	}

	public long getActualMoney() {
		return actualMoney;
	}

	public long getGasMoney() {
		return gasMoney;
	}

	public long getSpareMoney() {
		return spareMoney;
	}

	public String getPayId() {
		return payId;
	}

	public int getFirstBuyOil() {
        return firstBuyOil;
    }

    /**
     * With a boolean field, the accessors isFirst() and setFirst() form the bean property "first".
     * Accessor-based mappers therefore use the key "first", while field-based ones use "isFirst".
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setOilNumber(String oilNumber) {
        this.oilNumber = oilNumber;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setActualMoney(long actualMoney) {
        this.actualMoney = actualMoney;
    }

    public void setGasMoney(long gasMoney) {
        this.gasMoney = gasMoney;
    }

    public void setSpareMoney(long spareMoney) {
        this.spareMoney = spareMoney;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }

    public void setFirstBuyOil(int firstBuyOil) {
        this.firstBuyOil = firstBuyOil;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

	public int getActivityugold() {
		return activityugold;
	}

	public void setActivityugold(int activityugold) {
		this.activityugold = activityugold;
	}
}
