/*
 * Response that lists nearby gas stations, each a GasStationInfo, together with a comment count
 * string. GasStationInfo is a static nested class, so it can be created and serialized without an
 * outer NearStationList, which is how NearData reuses it. Most of its fields have only getters, so
 * they are filled reflectively. Address, distance, coordinates and the group-buying value also
 * have setters that callers can use to adjust them.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NearStationList extends ResponseRet implements Serializable {

	/**
	 * These public fields have getters but no setters, so they are written either directly or
	 * reflectively.
	 */
	public String commentcount;

	public List<GasStationInfo> gasStationList;

	public List<GasStationInfo> getGasStationList() {
		return gasStationList;
	}

	public String getCommentcount() {
		return commentcount;
	}


	/**
	 * One station of a near-station list (also the items of NearData.gasStationList).
	 */
	public static class GasStationInfo implements Serializable {

		private String id;

		private String gasStationAddress;

		private String stationName;

		private String companyId;

		private String photogs;

		private double longitude;

		private double latitude;

		private int consociation;

		private int starLevel;

		private String oilMoney;

        /**
         * Oil prices kept as a map with String keys and String values, separate from the single
         * oilMoney string; the map is returned by reference and is null until filled.
         */
        private Map<String,String> oilPrices;

		private int lowest;

		private long orderNum;

		private String commentNum;

		/**
		 * distance is a long, so a fractional value has to be rounded or truncated before it is
		 * passed to setDistance.
		 */
		private long distance;

		/**
		 * groupBuying is an int rather than a boolean, and nothing here restricts which values it
		 * takes.
		 */
		private int groupBuying;

		private String otherServices;

		private String subtract;

        private String city;

        private String logo;

        public String getCity() {
            return city;
        }

        public String getLogo() {
            return logo;
        }

        public String getStationName() {
			return stationName;
		}

		public String getOilMoney() {
			return oilMoney;
		}

        public Map<String,String> getOilPrices() {
            return oilPrices;
        }

		public String getId() {
			return id;
		}

		public String getGasStationAddress() {
			return gasStationAddress;
		}

		public String getCompanyId() {
			return companyId;
		}

		public double getLongitude() {
			return longitude;
		}

		public double getLatitude() {
			return latitude;
		}

		public int getConsociation() {
			return consociation;
		}

		public int getStarLevel() {
			return starLevel;
		}

		public String getPhotogs() {
			return photogs;
		}

		public int getLowest() {
			return lowest;
		}

		public long getOrderNum() {
			return orderNum;
		}

		public String getCommentNum() {
			return commentNum;
		}

		public long getDistance() {
			return distance;
		}

		public String getSubtract() {
			return subtract;
		}

		public int getGroupBuying() {
			return groupBuying;
		}

		public String getOtherServices() {
			return otherServices;
		}

		public void setGasStationAddress(String gasStationAddress) {
			this.gasStationAddress = gasStationAddress;
		}

		public void setDistance(long distance) {
			this.distance = distance;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public void setGroupBuying(int groupBuying) {
			this.groupBuying = groupBuying;
		}



	}
}
