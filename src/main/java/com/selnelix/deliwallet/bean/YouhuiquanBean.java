/*
 * Coupon list used by two endpoints, in which each Serializable entry holds id, name, discount
 * amount, minimum amount and status as strings. Amounts are text, so a check such as "total at
 * least min_amount" needs both sides parsed as numbers first.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券 (user/mycoupon, user/mycanusercoupon)
 */
public class YouhuiquanBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String coupon_id;
        private String coupon_name;
        private String discount_amount;
        private String min_amount;
        private String status;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getDiscount_amount() {
            return discount_amount;
        }

        public String getMin_amount() {
            return min_amount;
        }

        public String getStatus() {
            return status;
        }
    }
}
