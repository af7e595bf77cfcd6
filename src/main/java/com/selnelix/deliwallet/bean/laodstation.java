/*
 * Region list in which each entry pairs an id with a display name, both strings with getters only.
 */
package com.selnelix.deliwallet.bean;

import java.util.List;

/**
 * 地区(省/市/县)列表
 */
public class laodstation {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
