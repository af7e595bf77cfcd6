/*
 * Holds a parsed response made of a status code, a message and a list of DataBean records, with
 * plain getters and setters and no logic of its own. Both the outer class and DataBean implement
 * Serializable, so a whole response or a single record can be stored in a Bundle or Intent extra.
 * Every field is a String, a double or a List, and Java serialization handles all of these as long
 * as the List implementation is itself serializable.
 */
package com.selnelix.deliwallet.Bean;

import java.io.Serializable;
import java.util.List;

public class CallDeta implements Serializable{

    private String retcode;
    private String msg;
    /**
     * Stays null until a setter or a deserializer fills it, and getData hands back this same list
     * object, so a caller that changes the returned list changes this response.
     */
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Each element of data; it has to stay Serializable, because one non-serializable record makes
     * serializing the outer object fail.
     */
    public static class DataBean implements Serializable{

        private String id;
        private double eachAmount;
        private String rechType;
        private String status;
        private String rechTelephone;
        /**
         * create_time and residueTime are kept as raw strings; nothing here parses them or checks
         * their format.
         */
        private String create_time;
        private String payType;
        private String residueTime;
        private double rechAmount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getEachAmount() {
            return eachAmount;
        }

        public void setEachAmount(double eachAmount) {
            this.eachAmount = eachAmount;
        }

        public String getRechType() {
            return rechType;
        }

        public void setRechType(String rechType) {
            this.rechType = rechType;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRechTelephone() {
            return rechTelephone;
        }

        public void setRechTelephone(String rechTelephone) {
            this.rechTelephone = rechTelephone;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getResidueTime() {
            return residueTime;
        }

        public void setResidueTime(String residueTime) {
            this.residueTime = residueTime;
        }

        public double getRechAmount() {
            return rechAmount;
        }

        public void setRechAmount(double rechAmount) {
            this.rechAmount = rechAmount;
        }
    }
}
