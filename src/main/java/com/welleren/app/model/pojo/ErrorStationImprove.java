/*
 * Carries an error-feedback record for a station: machine id, octane rating, order money, serial
 * code, purchase address and a list of GasStationInfo entries, each with a getter and setter.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 错误数据反馈接口
 */
public class ErrorStationImprove extends ResponseRet implements Serializable {
    private static final long serialVersionUID = -5147009340024445031L;
    /**
     * Field names start with capitals, so setters assign them without this, and tools that map by
     * field name see these capitalized names.
     */
    private String MachineId;
    private String OctaneRating;
    /**
     * OrderMoney is a double, unlike the long amounts in GasDoneInfo, so fractional values are
     * kept as received.
     */
    private double OrderMoney;
    private String SerialCode;
    private String BuyOilAddress;
    private List<GasStationInfo> station;

    public String getMachineId() {
        return MachineId;
    }

    public void setMachineId(String machineId) {
        MachineId = machineId;
    }

    public String getOctaneRating() {
        return OctaneRating;
    }

    public void setOctaneRating(String octaneRating) {
        OctaneRating = octaneRating;
    }
    public double getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(double orderMoney) {
        OrderMoney = orderMoney;
    }

    public String getSerialCode() {
        return SerialCode;
    }

    public void setSerialCode(String serialCode) {
        SerialCode = serialCode;
    }

    public String getBuyOilAddress() {
        return BuyOilAddress;
    }

    public void setBuyOilAddress(String buyOilAddress) {
        BuyOilAddress = buyOilAddress;
    }

    public List<GasStationInfo> getStation() {
        return station;
    }

    public void setStation(List<GasStationInfo> station) {
        this.station = station;
    }

}
