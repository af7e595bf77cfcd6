/*
 * Order creation result: data is a single object rather than a list, and carries the order number
 * and amount as strings.
 */
package com.selnelix.deliwallet.bean;


/**
 * 下单的返回值 (user/createorder)
 */
public class OrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_no;
        private String amount;

        public String getOrder_no() {
            return order_no;
        }

        public String getAmount() {
            return amount;
        }
    }
}
