/*
 * Recommended-member list shared by two endpoints. Each entry holds nickname, mobile, head picture
 * and level as strings, with getters only.
 */
package com.selnelix.deliwallet.bean;

import java.util.List;

/**
 * 我推荐的会员/商户 (user/mytjuser, user/mytjshop)
 */
public class Tjbean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String mobile;
        private String head_pic;
        private String level;

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getLevel() {
            return level;
        }
    }
}
