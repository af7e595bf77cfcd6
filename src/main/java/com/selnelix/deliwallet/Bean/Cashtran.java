/*
 * Response entries with three double amounts: lockBalance, yesterdayEarning and balanceEarnings.
 * As primitives they read 0.0, not null, when never set, so a missing value cannot be told apart
 * from a real zero.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Cashtran {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private double lockBalance;
        private double yesterdayEarning;
        private double balanceEarnings;

        public double getLockBalance() {
            return lockBalance;
        }

        public double getYesterdayEarning() {
            return yesterdayEarning;
        }

        public double getBalanceEarnings() {
            return balanceEarnings;
        }
    }
}
