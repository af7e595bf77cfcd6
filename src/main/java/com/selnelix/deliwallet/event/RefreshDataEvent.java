/*
 * Event wrapping one Login object, written by setUserBean and read by getUserBean.
 */
package com.selnelix.deliwallet.event;

import com.selnelix.deliwallet.Bean.Login;

public class RefreshDataEvent {
    private Login userBean ;

    public Login getUserBean() {
        return userBean;
    }

    public void setUserBean(Login userBean) {
        this.userBean = userBean;
    }
}
