/*
 * Wraps a member's fuel history response on top of the BaseResponse fields. It holds running
 * totals of money spent, money saved and coins gained, plus the nested record list. The amounts
 * are plain longs; no unit or sign is enforced here.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.BaseResponse;

import java.io.Serializable;

public class BuyOilRecord extends BaseResponse implements Serializable {

    private static final long            serialVersionUID = -8292510176131752170L;

    /**
     * The accessors keep the spelling sunmoney (getSunmoney and setSunmoney), so any mapping by
     * property name uses that exact key.
     */
    private long sunmoney;	// 累计加油金额

    private BuyOilRecordPayHistoryList payhistorylist; // 加油记录

    private long amountsaved;// 节省金额
    private long ugold;//加油赠送金币(加油获得金币)

    public long getAmountsaved() {
        return amountsaved;
    }

    public BuyOilRecordPayHistoryList getPayhistorylist() {
        return payhistorylist;
    }

    public long getSunmoney() {
        return sunmoney;
    }

    public long getUgold() {
		return ugold;
	}

	public void setAmountsaved(long amountsaved) {
        this.amountsaved = amountsaved;
    }

    public void setPayhistorylist(BuyOilRecordPayHistoryList payhistorylist) {
        this.payhistorylist = payhistorylist;
    }

    public void setSunmoney(long sunmoney) {
        this.sunmoney = sunmoney;
    }

    public void setUgold(long ugold) {
		this.ugold = ugold;
	}

}
