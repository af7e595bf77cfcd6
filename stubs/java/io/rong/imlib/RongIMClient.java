// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * IM 客户端。没有 IM 云：所有用户的会话、消息、黑名单和免打扰设置都放在本进程的静态存储里，
 * 同一个应用里先后登录的用户之间可以互发消息。connect 的 token 就是用户的 IM id（uid）。
 * 发给某用户的消息先进他的收件箱，他在线（已连接）时交给 OnReceiveMessageListener。
 * 群消息投递给发过或打开过该群会话的用户。单聊对方把发送者拉黑时，发送失败
 * （REJECTED_BY_BLACKLIST）。
 */
public class RongIMClient {

    /**
     * The SDK's ErrorCode has many numeric codes, each with a value and a message. This stub has
     * only these four, and every failure it reports is one of them.
     */
    public enum ErrorCode {
        NOT_CONNECTED, TOKEN_INCORRECT, REJECTED_BY_BLACKLIST, PARAMETER_ERROR
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public interface ConnectionStatusListener {
        /**
         * Only three states exist here. The SDK's ConnectionStatus also has states such as
         * NETWORK_UNAVAILABLE and KICKED_OFFLINE_BY_OTHER_CLIENT, and this stub never enters
         * CONNECTING.
         */
        enum ConnectionStatus {
            CONNECTED, CONNECTING, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left：收件箱里这条之后还剩几条。 */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    /** 一次刷新的通知（会话界面用）：有新消息或消息被清除。 */
    public interface StoreListener {
        void onStoreChanged();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    // 进程内的“IM 云”
    private static final Map<String, List<Message>> messages = new HashMap<>();      // 会话键 -> 消息
    private static final Map<String, Integer> clearedUpTo = new HashMap<>();         // 用户|会话 -> 已清除到的 id
    private static final Map<String, Set<String>> conversations = new HashMap<>();   // 用户 -> 会话（类型|对方）
    private static final Map<String, List<Message>> inbox = new HashMap<>();         // 用户 -> 未收的消息
    private static final Map<String, Set<String>> blacklists = new HashMap<>();
    private static final Map<String, Conversation.ConversationNotificationStatus> notification = new HashMap<>();
    private static final Set<StoreListener> storeListeners = new HashSet<>();
    private static int nextId = 1;

    private static String currentUserId;
    private static ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveListener;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** 以 token（即用户 IM id）连接；之前收件箱里的消息随即交给接收监听。 */
    public static void connect(String token, ConnectCallback callback) {
        // Nothing is sent over a network here. A blank token is rejected at once, and onSuccess
        // runs before connect returns, whereas the SDK checks the token with its server and calls
        // back later.
        if (token == null || token.trim().isEmpty()) {
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return;
        }
        currentUserId = token.trim();
        setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(currentUserId);
        }
        deliverInbox();
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
        deliverInbox();
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** 仅供测试代码：清空进程内的全部 IM 数据并断开。 */
    public static synchronized void clearAll() {
        messages.clear();
        clearedUpTo.clear();
        conversations.clear();
        inbox.clear();
        blacklists.clear();
        notification.clear();
        storeListeners.clear();
        currentUserId = null;
        status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void disconnect() {
        currentUserId = null;
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private static void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(s);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    private static String convKey(Conversation.ConversationType type, String me, String target) {
        if (type == Conversation.ConversationType.GROUP) {
            return "GROUP|" + target;
        }
        return me.compareTo(target) < 0 ? "PRIVATE|" + me + "|" + target : "PRIVATE|" + target + "|" + me;
    }

    private static String userConv(String user, Conversation.ConversationType type, String target) {
        return user + "|" + type + "|" + target;
    }

    private static Set<String> convsOf(String user) {
        Set<String> s = conversations.get(user);
        if (s == null) {
            s = new HashSet<>();
            conversations.put(user, s);
        }
        return s;
    }

    /** 把当前用户加入这个会话（打开会话界面时调用）。 */
    public synchronized void joinConversation(Conversation.ConversationType type, String targetId) {
        if (currentUserId != null) {
            convsOf(currentUserId).add(type + "|" + targetId);
        }
    }

    /** 当前用户在这个会话里能看到的消息（清除之后的），按发送顺序。 */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> out = new ArrayList<>();
        if (currentUserId == null) {
            return out;
        }
        List<Message> all = messages.get(convKey(type, currentUserId, targetId));
        Integer cleared = clearedUpTo.get(userConv(currentUserId, type, targetId));
        if (all != null) {
            for (Message m : all) {
                if (cleared == null || m.getMessageId() > cleared) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    /** 发送：复制内容（encode 后用 (byte[]) 构造解回）存入会话，投递给对方（们）的收件箱。 */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = null;
        List<String> receivers = new ArrayList<>();
        synchronized (this) {
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (message == null || message.getTargetId() == null || message.getConversationType() == null || message.getContent() == null) {
                error = ErrorCode.PARAMETER_ERROR;
            } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE
                    && blacklistOf(message.getTargetId()).contains(currentUserId)) {
                error = ErrorCode.REJECTED_BY_BLACKLIST;
            } else {
                message.setSenderUserId(currentUserId);
                message.setSentTime(System.currentTimeMillis());
                // Ids come from one counter for the whole process, shared by every user and
                // starting at 1. The SDK numbers messages in each device's local store instead.
                message.setMessageId(nextId++);
                Message stored = Message.obtain(message.getTargetId(), message.getConversationType(), copy(message.getContent()));
                stored.setSenderUserId(currentUserId);
                stored.setSentTime(message.getSentTime());
                stored.setMessageId(message.getMessageId());
                String key = convKey(message.getConversationType(), currentUserId, message.getTargetId());
                List<Message> list = messages.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    messages.put(key, list);
                }
                list.add(stored);
                convsOf(currentUserId).add(message.getConversationType() + "|" + message.getTargetId());
                if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                    receivers.add(message.getTargetId());
                    convsOf(message.getTargetId()).add(Conversation.ConversationType.PRIVATE + "|" + currentUserId);
                } else {
                    for (Map.Entry<String, Set<String>> e : conversations.entrySet()) {
                        if (!e.getKey().equals(currentUserId) && e.getValue().contains("GROUP|" + message.getTargetId())) {
                            receivers.add(e.getKey());
                        }
                    }
                }
                for (String r : receivers) {
                    List<Message> box = inbox.get(r);
                    if (box == null) {
                        box = new ArrayList<>();
                        inbox.put(r, box);
                    }
                    box.add(stored);
                }
            }
        }
        // All callbacks here run on the caller's thread before sendMessage returns. The SDK calls
        // onSuccess or onError asynchronously, after the server replies.
        if (callback != null) {
            if (error != null) {
                callback.onError(message, error);
            } else {
                callback.onAttached(message);
                callback.onSuccess(message);
            }
        }
        if (error == null) {
            changed();
            deliverInbox();
        }
    }

    private static MessageContent copy(MessageContent content) {
        try {
            MessageContent c = content.getClass().getConstructor(byte[].class).newInstance(content.encode());
            if (c.getUserInfo() == null) {
                c.setUserInfo(content.getUserInfo());
            }
            return c;
        } catch (ReflectiveOperationException e) {
            return content;
        }
    }

    private static void deliverInbox() {
        List<Message> box;
        synchronized (INSTANCE) {
            box = currentUserId == null || receiveListener == null ? null : inbox.remove(currentUserId);
        }
        if (box != null) {
            for (int i = 0; i < box.size(); i++) {
                receiveListener.onReceived(box.get(i), box.size() - 1 - i);
            }
        }
    }

    /** 通知会话界面重画（新消息、清除、用户信息刷新）。 */
    public static void changed() {
        for (StoreListener l : new ArrayList<>(storeListeners)) {
            l.onStoreChanged();
        }
    }

    public static synchronized void addStoreListener(StoreListener l) {
        storeListeners.add(l);
    }

    public static synchronized void removeStoreListener(StoreListener l) {
        storeListeners.remove(l);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        synchronized (this) {
            // Clearing does not delete anything. It records the highest id issued so far (for
            // example 7 when nextId is 8) for this user only, and the other participants still see
            // the messages. The SDK deletes the conversation's messages from local storage.
            clearedUpTo.put(userConv(currentUserId, type, targetId), nextId - 1);
        }
        changed();
        callback.onSuccess(true);
    }

    /** 从当前用户的会话列表里移除（消息仍保留）；结果为会话原先是否存在。 */
    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        boolean had;
        synchronized (this) {
            had = convsOf(currentUserId).remove(type + "|" + targetId);
        }
        callback.onSuccess(had);
    }

    private static Set<String> blacklistOf(String user) {
        Set<String> s = blacklists.get(user);
        if (s == null) {
            s = new HashSet<>();
            blacklists.put(user, s);
        }
        return s;
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        boolean in;
        synchronized (this) {
            in = blacklistOf(currentUserId).contains(userId);
        }
        callback.onSuccess(in ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        setBlack(userId, true, callback);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        setBlack(userId, false, callback);
    }

    private void setBlack(String userId, boolean black, OperationCallback callback) {
        if (currentUserId == null || userId == null) {
            callback.onError(currentUserId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (this) {
            if (black) {
                blacklistOf(currentUserId).add(userId);
            } else {
                blacklistOf(currentUserId).remove(userId);
            }
        }
        callback.onSuccess();
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        Conversation.ConversationNotificationStatus s;
        synchronized (this) {
            s = notification.get(userConv(currentUserId, type, targetId));
        }
        callback.onSuccess(s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        if (currentUserId == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        synchronized (this) {
            notification.put(userConv(currentUserId, type, targetId), status);
        }
        callback.onSuccess(status);
    }
}
