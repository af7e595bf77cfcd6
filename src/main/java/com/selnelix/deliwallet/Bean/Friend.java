/*
 * Wraps a list of FriendBean entities, the same type the local friend table uses.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 好友列表 (friend/friendList), 每一项直接存入数据库
 */
public class Friend {

    private List<FriendBean> data;

    public List<FriendBean> getData() {
        return data;
    }
}
