/*
 * Builds one row per friend request, with the requester's name and an accept button whose click
 * hands that row's position to the listener registered through setOnDianJiListener. Each getView
 * call creates a new row and does not reuse the passed-in view.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.bean.Newfriends;

import java.util.List;

/**
 * 好友请求列表(旧版): 每行一个名字和"接受"按钮, 按钮把行号交给监听
 */
public class NewFriendsAdapter extends BaseAdapter {
    private Context mcontext;
    private List<Newfriends.DataBean> newfriendsData;
    /**
     * Null until setOnDianJiListener is called, so it must be set before any accept button is
     * clicked.
     */
    private onDianJiListener onDianJiListener;

    public NewFriendsAdapter(Context mcontext, List<Newfriends.DataBean> newfriendsData) {
        this.mcontext = mcontext;
        this.newfriendsData = newfriendsData;
    }

    @Override
    public int getCount() {
        return newfriendsData.size();
    }

    @Override
    public Object getItem(int i) {
        return newfriendsData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        LinearLayout row = new LinearLayout(mcontext);
        TextView name = new TextView(mcontext);
        name.setText(newfriendsData.get(i).getUser_name());
        // Zero width with weight 1 lets the name fill whatever width the button leaves.
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button agree = new Button(mcontext);
        agree.setText("接受");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was built, so the third row reports
                // 2.
                onDianJiListener.setOnDianJiListener(i);
            }
        });
        row.addView(agree);
        return row;
    }

    public void setOnDianJiListener(onDianJiListener OnDianJiListener) {
        this.onDianJiListener = OnDianJiListener;
    }

    //接受按钮被点击时回调
    public interface onDianJiListener {
        /**
         * position is a zero-based index into the list given to the constructor.
         */
        void setOnDianJiListener(int position);
    }
}
