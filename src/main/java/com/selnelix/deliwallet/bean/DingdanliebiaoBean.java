/*
 * Order list response whose entries carry order number, amount, mobile, status, remark, creation
 * and cancel times and head picture, all as strings. Only the entries are Serializable and the
 * outer class is not, so a single order can go into an Intent extra but the whole response cannot.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表 (order/myorderlist)
 */
public class DingdanliebiaoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String order_no;
        private String amount;
        private String mobile;
        private String status;
        private String remark;
        private String add_time;
        private String cancel_time;
        private String head_pic;

        public String getOrder_no() {
            return order_no;
        }

        public String getAmount() {
            return amount;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getCancel_time() {
            return cancel_time;
        }

        public String getHead_pic() {
            return head_pic;
        }
    }
}
