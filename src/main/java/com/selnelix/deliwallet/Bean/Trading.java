/*
 * Nearby merchant list in which each entry carries user and seller ids, seller and shop-type
 * names, distance, city, shop head picture and mobile, all as strings with getters only.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 附近商户列表 (seller/getNearbySellerList)
 */
public class Trading {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String sellerId;
        private String sellerName;
        private String shopTypeName;
        /**
         * Kept as text, so sorting by distance needs a numeric parse; compared as strings, "100"
         * would sort before "20".
         */
        private String distance;//米
        private String cityName;
        private String shopHeadPic;
        private String mobile;

        public String getUserId() {
            return userId;
        }

        public String getSellerId() {
            return sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getShopTypeName() {
            return shopTypeName;
        }

        public String getDistance() {
            return distance;
        }

        public String getCityName() {
            return cityName;
        }

        public String getShopHeadPic() {
            return shopHeadPic;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
