/*
 * Pending friend requests in which each entry pairs an fid with the requester's user name, both
 * strings with getters only.
 */
package com.selnelix.deliwallet.bean;

import java.util.List;

/**
 * 新的好友请求 (friend/NewFriends)
 */
public class Newfriends {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fid;
        private String user_name;

        public String getFid() {
            return fid;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
