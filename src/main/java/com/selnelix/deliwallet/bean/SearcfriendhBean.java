/*
 * Friend search result list in which each entry gives user id, user name, mobile, head picture and
 * sex as strings. It uses snake_case names, unlike the camelCase Search bean in the other package.
 */
package com.selnelix.deliwallet.bean;

import java.util.List;

/**
 * 搜索好友 (user/searchfriend)
 */
public class SearcfriendhBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String user_id;
        private String user_name;
        private String mobile;
        private String head_pic;
        private String sex;

        public String getUser_id() {
            return user_id;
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
    }
}
