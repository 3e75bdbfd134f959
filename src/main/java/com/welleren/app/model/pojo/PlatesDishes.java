/*
 * Holds a member id, an order id and a list of LuckCoupon items, with getters only and no setters.
 * Both classes override toString to print every field.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class PlatesDishes extends ResponseRet implements Serializable {
    private String memberId;
    private String orderId;

    @Override
    public String toString() {
        // Null fields print as the text null, still inside the quotes. For example, memberId "m1"
        // with a null orderId and a null list gives PlatesDishes{memberId='m1', orderId='null',
        // platesDishes=null}.
        return "PlatesDishes{" +
                "memberId='" + memberId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", platesDishes=" + platesDishes +
                '}';
    }

    public String getMemberId() {
        return memberId;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<LuckCoupon> getPlatesDishes() {
        return platesDishes;
    }

    private List<LuckCoupon> platesDishes;

    /**
     * A non-static inner class, so each coupon is bound to an enclosing PlatesDishes. Its four
     * fields have no setters and default to 0 or null.
     */
    public class LuckCoupon implements Serializable {
        private int deductType;
        private int deductAmount;
        private String itemName;
        private String templateId;

        public String getItemName() {
            return itemName;
        }

        public int getDeductType() {
            return deductType;
        }

        public int getDeductAmount() {
            return deductAmount;
        }

        public String getTemplateId() {
            return templateId;
        }

        @Override
        public String toString() {
            return "LuckCoupon{" +
                    "deductType=" + deductType +
                    ", deductAmount=" + deductAmount +
                    ", itemName='" + itemName + '\'' +
                    ", templateId='" + templateId + '\'' +
                    '}';
        }
    }

}
