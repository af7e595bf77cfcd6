// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * 会话：标题、消息列表（每条由注册的展示模板画，没有模板的画成文字，左边是发送者头像）、
 * 文字输入和发送按钮、扩展按钮（注册的扩展模块给出的 IPluginModule）。视图都在代码里建。
 */
public class ConversationFragment extends Fragment implements RongIMClient.StoreListener {

    private Conversation.ConversationType type;
    private String targetId;
    private final List<Message> shown = new ArrayList<>();
    private Adapter adapter;
    private ListView list;
    private EditText input;
    private RongExtension extension;

    public Conversation.ConversationType getConversationType() { return type; }
    public String getTargetId() { return targetId; }
    public ListView getMessageListView() { return list; }
    public EditText getInputView() { return input; }
    public RongExtension getExtension() { return extension; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        type = (Conversation.ConversationType) args.getSerializable(ConversationActivity.EXTRA_TYPE);
        targetId = args.getString(ConversationActivity.EXTRA_TARGET);
        final Context ctx = getActivity();
        RongIMClient.getInstance().joinConversation(type, targetId);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(ctx);
        title.setText(title(args.getString(ConversationActivity.EXTRA_TITLE)));
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(16, 24, 16, 24);
        root.addView(title);

        list = new ListView(ctx);
        adapter = new Adapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        extension = new RongExtension(ctx, type, targetId);
        LinearLayout inputRow = new LinearLayout(ctx);
        input = new EditText(ctx);
        input.setHint("输入消息");
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(ctx);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputRow.addView(send);
        extension.addView(inputRow);
        LinearLayout plugins = new LinearLayout(ctx);
        for (final IPluginModule plugin : RongExtensionManager.getInstance().getPluginModules(type)) {
            TextView b = new TextView(ctx);
            b.setText(plugin.obtainTitle(ctx));
            b.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(ctx), null, null);
            b.setGravity(Gravity.CENTER);
            b.setPadding(24, 12, 24, 12);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    plugin.onClick(ConversationFragment.this, extension);
                }
            });
            plugins.addView(b);
        }
        extension.addView(plugins);
        root.addView(extension);
        return root;
    }

    private String title(String given) {
        if (given != null && !given.isEmpty()) {
            return given;
        }
        if (type == Conversation.ConversationType.GROUP) {
            Group g = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            return g != null && g.getName() != null ? g.getName() : targetId;
        }
        UserInfo u = RongUserInfoManager.getInstance().getUserInfo(targetId);
        return u != null && u.getName() != null ? u.getName() : targetId;
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, TextMessage.obtain(text)), text, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        input.setText("");
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        Toast.makeText(getActivity(), errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST
                                ? "对方已拒收你的消息" : "发送失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.addStoreListener(this);
        onStoreChanged();
    }

    @Override
    public void onPause() {
        RongIMClient.removeStoreListener(this);
        super.onPause();
    }

    @Override
    public void onStoreChanged() {
        shown.clear();
        shown.addAll(RongIMClient.getInstance().getMessages(type, targetId));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (IPluginModule plugin : RongExtensionManager.getInstance().getPluginModules(type)) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** 发送者信息：消息带的、缓存/提供者的、自己的，都没有时只有 id。 */
    private UserInfo sender(Message m) {
        UserInfo u = RongUserInfoManager.getInstance().getUserInfo(m.getSenderUserId());
        if (u == null && m.getContent() != null) {
            u = m.getContent().getUserInfo();
        }
        return u;
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() { return shown.size(); }

        @Override
        public Object getItem(int position) { return shown.get(position); }

        @Override
        public long getItemId(int position) { return shown.get(position).getMessageId(); }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context ctx = parent.getContext();
            final Message m = shown.get(position);
            final UserInfo user = sender(m);
            final UIMessage ui = new UIMessage(m, user);
            final MessageContent content = m.getContent();
            final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
            boolean mine = m.getSenderUserId() != null && m.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId());

            LinearLayout row = new LinearLayout(ctx);
            row.setGravity(mine ? Gravity.END : Gravity.START);
            row.setPadding(12, 8, 12, 8);
            ImageView portrait = new ImageView(ctx);
            // Every avatar is the same system icon, whereas the library shows the sender's
            // portrait image from their UserInfo.
            portrait.setImageResource(android.R.drawable.sym_def_app_icon);
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                    if (l != null) {
                        l.onUserPortraitClick(ctx, type, sender(m));
                    }
                }
            });
            portrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                    return l != null && l.onUserPortraitLongClick(ctx, type, sender(m));
                }
            });
            LinearLayout column = new LinearLayout(ctx);
            column.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(ctx);
            name.setText(user != null && user.getName() != null ? user.getName() : m.getSenderUserId());
            name.setTextColor(Color.GRAY);
            column.addView(name);
            final View body;
            if (provider != null) {
                body = provider.newView(ctx, column);
                provider.bindView(body, position, content, ui);
            } else {
                TextView t = new TextView(ctx);
                t.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "[" + m.getObjectName() + "]");
                body = t;
            }
            body.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                    if ((l == null || !l.onMessageClick(ctx, v, m)) && provider != null) {
                        provider.onItemClick(v, position, content, ui);
                    }
                }
            });
            body.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                    if ((l == null || !l.onMessageLongClick(ctx, v, m)) && provider != null) {
                        provider.onItemLongClick(v, position, content, ui);
                    }
                    return true;
                }
            });
            column.addView(body);
            if (mine) {
                row.addView(column);
                row.addView(portrait, 96, 96);
            } else {
                row.addView(portrait, 96, 96);
                row.addView(column);
            }
            return row;
        }
    }
}
