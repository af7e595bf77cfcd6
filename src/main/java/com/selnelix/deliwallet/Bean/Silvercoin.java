/*
 * Balance response whose entries carry three double amounts: current balance, yesterday's balance
 * and accumulated settlement.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Silvercoin {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Primitive doubles read as 0.0 when never set, and binary floating point may need
         * rounding before display.
         */
        private double userBlanace;
        private double yestodayBalance;
        private double accumulationSettlement;

        public double getUserBlanace() {
            return userBlanace;
        }

        public double getYestodayBalance() {
            return yestodayBalance;
        }

        public double getAccumulationSettlement() {
            return accumulationSettlement;
        }
    }
}
