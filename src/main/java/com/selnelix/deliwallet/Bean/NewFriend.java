/*
 * Response list of friend requests. Each entry has an id, fuid, userName, nickName, remark,
 * headPic and msg, all Strings.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 新的好友申请 (friend/newFriends)
 */
public class NewFriend {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Both id and fuid are present, matching the separate id and fuid fields in FriendBean.
     */
    public static class DataBean {
        private String id;
        private String fuid;
        private String userName;
        private String nickName;
        private String remark;
        private String headPic;
        private String msg;

        public String getId() {
            return id;
        }

        public String getFuid() {
            return fuid;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRemark() {
            return remark;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getMsg() {
            return msg;
        }
    }
}
