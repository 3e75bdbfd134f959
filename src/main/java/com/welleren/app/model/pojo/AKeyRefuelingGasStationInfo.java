/*
 * Models a server response (extends ResponseRet) listing gas stations pushed for one-key
 * refueling, plus response-level fields such as remark, key, url and buyOilTag. Each entry in
 * station is an AKRGasStation that wraps a base station record, a machine-gun map, a distance and
 * a map of oil prices. The nested types are non-static inner classes, so Java-serializing one of
 * them also serializes the enclosing response.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 一键推送的加油站
 */
public class AKeyRefuelingGasStationInfo extends ResponseRet implements Serializable
{

	public String coord;
	private String remark;
	private String key;
	private String url;
	/**
	 * if buyOilTag = 1 支持线上购油 else 无法购油
	 */

	public String buyOilTag;

	/** 加油站信息 */
	public List<AKRGasStation> station;

	public String getRemark()
	{
		return remark;
	}

	public String getKey()
	{
		return key;
	}

	public String getUrl()
	{
		return url;
	}

	/**
	 * Returned as the raw string; per the field's comment only "1" enables online purchase, so
	 * null or any other text means no purchase.
	 */
	public String getBuyOilTag()
	{
		return buyOilTag;
	}

	/** 获取加油站信息*/
	public List<AKRGasStation> getStation()
	{
		return station;
	}

	public void setStation(List<AKRGasStation> station)
	{
		this.station = station;
	}

	/**
	 * One station entry; as an inner class it holds a reference to its enclosing response.
	 */
	public class AKRGasStation implements Serializable
	{

		/** 油站基础信息 */
		public AKRGasStationInner station;
		/** 单独加油机信息*/
		public AKRMachineGunMap machineGunMap;
		/** 距离 */
		public Long distance;
		/**
		 * String keys map to price strings; the prices stay text and are not parsed here.
		 */
		public Map<String, String> oilPrices;

		/**
		 * Boxed Long, so it is null when absent; unboxing it into a long would then throw
		 * NullPointerException.
		 */
		public Long getDistance()
		{
			return distance;
		}

		public Map<String, String> getOilPrices()
		{
			return oilPrices;
		}

		public AKRGasStationInner getStation()
		{
			return station;
		}

		@Override
		public String toString()
		{
			// Leaves out oilPrices and wraps the numeric distance in single quotes; null parts
			// print as "null".
			return "AKRGasStation{" + "station=" + station +
			", machineGunMap=" + machineGunMap + ", distance='" + distance + '\'' + '}';
		}

		public AKRMachineGunMap getMachineGunMap()
		{
			return machineGunMap;
		}
	}

	/**
	 * Almost every field is a String, including coordinates, prices and flags such as enabled and
	 * deleted, so callers parse them; only consociation is an int. Only getters are defined.
	 */
	public class AKRGasStationInner implements Serializable
	{
		private String stationCode;
		private String createdTime;
		private String stationName;
		private String orderCount;

		private String enabled;
		private String derv;
		private String ugoldNum;
		private String latitude;
		private String gaodeGeoHash;
		private String oil98;
		private String geoHash;
		private String logo;
		private int consociation;
		private String lastUpdateTime;
		private String city;
		private String photogs;
		private String leaderName;
		private String oilMoney;
		private String gasStationAddress;
		/**
		 * Two coordinate sets are kept, the plain longitude, latitude and geoHash and the
		 * gaode-prefixed ones; they are separate values and nothing here converts between them.
		 */
		private String longitude;
		private String gaodeLongitude;
		private String id;
		private String deleted;
		private String starLevel;
		private String district;
		private String gaodeLatitude;
		private String fee;
		private String oil97;
		private String province;
		private String companyId;
		private String leaderPhone;
		private String companyType;
		private String creatorID;
		private String configType;

		public String getId()
		{
			return id;
		}

		public String getLogo()
		{
			return logo;
		}

		public String getCreatorID()
		{
			return creatorID;
		}

		public String getStationName()
		{
			return stationName;
		}

		public String getStationCode()
		{
			return stationCode;
		}

		public String getProvince()
		{
			return province;
		}

		public String getCity()
		{
			return city;
		}

		public String getDistrict()
		{
			return district;
		}

		public String getGasStationAddress()
		{
			return gasStationAddress;
		}

		public String getCompanyId()
		{
			return companyId;
		}

		public String getEnabled()
		{
			return enabled;
		}

		public String getDeleted()
		{
			return deleted;
		}

		public String getLongitude()
		{
			return longitude;
		}

		public String getLatitude()
		{
			return latitude;
		}

		public String getGeoHash()
		{
			return geoHash;
		}

		public String getGaodeLongitude()
		{
			return gaodeLongitude;
		}

		public String getGaodeLatitude()
		{
			return gaodeLatitude;
		}

		public String getGaodeGeoHash()
		{
			return gaodeGeoHash;
		}

		public String getLeaderName()
		{
			return leaderName;
		}

		public String getLeaderPhone()
		{
			return leaderPhone;
		}

		public String getOilMoney()
		{
			return oilMoney;
		}

		public String getOil97()
		{
			return oil97;
		}

		public String getOil98()
		{
			return oil98;
		}

		public String getDerv()
		{
			return derv;
		}

		public int getConsociation()
		{
			return consociation;
		}

		public String getFee()
		{
			return fee;
		}

		public String getStarLevel()
		{
			return starLevel;
		}

		public String getCompanyType()
		{
			return companyType;
		}

		/** 加油站图片 */
		public String getPhotogs()
		{
			return photogs;
		}

		public String getUgoldNum()
		{
			return ugoldNum;
		}

		public String getConfigType()
		{
			return configType;
		}

		public String getCreatedTime()
		{
			return createdTime;
		}

		public String getLastUpdateTime()
		{
			return lastUpdateTime;
		}

		public String getOrderCount()
		{
			return orderCount;
		}
	}

	/**
	 * Carries only an empty flag and no gun or machine details.
	 */
	public class AKRMachineGunMap implements Serializable
	{

		public boolean empty;
	}

}
