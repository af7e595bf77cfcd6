/*
 * Response entries mixing Strings (apprecType, end_time) with doubles (lockAmount, totalRevenue).
 * The doubles read 0.0 when never set, while the Strings read null.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Increment {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String apprecType;
        private String end_time;
        private double lockAmount;
        private double totalRevenue;

        public String getApprecType() {
            return apprecType;
        }

        public String getEnd_time() {
            return end_time;
        }

        public double getLockAmount() {
            return lockAmount;
        }

        public double getTotalRevenue() {
            return totalRevenue;
        }
    }
}
