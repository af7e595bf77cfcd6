/*
 * Holds six strings for one friend; they are set once in the constructor and only read afterwards
 * through getters. Because the class is Serializable, an instance can be put whole into an Intent
 * or Bundle, provided every field it holds can be serialized too.
 */
package com.selnelix.deliwallet.view;

import java.io.Serializable;

/**
 * 好友(旧版好友详情和好友转账用)
 */
public class SortModel implements Serializable {
    private String uid;
    private String mobile;
    private String name;
    private String nickname;
    private String image;
    private String zzid;

    public SortModel(String uid, String mobile, String name, String nickname, String image, String zzid) {
        this.uid = uid;
        this.mobile = mobile;
        this.name = name;
        this.nickname = nickname;
        this.image = image;
        this.zzid = zzid;
    }

    public String getUid() {
        return uid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }

    public String getZzid() {
        return zzid;
    }
}
