/*
 * Each area entry pairs an id with a display name; CityAdapter shows only getName of each entry.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 省市区 (user/getArea)
 */
public class City {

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
