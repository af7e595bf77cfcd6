/*
 * Response list of card entries. Every field, including bankCard and bankType, is a String.
 * Nothing in the class assigns them, so each getter returns null until the object is filled from
 * outside.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Bankcard {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String bankId;
        private String bankCard;
        private String bankName;
        private String bankLogo;
        private String bankType;

        public String getBankId() {
            return bankId;
        }

        public String getBankCard() {
            return bankCard;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getBankType() {
            return bankType;
        }
    }
}
