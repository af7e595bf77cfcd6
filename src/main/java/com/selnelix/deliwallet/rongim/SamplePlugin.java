/*
 * Adds a red-packet entry titled "红包" to the RongIM input extension panel. A click reads the
 * current conversation's type and target id from the extension and opens the group or private send
 * screen with both as extras. Any other conversation type does nothing.
 */
package com.selnelix.deliwallet.rongim;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.rongim.red.SendSingleEnvelopesActivity;
import com.selnelix.deliwallet.rongim.red.SendSingleGroupActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class SamplePlugin implements IPluginModule {
    Conversation.ConversationType conversationType;
    String targetId;
    @Override
    public Drawable obtainDrawable(Context context) {
        // Uses a selector drawable, so the icon can change with the button's pressed state.
        return ContextCompat.getDrawable(context, R.drawable.packet_red_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return "红包";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
         // These fields are overwritten on every click, so they always hold the conversation of
         // the most recent click.
         conversationType =   extension.getConversationType();
         targetId = extension.getTargetId();
        Log.e("TAG","会话类型"+conversationType);
        if (conversationType.equals(Conversation.ConversationType.GROUP)){
            Intent intent = new Intent(currentFragment.getActivity(), SendSingleGroupActivity.class);
            intent.putExtra("targetId", targetId);
            // ConversationType is an enum, so it goes into the intent as a Serializable extra
            // beside the plain targetId string.
            intent.putExtra("conversationType", conversationType);
            currentFragment.startActivity(intent);
        }else if (conversationType.equals(Conversation.ConversationType.PRIVATE)){
            Intent intent = new Intent(currentFragment.getActivity(), SendSingleEnvelopesActivity.class);
            intent.putExtra("targetId", targetId);
            intent.putExtra("conversationType", conversationType);
            currentFragment.startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
