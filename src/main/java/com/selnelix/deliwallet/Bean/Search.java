/*
 * Holds a friend-search result as a list of matched users, each giving head picture, nickname,
 * user name and uid through getters; nothing here sets a field, so each stays null until filled
 * externally.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 搜索好友 (friend/searchfriend)
 */
public class Search {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String headPic;
        private String nickName;
        private String userName;
        private String uid;

        public String getHeadPic() {
            return headPic;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getUid() {
            return uid;
        }
    }
}
