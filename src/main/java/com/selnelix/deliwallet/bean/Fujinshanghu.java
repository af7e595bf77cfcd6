/*
 * Nearby-shop list whose entries hold user id, mobile, shop name and type, head picture and
 * distance as strings. The entries are Serializable so one shop can be passed in an Intent extra;
 * the outer response is not.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 附近商户 (user/shoplistbycity)
 */
public class Fujinshanghu {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String user_id;
        private String mobile;
        private String shopname;
        private String shoptype;
        private String shopheadpic;
        /**
         * Text, so numeric comparisons need a parse first.
         */
        private String distance;

        public String getUser_id() {
            return user_id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getShopname() {
            return shopname;
        }

        public String getShoptype() {
            return shoptype;
        }

        public String getShopheadpic() {
            return shopheadpic;
        }

        public String getDistance() {
            return distance;
        }
    }
}
