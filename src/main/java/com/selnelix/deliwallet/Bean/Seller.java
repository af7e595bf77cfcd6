/*
 * Merchant detail response: a data list of shop entries with head picture, telephone, address and
 * business scope. Each entry is Parcelable so it can travel in an Intent or Bundle. Its four
 * strings are written and read back in one fixed order, and that order is the whole contract
 * between writeToParcel and CREATOR.
 */
package com.selnelix.deliwallet.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商户详情 (seller/getSellerDetails)
 */
public class Seller {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Parcelable, because MerchantdetailsActivity hands it to DetailsActivity in a Bundle.
     */
    public static class DataBean implements Parcelable {
        private String shopHeadPic;
        private String telephone;
        private String sellerAdderss;
        private String businessScope;

        public String getShopHeadPic() {
            return shopHeadPic;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getSellerAdderss() {
            return sellerAdderss;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match createFromParcel exactly; swapping two writes would
            // quietly swap those fields on the receiving side.
            dest.writeString(shopHeadPic);
            dest.writeString(telephone);
            dest.writeString(sellerAdderss);
            dest.writeString(businessScope);
        }

        /**
         * Android looks up this field by the name CREATOR to rebuild entries, so it must stay
         * public, static and named this way.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Fields are assigned directly because DataBean has no setters and no parcel
                // constructor.
                DataBean d = new DataBean();
                d.shopHeadPic = in.readString();
                d.telephone = in.readString();
                d.sellerAdderss = in.readString();
                d.businessScope = in.readString();
                return d;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
