/*
 * Nested response in which the bank value sits at data[i].result.bank. result is null whenever it
 * was never filled, so callers must check it.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class BankcardType {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private String bank;

            public String getBank() {
                return bank;
            }
        }
    }
}
