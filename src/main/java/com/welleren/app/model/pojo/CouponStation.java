/*
 * Paged response listing stations: page size, current page, total pages and total count, plus a
 * result list whose entries wrap a StationBean with a distance and a lowest-price flag.
 * ResultListBean and StationBean are non-static inner classes nested two levels deep, so a
 * StationBean needs a ResultListBean, which needs a CouponStation. All fields are private with
 * getters only, so none is assigned by code in this class.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class CouponStation extends ResponseRet implements Serializable {
    /**
     * Paging values are stored as received; nothing here derives totalPage from totalCount and
     * pageSize or checks currentPage against it.
     */
    private int pageSize;
    private int currentPage;
    private int totalPage;
    private int totalCount;
    /**
     * The field has no initializer, so it stays null unless it is filled.
     */
    private List<ResultListBean> resultList;

    public int getPageSize() {
        return pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    /**
     * Java serialization of an entry also writes its enclosing CouponStation through the implicit
     * outer reference.
     */
    public class ResultListBean implements Serializable {

        private boolean lowestPrice;
        private StationBean station;
        /**
         * An int with no unit defined in this class; it reads as 0 when unset.
         */
        private int distance;

        public StationBean getStation() {
            return station;
        }

        public boolean isLowestPrice() {
            return lowestPrice;
        }

        public int getDistance() {
            return distance;
        }

        /**
         * Station record with identity, company, contact, location, status and counter fields;
         * every field is private and read only through its getter.
         */
        public class StationBean implements Serializable {

            private String stationCode;
            private String stationName;
            private String geoHash;
            /**
             * fee is the only floating-point field; oilMoney, kept next to it, is a string.
             */
            private double fee;
            private String leaderPhone;
            private String companyId;
            private int orderCount;
            private String lastUpdateTime;
            /**
             * Coordinates are strings, so callers must parse them before any arithmetic; latitude,
             * longitude and geoHash form one set and the gaode-prefixed trio below is a separate
             * one.
             */
            private String latitude;
            /**
             * enabled, deleted, consociation, stationQrCode and orderCount are ints; this class
             * gives no meaning to particular values.
             */
            private int enabled;
            private int stationQrCode;
            private String id;
            private String companyType;
            private String createdTime;
            private String leaderName;
            private String oilMoney;
            private String longitude;
            private String logo;
            private String province;// 省份
            private String city;// 城市
            private String district;// 城区
            private String gasStationAddress;// 油站地址
            private String gaodeGeoHash;
            private String gaodeLongitude;// 第三方定位经度
            private String gaodeLatitude;// 第三方定位纬度
            private int deleted;// 标记是否删除
            private String creatorID;
            private int consociation;// 油站是否入网

            public String getLogo() {
                return logo;
            }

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
        }
    }

}
