/*
 * Holds a response made of a return code, a message and one nested DataBean with shop details,
 * with a plain getter and setter for each field. Both classes implement Serializable, so a whole
 * ShangHuBean can go through Java serialization or into an Intent or Bundle as a Serializable
 * extra. The nested class is static, so it carries no hidden reference to an outer instance.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;

public class ShangHuBean implements Serializable{

    /**
     * An int, so it reads 0 when never set, while msg and data read null.
     */
    private int retcode;
    private String msg;
    /**
     * Serializing the outer object also serializes this non-transient field, so DataBean has to
     * stay Serializable or writing will throw NotSerializableException.
     */
    private DataBean data;

    public int getRetcode() {
        return retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared here or in the outer class, so the JVM derives one from each
     * class's shape. Adding, removing or retyping fields changes it, and bytes written before the
     * change will no longer read back.
     */
    public static class DataBean implements Serializable{

        /**
         * Identifiers, flags and times are all kept as strings, so callers must parse them before
         * doing arithmetic or comparing them by value.
         */
        private String shop_id;
        private String shopname;
        private String enabled;
        private String add_time;
        private String shopheadpic;
        private String companyname;
        private String diqu;
        private String shoptype;
        private String jyfw;
        private String yyzzcode;
        private String sfzfront;
        private String sfzback;
        private String sfzhand;
        private String yyzzyj;
        private String otherzj;
        /**
         * Typed Object, so the runtime type depends on whoever sets it. Callers must check or cast
         * it, and the stored value must itself be serializable for the outer object to serialize.
         */
        private Object lat;
        private Object lng;
        private String user_id;
        /**
         * Like lat and lng, any object may be stored here. It must also be serializable whenever
         * the bean is serialized.
         */
        private Object last_login_time;
        private String sid;

        public String getShop_id() {
            return shop_id;
        }

        public void setShop_id(String shop_id) {
            this.shop_id = shop_id;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns the raw Object with no conversion, so the caller decides how to read it.
         */
        public Object getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(Object last_login_time) {
            this.last_login_time = last_login_time;
        }

        public String getEnabled() {
            return enabled;
        }

        public void setEnabled(String enabled) {
            this.enabled = enabled;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getShopheadpic() {
            return shopheadpic;
        }

        public void setShopheadpic(String shopheadpic) {
            this.shopheadpic = shopheadpic;
        }

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getDiqu() {
            return diqu;
        }

        public void setDiqu(String diqu) {
            this.diqu = diqu;
        }

        public String getShoptype() {
            return shoptype;
        }

        public void setShoptype(String shoptype) {
            this.shoptype = shoptype;
        }

        public String getJyfw() {
            return jyfw;
        }

        public void setJyfw(String jyfw) {
            this.jyfw = jyfw;
        }

        public String getYyzzcode() {
            return yyzzcode;
        }

        public void setYyzzcode(String yyzzcode) {
            this.yyzzcode = yyzzcode;
        }

        public String getSfzfront() {
            return sfzfront;
        }

        public void setSfzfront(String sfzfront) {
            this.sfzfront = sfzfront;
        }

        public String getSfzback() {
            return sfzback;
        }

        public void setSfzback(String sfzback) {
            this.sfzback = sfzback;
        }

        public String getSfzhand() {
            return sfzhand;
        }

        public void setSfzhand(String sfzhand) {
            this.sfzhand = sfzhand;
        }

        public String getYyzzyj() {
            return yyzzyj;
        }

        public void setYyzzyj(String yyzzyj) {
            this.yyzzyj = yyzzyj;
        }

        public String getOtherzj() {
            return otherzj;
        }

        public void setOtherzj(String otherzj) {
            this.otherzj = otherzj;
        }

        public Object getLat() {
            return lat;
        }

        public void setLat(Object lat) {
            this.lat = lat;
        }

        public Object getLng() {
            return lng;
        }

        public void setLng(Object lng) {
            this.lng = lng;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }
}
