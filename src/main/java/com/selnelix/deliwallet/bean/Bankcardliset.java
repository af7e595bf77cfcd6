/*
 * Bank card list response in which each entry gives a default flag, bank picture, bank name, card
 * number, card type and holder's real name as strings. Both the outer class and its entries are
 * Serializable, so a whole list or a single card can go into an Intent extra.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡列表 (user/banklist/)
 */
public class Bankcardliset implements Serializable {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * A flag kept as text, so its value is checked by string comparison.
         */
        private String isdefault;
        private String bankpic;
        private String bankname;
        private String bankcard;
        private String banktype;
        private String realname;

        public String getIsdefault() {
            return isdefault;
        }

        public String getBankpic() {
            return bankpic;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBankcard() {
            return bankcard;
        }

        public String getBanktype() {
            return banktype;
        }

        public String getRealname() {
            return realname;
        }
    }
}
