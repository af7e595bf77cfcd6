/*
 * Own-merchant information list with shop head picture, shop name, address and business scope as
 * strings. It shares the address and scope fields with Seller's entries, but it is not Parcelable
 * and carries no telephone.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 我的商户信息 (seller/getSellerInfo)
 */
public class Werchant {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String shopHeadPic;
        private String shopName;
        private String sellerAdderss;
        private String businessScope;

        public String getShopHeadPic() {
            return shopHeadPic;
        }

        public String getShopName() {
            return shopName;
        }

        public String getSellerAdderss() {
            return sellerAdderss;
        }

        public String getBusinessScope() {
            return businessScope;
        }
    }
}
