/*
 * Recommendation totals held in a single data object rather than a list: member count, shop count
 * and a tjljjl value, all as strings.
 */
package com.selnelix.deliwallet.bean;


/**
 * 我的推荐统计 (user/mytj)
 */
public class Wdetuijian {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String tjusernum;
        private String tjshopnum;
        private String tjljjl;

        public String getTjusernum() {
            return tjusernum;
        }

        public String getTjshopnum() {
            return tjshopnum;
        }

        public String getTjljjl() {
            return tjljjl;
        }
    }
}
