/*
 * Wraps a data list whose entries each carry a single random string, exposed only through getters.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 修改手机号第一步返回的随机串 (user/updatePhone1)
 */
public class Random {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String random;

        public String getRandom() {
            return random;
        }
    }
}
