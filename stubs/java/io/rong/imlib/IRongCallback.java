// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    /** 发消息的回调：onAttached（已存入本地）后 onSuccess 或 onError。 */
    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }
}
