/*
 * greenDAO entity for the signed-in user. It holds token, uid and profile fields such as mobile,
 * nickname, head_pic, level, qrcodepic, realname, email and area, all as Strings with plain
 * getters and setters.
 */
package com.selnelix.deliwallet.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 登录用户(登录接口返回的data[0], 保存在数据库中)
 */
@Entity
public class Login {
    /**
     * autoincrement makes the database assign loginId. Keep it a Long and leave it null before the
     * first insert so that a key is generated rather than supplied.
     */
    @Id(autoincrement = true)
    private Long loginId;
    private String token;
    private String uid;
    /**
     * Field names use snake_case as written, and the accessors keep it, for example setUser_name
     * and setHead_pic.
     */
    private String user_name;
    private String mobile;
    private String nickname;
    private String head_pic;
    private String level;
    private String qrcodepic;
    private String realname;
    private String email;
    private String area;

    public Long getLoginId() {
        return loginId;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public void setHead_pic(String head_pic) {
        this.head_pic = head_pic;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getQrcodepic() {
        return qrcodepic;
    }

    public void setQrcodepic(String qrcodepic) {
        this.qrcodepic = qrcodepic;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
