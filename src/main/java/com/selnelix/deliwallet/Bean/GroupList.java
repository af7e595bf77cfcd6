/*
 * Response list of group entries, each with groupId, groupName and groupPic as Strings readable
 * only through getters.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 我的群组 (rong/groupList, rong/queryGroupByName)
 */
public class GroupList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String groupId;
        private String groupName;
        private String groupPic;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupPic() {
            return groupPic;
        }
    }
}
