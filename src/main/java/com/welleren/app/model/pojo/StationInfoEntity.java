/*
 * Response bundling one station's record with its sales data, preferences, services, a comment,
 * counters, and the oil and subtract lists. It extends ResponseRet. No field has a setter and no
 * constructor assigns them, so values arrive only through reflection or Java deserialization;
 * otherwise they read as null or zero. The nested StationBean holds the station's own record and
 * is reached through getStation.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Any change to its
 * members alters that value and makes data serialized before the change unreadable.
 */
public class StationInfoEntity extends ResponseRet implements Serializable {

	/**
	 * This is a boxed Long, unlike orderNum, so it can be null. Unboxing it, as in long d =
	 * getDistance(), then throws NullPointerException.
	 */
	private Long distance;
	/**
	 * The field is named Station with a capital S, and getStation returns it.
	 */
	private StationBean Station;
	private SaleDataSingle saledate;
	private StationPreference stationfavorable;
	private List<StationService> stationservice;
	private StationComment commemt;
	private long orderNum;
	private int commentcount;
	private int attention;
	private List<GasStationOilDetails> oilDetail;
	/**
	 * Elements use the nested Subtract type of GasStationDetails, so changes to that type change
	 * the shape of this list.
	 */
	private List<GasStationDetails.Subtract> subtractList;
	

	public List<GasStationDetails.Subtract> getSubtractList() {
		return subtractList;
	}

	public List<GasStationOilDetails> getOilDetail() {
		return oilDetail;
	}

	public int getAttention() {
		return attention;
	}

	public int getCommentcount() {
		return commentcount;
	}

	public long getOrderNum() {
		return orderNum;
	}

	public StationComment getCommemt() {
		return commemt;
	}

	public List<StationService> getStationservice() {
		return stationservice;
	}

	public StationPreference getStationfavorable() {
		return stationfavorable;
	}

	public SaleDataSingle getSaledate() {
		return saledate;
	}

	public StationBean getStation() {
		return Station;
	}

	public Long getDistance() {
		return distance;
	}

	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing
	 * StationInfoEntity. Creating one needs that outer object, and Java serialization writes the
	 * outer object along with it. Like the outer class, it has getters only.
	 */
	public class StationBean implements Serializable  {
		private String id;
		private String gasStationAddress;
		private String companyType;
		private String companyId;
		private String logo;
		private String photogs;
		private String province;
		private String city;
		private String district;
		/**
		 * Two coordinate pairs sit side by side, gaodeLongitude/gaodeLatitude and
		 * longitude/latitude, each with its own geohash field. All are Strings and none is parsed
		 * here.
		 */
		private String gaodeLongitude;
		private String gaodeLatitude;
		private String longitude;
		private String latitude;
		private String geoHash;
		private String gaodeGeoHash;
		private int orderCount;
		private String oilMoney;
		private String leaderName;
		private String leaderPhone;
		private String createdTime;
		private String creatorID;
		private String lastUpdateTime;
		private int starLevel;
		private int consociation;
		private double fee;
		private int deleted;
		private String stationCode;
		private int stationQrCode;
		private String stationName;
		private int enabled;
		
		public String getGaodeGeoHash() {
			return gaodeGeoHash;
		}
		public String getLastUpdateTime() {
			return lastUpdateTime;
		}
		public String getOilMoney() {
			return oilMoney;
		}
		public String getCreatorID() {
			return creatorID;
		}
		public int getOrderCount() {
			return orderCount;
		}
		public String getLeaderName() {
			return leaderName;
		}
		public String getCity() {
			return city;
		}
		public String getId() {
			return id;
		}
		public int getConsociation() {
			return consociation;
		}
		public String getProvince() {
			return province;
		}
		public String getLongitude() {
			return longitude;
		}
		public String getDistrict() {
			return district;
		}
		public String getStationName() {
			return stationName;
		}
		public String getGasStationAddress() {
			return gasStationAddress;
		}
		
		public String getGaodeLatitude() {
			return gaodeLatitude;
		}
		public int getEnabled() {
			return enabled;
		}
		public String getLogo() {
			return logo;
		}
		public String getStationCode() {
			return stationCode;
		}
		public int getStationQrCode() {
			return stationQrCode;
		}
		public String getCreatedTime() {
			return createdTime;
		}
		public String getLeaderPhone() {
			return leaderPhone;
		}
		public String getGaodeLongitude() {
			return gaodeLongitude;
		}
		public String getPhotogs() {
			return photogs;
		}
		public int getDeleted() {
			return deleted;
		}
		public double getFee() {
			return fee;
		}
		public String getGeoHash() {
			return geoHash;
		}
		public String getCompanyType() {
			return companyType;
		}
		public String getLatitude() {
			return latitude;
		}
		public String getCompanyId() {
			return companyId;
		}
		public int getStarLevel() {
			return starLevel;
		}
		
	}
}
