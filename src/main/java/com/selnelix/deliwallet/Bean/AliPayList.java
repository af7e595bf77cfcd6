/*
 * Holds a response list of entries, each pairing a bankId with an alipayNum; the fields have
 * getters only.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class AliPayList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String bankId;
        private String alipayNum;

        public String getBankId() {
            return bankId;
        }

        public String getAlipayNum() {
            return alipayNum;
        }
    }
}
