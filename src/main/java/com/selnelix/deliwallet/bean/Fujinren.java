/*
 * Nearby-people list in which each entry carries fuid, user name, mobile, head picture, sex and
 * distance as strings, with getters only.
 */
package com.selnelix.deliwallet.bean;

import java.util.List;

/**
 * 附近的人 (friend/NearbyFriends)
 */
public class Fujinren {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fuid;
        private String user_name;
        private String mobile;
        private String head_pic;
        private String sex;
        /**
         * Text, so ordering people by distance needs a numeric parse first.
         */
        private String distance;

        public String getFuid() {
            return fuid;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getSex() {
            return sex;
        }

        public String getDistance() {
            return distance;
        }
    }
}
