/*
 * Version response in which each data entry holds an int versions_num, which reads as 0 if never
 * set.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 服务器上的版本号 (user/forcedUpdatings)
 */
public class VersonBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int versions_num;

        public int getVersions_num() {
            return versions_num;
        }
    }
}
