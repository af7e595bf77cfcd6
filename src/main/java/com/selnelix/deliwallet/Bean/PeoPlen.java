/*
 * Response list of nearby users with fuid, head_pic, nickname, user_name, sex and distance.
 * distance is a String, so sorting by it needs parsing first; otherwise "900" sorts after "1200".
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 附近的人 (friend/nearbyFriends)
 */
public class PeoPlen {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fuid;
        private String head_pic;
        private String nickname;
        private String user_name;
        private String sex;        //男 / 女
        private String distance;   //米

        public String getFuid() {
            return fuid;
        }

        public String getHead_pic() {
            return head_pic;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getSex() {
            return sex;
        }

        public String getDistance() {
            return distance;
        }
    }
}
