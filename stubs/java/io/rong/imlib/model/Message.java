// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

/** 一条消息：会话（类型 + 对方 id）、内容，发送后带上发送者、时间和 id。 */
public class Message {
    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private String senderUserId;
    private long sentTime;
    private int messageId;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public String getTargetId() { return targetId; }
    public void setTargetId(String targetId) { this.targetId = targetId; }
    public Conversation.ConversationType getConversationType() { return conversationType; }
    public MessageContent getContent() { return content; }
    public void setContent(MessageContent content) { this.content = content; }
    public String getSenderUserId() { return senderUserId; }
    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }
    public long getSentTime() { return sentTime; }
    public void setSentTime(long sentTime) { this.sentTime = sentTime; }
    public int getMessageId() { return messageId; }
    public void setMessageId(int messageId) { this.messageId = messageId; }

    /** 内容的类型名（来自 @MessageTag）。 */
    public String getObjectName() {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? null : tag.value();
    }

    @Override
    public String toString() {
        return "Message{" + conversationType + "/" + targetId + " from " + senderUserId + " #" + messageId + " " + getObjectName() + "}";
    }
}
