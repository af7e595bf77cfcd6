/*
 * Response holder whose data list carries one telephone-type string per entry; nothing in the
 * class writes the fields, so they are only read through the getters.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Phone {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String telephoneType;

        public String getTelephoneType() {
            return telephoneType;
        }
    }
}
