/*
 * Group details response in which data is one object, not a list like most responses here. It
 * holds the group status, master, name, picture and member list.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 群组详情 (rong/getGroupInfo)
 */
public class GroupInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String groupStatus;
        private String groupMaster;
        private String groupName;
        private String groupPic;
        private List<GroupMemberListBean> groupMemberList;

        public String getGroupStatus() {
            return groupStatus;
        }

        public String getGroupMaster() {
            return groupMaster;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupPic() {
            return groupPic;
        }

        public List<GroupMemberListBean> getGroupMemberList() {
            return groupMemberList;
        }

        /**
         * Each member gives fuid, userName and portrait. groupMemberList is null, not empty, if it
         * was never filled, so check it before iterating.
         */
        public static class GroupMemberListBean {
            private String fuid;
            private String userName;
            private String portrait;

            public String getFuid() {
                return fuid;
            }

            public String getUserName() {
                return userName;
            }

            public String getPortrait() {
                return portrait;
            }
        }
    }
}
