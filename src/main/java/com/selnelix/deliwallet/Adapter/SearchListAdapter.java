/*
 * Fills search result rows for locally stored friends, showing each friend's remark and avatar.
 * Views are created once per row and cached in a ViewHolder set as the row tag, so later binds
 * skip findViewById.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

/**
 * 本地搜索好友结果(按备注名)
 */
public class SearchListAdapter extends BaseAdapter {
    private Context mcontext;
    private List<FriendBean> friendlist;

    public SearchListAdapter(Context mcontext, List<FriendBean> friendlist) {
        this.mcontext = mcontext;
        this.friendlist = friendlist;
    }

    @Override
    public int getCount() {
        return friendlist.size();
    }

    @Override
    public Object getItem(int i) {
        return friendlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means a new row; otherwise the holder stored in its tag is reused.
        // This works only because every row is inflated here from item_searchlist.
        if (convertView == null) {
            convertView = View.inflate(mcontext, R.layout.item_searchlist, null);
            holder = new ViewHolder();
            holder.riv_head = (XCRoundRectImageView) convertView.findViewById(R.id.riv_head);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendBean friendBean = friendlist.get(i);
        holder.tv_remark.setText(friendBean.getRemark());
        // Glide loads headPic into the rounded image and shows the touxiang drawable when loading
        // fails.
        Glide.with(mcontext).load(friendBean.getHeadPic()).error(R.drawable.touxiang).into(holder.riv_head);
        return convertView;
    }

    class ViewHolder {
        XCRoundRectImageView riv_head;
        TextView tv_remark;
    }
}
