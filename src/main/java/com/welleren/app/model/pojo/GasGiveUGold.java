/*
 * Mutable pair of ints for the ugold gift held by GasDoneInfo: a sign flag, giveSign, and an
 * amount, giveNum; both default to 0 when unset.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class GasGiveUGold implements Serializable {
    private static final long serialVersionUID = 800001541657827170L;
    private int giveSign;
    private int giveNum;

    public int getGiveSign() {
        return giveSign;
    }

    public void setGiveSign(int giveSign) {
        this.giveSign = giveSign;
    }

    public int getGiveNum() {
        return giveNum;
    }

    public void setGiveNum(int giveNum) {
        this.giveNum = giveNum;
    }


}
