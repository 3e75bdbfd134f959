/*
 * Holds the data returned for the first screen of an order: station name, order time, the octane
 * rating used before, the member's cars, invoice entries and an activity block. MemberCar,
 * ActiveMap and ActiveMap's OrderPriceDesc are nested non-static inner classes, so each of their
 * instances is tied to an enclosing object. Most fields have only getters, so their values arrive
 * without any setter defined here.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

/**
 * 获取订单首屏返回的一些数据
 */
public class ConfigOrder extends ResponseRet implements Serializable {
    private String historyOctaneRating;
    private String stationName;
    private String orderTime;
    private List<MemberCar> memberCarList;
    private List<Invoice> invoiceList;
    private ActiveMap activeMap;

    /**
     * The two lists are the only fields with setters, and each stores the passed reference as is,
     * so later changes to the caller's list show through this object.
     */
    public void setMemberCarList(List<MemberCar> memberCarList) {
        this.memberCarList = memberCarList;
    }

    public void setInvoiceList(List<Invoice> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public List<MemberCar> getMemberCarList() {
        return memberCarList;
    }

    public String getHistoryOctaneRating() {
        return historyOctaneRating;
    }

    public String getStationName() {
        return stationName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public List<Invoice> getInvoiceList() {
        return invoiceList;
    }

    public ActiveMap getActiveMap() {
        return activeMap;
    }

    /**
     * As a non-static inner class, an instance can only be created with a ConfigOrder, and Java
     * serialization of one also writes that enclosing order.
     */
    public class MemberCar implements Serializable {
        private String licensePlate;//车牌号
        private String octaneRating;//油品
        /**
         * An int flag rather than a boolean; this class does not define which values mark the
         * default car, and an unset value reads as 0.
         */
        private int isDefault;//是否默认车

        public int getIsDefault() {
            return isDefault;
        }

        public void setLicensePlate(String licensePlate) {
            this.licensePlate = licensePlate;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public String getOctaneRating() {
            return octaneRating;
        }
    }

    /**
     * Fields are public and only templateId and useRuleList have getters, so the other values are
     * read as fields directly.
     */
    public class ActiveMap implements Serializable {
        public String isPrivilege;
        public String oil;
        public String discount;
        public String activeType;
        public String payType;
        public String privilegeType;
        public String templateId;//优惠券
        public List<OrderPriceDesc> useRuleList;

        public String getTemplateId() {
            return templateId;
        }

        public List<OrderPriceDesc> getUseRuleList() {
            return useRuleList;
        }

        /**
         * Nested inside the inner ActiveMap, so an instance needs an ActiveMap, which in turn
         * needs a ConfigOrder.
         */
        public class OrderPriceDesc implements Serializable {
            public String tip;
            public String productId;
            public String discount;
            public String getTip() {
                return tip;
            }

            public String getProductId() {
                return productId;
            }

            public String getDiscount() {
                return discount;
            }
        }
    }


}
