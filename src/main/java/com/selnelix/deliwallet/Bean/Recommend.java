/*
 * Holds a recommendation summary and the recommended users. The top-level recommendAmount and
 * count are kept as strings, beside a list of users with uid, nick name, head picture and level
 * name.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 我的推荐 (recommend/myRecommend)
 */
public class Recommend {

    /**
     * Stored as text, so any arithmetic on the amount needs a numeric parse first.
     */
    private String recommendAmount;
    private String count;
    private List<DataBean> data;

    public String getRecommendAmount() {
        return recommendAmount;
    }

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickName;
        private String headPic;
        private String levelName;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getLevelName() {
            return levelName;
        }
    }
}
