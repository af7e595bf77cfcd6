// Stand-in for RongCloud IM (io.rong.*), a library that no registry serves; messages stay in-process.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

/** 会话界面里一行的展示模板。 */
public interface IContainerItemProvider {

    View newView(Context context, ViewGroup group);

    /**
     * 一种消息内容（由 @ProviderTag 标明）的展示模板：newView 建行视图，bindView 填内容，
     * getContentSummary 为摘要文字，点击/长按行时调 onItemClick/onItemLongClick。
     */
    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public void onItemLongClick(View view, int position, T content, UIMessage message) {
        }
    }
}
