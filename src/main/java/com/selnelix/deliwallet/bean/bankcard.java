/*
 * Card recognition result in a single data object: number, type, bank name and bankno as strings,
 * with getters only. getData returns null if no result object was filled in.
 */
package com.selnelix.deliwallet.bean;

/**
 * 银行卡识别结果 (user/scanbankcard)
 */
public class bankcard {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String number;
        private String type;
        private String bankname;
        private String bankno;

        public String getNumber() {
            return number;
        }

        public String getType() {
            return type;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankno() {
            return bankno;
        }
    }
}
