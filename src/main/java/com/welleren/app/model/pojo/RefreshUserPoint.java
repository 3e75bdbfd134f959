/*
 * Holds a point value as a String, an int level and a level name, with plain accessors. It is
 * nested in RecommendData as pointMap.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class RefreshUserPoint implements Serializable {


    private static final long serialVersionUID = -9138587908152008922L;
    /**
     * Kept as text, so any arithmetic needs parsing first.
     */
    private String point;
    private int lv;
    private String lvName;



    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }


    public String getLvName() {
        return lvName;
    }

    public void setLvName(String lvName) {
        this.lvName = lvName;
    }

    public int getLv() {
        return lv;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }
}
