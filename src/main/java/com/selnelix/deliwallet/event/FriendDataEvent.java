/*
 * Event wrapping a FriendBean list; setUserBean writes the same friendBean field that
 * getFriendBean reads.
 */
package com.selnelix.deliwallet.event;

import com.selnelix.deliwallet.Bean.FriendBean;

import java.util.List;

public class FriendDataEvent {
    private List<FriendBean> friendBean ;

    public List<FriendBean> getFriendBean() {
        return friendBean;
    }

    public void setUserBean(List<FriendBean> userBean) {
        this.friendBean = userBean;
    }
}
