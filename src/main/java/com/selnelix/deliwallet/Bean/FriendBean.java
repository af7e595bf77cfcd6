/*
 * greenDAO entity for one stored friend. DelibaoFriends reads every row through the generated
 * FriendBeanDao and shows remark, nickName or userName, whichever is first non-empty.
 */
package com.selnelix.deliwallet.Bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的好友
 */
@Entity
public class FriendBean {
    /**
     * frid is the local primary key and is separate from the String id and fuid fields. As a Long
     * it can be null before the row is inserted.
     */
    @Id
    private Long frid;
    private String id;
    private String fuid;
    private String userName;
    private String nickName;
    private String headPic;
    private String remark;

    public Long getFrid() {
        return frid;
    }

    public void setFrid(Long frid) {
        this.frid = frid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
