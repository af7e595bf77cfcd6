/*
 * Carries one row of the alphabetical friends list. FragmentFriends copies frid, userName,
 * nickName, headPic, id, fuid and remark from a FriendBean into it and sets sortLetters to one
 * uppercase letter from A to Z or to "#". It implements Serializable, so an entry can travel in a
 * Bundle to another screen.
 */
package com.selnelix.deliwallet.Bean;

import java.io.Serializable;

public class SortModel implements Serializable {
    private String sortLetters;               //显示数据拼音的首字母
    /**
     * frid is a boxed Long and can be null, unlike the String ids beside it.
     */
    private Long frid;
    private String id;
    private String userName;
    private String headPic;
    private String fuid;
    private String nickName;
    /**
     * FragmentFriends derives sortLetters from the pinyin of remark, so changing remark without
     * recomputing sortLetters leaves the entry in the wrong section.
     */
    private String remark;

    public String getSortLetters() {
        return sortLetters;
    }

    public Long getFrid() {
        return frid;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getFuid() {
        return fuid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setFrid(Long frid) {
        this.frid = frid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Prints every field, and fields that are null appear as the text null.
     */
    @Override
    public String toString() {
        return "SortModel{" +
                "sortLetters='" + sortLetters + '\'' +
                ", frid=" + frid +
                ", id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", headPic='" + headPic + '\'' +
                ", fuid='" + fuid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
