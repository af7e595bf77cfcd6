/*
 * Lists recent transfer counterparts, each entry giving image, nickname, mobile, uid and realname
 * as strings. There is no setter, so values arrive only through the private fields, and getData
 * returns null when nothing filled them.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 最近转账的人 (order/recentlyTransferUser)
 */
public class Recent {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String image;
        private String nickname;
        private String mobile;
        private String uid;
        private String realname;

        public String getImage() {
            return image;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUid() {
            return uid;
        }

        public String getRealname() {
            return realname;
        }
    }
}
