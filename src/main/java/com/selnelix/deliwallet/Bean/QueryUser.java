/*
 * Group-member list in which each entry gives a member's fuid, user name and portrait string, read
 * back only through getters because there are no setters.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 群成员 (rong/queryUserGroup)
 */
public class QueryUser {

    private List<DataBean> data;

    /**
     * Returns the list field itself, which stays null if no data was filled in.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fuid;
        private String userName;
        private String portrait;

        public String getFuid() {
            return fuid;
        }

        public String getUserName() {
            return userName;
        }

        public String getPortrait() {
            return portrait;
        }
    }
}
