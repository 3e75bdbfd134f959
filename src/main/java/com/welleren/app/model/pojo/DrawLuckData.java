/*
 * Response for a lucky draw: an array of DrawInfo entries, an int num and an array of
 * DrawPersonName winner records.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class DrawLuckData extends ResponseRet implements Serializable {
    private static final long serialVersionUID = 5792597715508063278L;

    private DrawInfo[] drawData;
    private int num;
    private DrawPersonName[] drawList;

    /**
     * Getters and setters pass the arrays by reference, so a caller that changes an element
     * changes this object too.
     */
    public DrawInfo[] getDrawData() {
        return drawData;
    }

    public void setDrawData(DrawInfo[] drawData) {
        this.drawData = drawData;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public DrawPersonName[] getDrawList() {
        return drawList;
    }

    public void setDrawList(DrawPersonName[] drawList) {
        this.drawList = drawList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
