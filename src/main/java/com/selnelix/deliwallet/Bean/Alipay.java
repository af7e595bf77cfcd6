/*
 * Wraps a list of entries that each carry one orderStr string; nothing here assigns the fields.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Alipay {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String orderStr;

        public String getOrderStr() {
            return orderStr;
        }
    }
}
