/*
 * One data list of recommender details: friend flag, head picture, nick name, user name and
 * mobile, all as strings with getters only.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 推荐人详情及是否好友 (recommend/isFriendAndMyRecommend)
 */
public class RecommendDtails {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A flag held as a String rather than a boolean, so checks on it are string comparisons.
         */
        private String isFriend;
        private String headPic;
        private String nickName;
        private String userName;
        private String mobile;

        public String getIsFriend() {
            return isFriend;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
