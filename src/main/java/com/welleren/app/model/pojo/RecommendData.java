/*
 * Holds sharing texts, a phone string, counts, level values and a nested RefreshUserPoint on top
 * of ResponseRet. RefreshUserData embeds one of these as swap. Every member is a plain getter or
 * setter, so no value is derived or checked here.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;

public class RecommendData extends ResponseRet implements Serializable {
    /**
     * Version id fixed at 1. Changing it stops previously serialized instances from deserializing.
     */
    private static final long serialVersionUID = 1L;
    private String sharemsg;
    private String shareinvitemsg;
    /**
     * Long counts, so totals beyond the int range fit.
     */
    private long ugoldNum;
    private long memberCount;
    private String phone;
    /**
     * A String here, while RefreshUserPoint keeps its lv as an int, so the two cannot be compared
     * without conversion.
     */
    private String lv;
    private String shareamount;
    private int level;
    private int nextlevel;
    /**
     * RefreshUserPoint implements Serializable, which default Java serialization needs for this
     * field. A non-serializable value here would throw NotSerializableException.
     */
    private RefreshUserPoint pointMap;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNextlevel() {
        return nextlevel;
    }

    public void setNextlevel(int nextlevel) {
        this.nextlevel = nextlevel;
    }

    public String getSharemsg() {
        return sharemsg;
    }

    public void setSharemsg(String sharemsg) {
        this.sharemsg = sharemsg;
    }

    public String getShareinvitemsg() {
        return shareinvitemsg;
    }

    public void setShareinvitemsg(String shareinvitemsg) {
        this.shareinvitemsg = shareinvitemsg;
    }

    public long getUgoldNum() {
        return ugoldNum;
    }

    public void setUgoldNum(long ugoldNum) {
        this.ugoldNum = ugoldNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getShareamount() {
        return shareamount;
    }

    public void setShareamount(String shareamount) {
        this.shareamount = shareamount;
    }

    public RefreshUserPoint getPointMap() {
        return pointMap;
    }

    public void setPointMap(RefreshUserPoint pointMap) {
        this.pointMap = pointMap;
    }
}
