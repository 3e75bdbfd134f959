/*
 * Combines nearby gas stations, as NearStationList.GasStationInfo items, with a list of Partner
 * companies in one response. Both lists are plain references with getters and setters, so either
 * one is null when not set, and callers should check before iterating.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 附近的加油站和合作伙伴列表
 *
 */
public class NearData extends ResponseRet implements Serializable {

    private static final long serialVersionUID = 1283487016565932711L;
    private List<NearStationList.GasStationInfo> gasStationList;
    private List<Partner> companyList;
    public List<Partner> getCompanyList() {
        return companyList;
    }

    public void setCompanyList(List<Partner> companyList) {
        this.companyList = companyList;
    }

    public List<NearStationList.GasStationInfo> getGasStationList() {
        return gasStationList;
    }

    public void setGasStationList(List<NearStationList.GasStationInfo> gasStationList) {
        this.gasStationList = gasStationList;
    }
}
