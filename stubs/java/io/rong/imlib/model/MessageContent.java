// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * 消息内容的基类。子类要有 @MessageTag（类型名），实现 encode()（内容编成字节，一般是 JSON），
 * 并有一个 public 的 (byte[]) 构造方法把 encode() 的结果解回来：消息投递时经这一编一解
 * 复制给接收方。子类也是 Parcelable（写 writeToParcel，并提供 CREATOR）。
 */
public abstract class MessageContent implements Parcelable {

    private UserInfo userInfo;

    public abstract byte[] encode();

    /** 随消息发出的发送者信息（可以为空）。 */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
