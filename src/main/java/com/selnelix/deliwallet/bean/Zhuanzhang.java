/*
 * Transfer target holder with one data object, not a list, giving user id, user name, real name,
 * mobile and head picture. The entry is Serializable so it can be passed in an Intent extra; the
 * outer class is not.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;

/**
 * 转账对象 (account/transferuser)
 */
public class Zhuanzhang {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String user_id;
        private String user_name;
        private String realname;
        private String mobile;
        private String head_pic;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHead_pic() {
            return head_pic;
        }
    }
}
