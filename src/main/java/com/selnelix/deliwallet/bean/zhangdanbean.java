/*
 * Bill entries shared by two endpoints, in which each Serializable entry carries time, info,
 * money, points, option type, pay type and remark as strings. The outer class is not Serializable,
 * so only single entries go into an Intent extra.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账单 (account/myaccount, account/mybalance)
 */
public class zhangdanbean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String add_time;
        private String info;
        /**
         * Money and points are text, so totals need a numeric parse; adding them as strings
         * concatenates, and "1" plus "2" gives "12".
         */
        private String money;
        private String points;
        private String optiontype;
        private String paytype;
        private String remark;

        public String getAdd_time() {
            return add_time;
        }

        public String getInfo() {
            return info;
        }

        public String getMoney() {
            return money;
        }

        public String getPoints() {
            return points;
        }

        public String getOptiontype() {
            return optiontype;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getRemark() {
            return remark;
        }
    }
}
