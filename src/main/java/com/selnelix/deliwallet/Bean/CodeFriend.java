/*
 * Response list of user entries with headPic, nickName, userName, uid and realName, all Strings
 * exposed through getters only. Each stays null unless filled from outside.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 扫码或按uid查到的用户 (user/getFriendInfo, user/getTransferUserInfo)
 */
public class CodeFriend {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * uid is a String, so compare ids with equals, not ==.
     */
    public static class DataBean {
        private String headPic;
        private String nickName;
        private String userName;
        private String uid;
        private String realName;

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

        public String getRealName() {
            return realName;
        }
    }
}
