// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** 会话界面里的一条消息：消息本身加上发送者信息。 */
public class UIMessage {
    /**
     * The SDK's UIMessage also carries state such as the sent status. This stub keeps only the
     * message and the sender info.
     */
    private final Message message;
    private final UserInfo userInfo;

    public UIMessage(Message message, UserInfo userInfo) {
        this.message = message;
        this.userInfo = userInfo;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message, message.getContent() == null ? null : message.getContent().getUserInfo());
    }

    public Message getMessage() { return message; }
    public MessageContent getContent() { return message.getContent(); }
    public String getTargetId() { return message.getTargetId(); }
    public Conversation.ConversationType getConversationType() { return message.getConversationType(); }
    public String getSenderUserId() { return message.getSenderUserId(); }
    public long getSentTime() { return message.getSentTime(); }
    public int getMessageId() { return message.getMessageId(); }
    public UserInfo getUserInfo() { return userInfo; }
}
