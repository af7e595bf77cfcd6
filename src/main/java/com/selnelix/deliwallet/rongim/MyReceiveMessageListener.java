/*
 * Listens for incoming RongIM messages and ignores each one, returning false without reading the
 * message or the count.
 */
package com.selnelix.deliwallet.rongim;

import android.os.Handler;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
    private Handler handler;
    private String  msg;

    @Override
    public boolean onReceived(Message message, int i) {
        return false;
    }
}
