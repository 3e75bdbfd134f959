/*
 * Wraps one PerfectPayReturn, held in the field gold, on top of ResponseRet. It stays null until
 * setGold is called.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class PerfectPayInfo extends ResponseRet implements Serializable {

    private static final long serialVersionUID = 7626713751196962881L;

    private PerfectPayReturn gold;

    public PerfectPayReturn getGold() {
        return gold;
    }

    public void setGold(PerfectPayReturn gold) {
        this.gold = gold;
    }

}
