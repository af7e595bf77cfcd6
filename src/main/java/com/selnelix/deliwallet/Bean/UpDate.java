/*
 * Holds one headPic string, exposed only through its getter.
 */
package com.selnelix.deliwallet.Bean;

/**
 * 上传图片返回的 data[0] (user/updateUserInfo)
 */
public class UpDate {

    private String headPic;

    public String getHeadPic() {
        return headPic;
    }
}
