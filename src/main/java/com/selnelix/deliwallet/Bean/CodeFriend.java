package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 转账对象的用户信息 (user/getTransferUserInfo, order/transferUser)
 */
public class CodeFriend {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String userName;
        private String nickName;
        private String realName;
        private String headPic;

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getRealName() {
            return realName;
        }

        public String getHeadPic() {
            return headPic;
        }
    }
}
