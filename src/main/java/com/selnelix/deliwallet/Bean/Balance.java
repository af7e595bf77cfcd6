/*
 * Response list whose entries each hold one double userBlanace, which reads 0.0 when never
 * assigned.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Balance {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private double userBlanace;

        public double getUserBlanace() {
            return userBlanace;
        }
    }
}
