/*
 * Response list of friend entries carrying fuid, headPic, nickName, userName and remark as
 * Strings. These are the same fields FriendBean stores locally, minus its id.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 好友详情 (friend/viewFriendDetail)
 */
public class Detaails {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fuid;
        private String headPic;
        private String nickName;
        private String userName;
        private String remark;

        public String getFuid() {
            return fuid;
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

        public String getRemark() {
            return remark;
        }
    }
}
