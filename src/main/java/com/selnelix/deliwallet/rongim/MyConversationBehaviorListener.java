/*
 * Sends taps on user portraits in RongIM conversations to app screens. In a group conversation the
 * tapped user's id opens GroupAlldetailsActivity, and in a private conversation the whole UserInfo
 * opens NewsDetailsActivity. The other four callbacks do nothing. Every callback returns false.
 */
package com.selnelix.deliwallet.rongim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.selnelix.deliwallet.Activity.NewsDetailsActivity;
import com.selnelix.deliwallet.Activity.groupchat.GroupAlldetailsActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

public  class  MyConversationBehaviorListener implements RongIM.ConversationBehaviorListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        if (conversationType == Conversation.ConversationType.GROUP) {
            //群聊
            if (userInfo != null && userInfo.getName() != null && userInfo.getPortraitUri() != null) {
                Log.e("TAG", "头像地址" + userInfo.getPortraitUri());
                Intent intent = new Intent(context, GroupAlldetailsActivity.class);
                // Only the user id is passed, under the "fuid" key, which the group details screen
                // must read back.
                intent.putExtra("fuid", userInfo.getUserId());

                context.startActivity(intent);
            }

        }

        if (conversationType == Conversation.ConversationType.PRIVATE) {
            //单聊
            if (userInfo != null && userInfo.getName() != null && userInfo.getPortraitUri() != null) {
                Log.e("TAG", "头像地址" + userInfo.getPortraitUri());

                Intent intent = new Intent(context, NewsDetailsActivity.class);

                Bundle bundle = new Bundle();

                // UserInfo is Parcelable, so the whole object travels in the bundle under
                // "dataBean" rather than just its id.
                bundle.putParcelable("dataBean", userInfo);

                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        }
        // Returns false even when an activity was just started.
        return false;

    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }
}
