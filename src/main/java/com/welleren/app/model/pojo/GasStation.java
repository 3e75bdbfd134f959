/*
 * Describes one gas station: its name, address, id and distance, its list of OilInfo machines, an
 * int activity flag and the GasStationActivity details. ApplyInit carries a list of these.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class GasStation implements Serializable {

    private static final long              serialVersionUID = 6410553829296144469L;
    private String                         stationName;
    private String                         gasStationAddress;          // 地址
    private List<OilInfo> oilMachine;
    /**
     * 油站ID
     */
    private String stationid;

    /**
     * 本加油站是否正在参与活动
     */
    private int           onactivity;

    /**
     * 活动内容
     */
    private GasStationActivity             activity;

    /**
     * A double that defaults to 0.0 when not set; no unit is defined in this class.
     */
    private double                         distance;

    public GasStationActivity getActivity() {
        return activity;
    }

    public double getDistance() {
        return distance;
    }

    public String getGasStationAddress() {
        return gasStationAddress;
    }

    public List<OilInfo> getOilMachine() {
        return oilMachine;
    }



    /**
     * The flag is an int rather than a boolean, and it is set separately from activity. Nothing
     * here keeps the two in agreement, so activity can be null whatever this value is.
     */
    public int getOnactivity() {
        return onactivity;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationid() {
        return stationid;
    }

    public void setActivity(GasStationActivity activity) {
        this.activity = activity;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setGasStationAddress(String gasStationAddress) {
        this.gasStationAddress = gasStationAddress;
    }

    public void setOilMachine(List<OilInfo> oilMachine) {
        this.oilMachine = oilMachine;
    }

    public void setOnactivity(int onactivity) {
        this.onactivity = onactivity;
    }

	public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationid(String stationid) {
        this.stationid = stationid;
    }

}
