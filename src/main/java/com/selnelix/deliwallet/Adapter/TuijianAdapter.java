/*
 * Feeds a ListView with one row per Tjbean.DataBean, showing a nickname, level, mobile number and
 * round avatar. getCount, getItem and getView all read the one list the caller passed in. getView
 * inflates the row layout only when the ListView offers no recycled view, and otherwise reuses the
 * ViewHolder stored in that view's tag.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.Tjbean;
import com.selnelix.deliwallet.view.CircleImageView;

import java.util.List;

public class TuijianAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so edits to the caller's list show up only when the ListView
     * asks the adapter again, for example after notifyDataSetChanged.
     */
    List<Tjbean.DataBean> tjbeanData;

    public TuijianAdapter(Context context, List<Tjbean.DataBean> data) {
        this.context = context;
        this.tjbeanData = data;

    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the ListView shows no rows instead of failing.
        return tjbeanData == null ? 0 : tjbeanData.size();
    }

    @Override
    public Object getItem(int position) {
        return tjbeanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The lookups by id run once per inflated row. Recycled rows skip them and take their
        // views from the tag set below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_lv_xianjinzhangdan, null);
            holder = new ViewHolder();
            holder.tv_shname = (TextView) convertView.findViewById(R.id.tv_shname);
            holder.tv_jiesuan = (TextView) convertView.findViewById(R.id.tv_jiesuan);
            holder.riv_image = (CircleImageView) convertView.findViewById(R.id.riv_image);
            holder.tv_shphone = (TextView) convertView.findViewById(R.id.tv_shphone);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        Tjbean.DataBean dataBean1 = tjbeanData.get(position);
        String nickname = dataBean1.getNickname();
        String mobile = dataBean1.getMobile();
        // isEmpty is true for both null and "", so either case shows the fixed fallback label
        // instead of a blank name.
        if (!TextUtils.isEmpty(nickname)) {
            holder.tv_shname.setText(nickname);
        } else {
            holder.tv_shname.setText("银粉");
        }
        String level1 = dataBean1.getLevel();
        holder.tv_jiesuan.setText(level1);
        holder.tv_shphone.setText(mobile);
        String head_pic = dataBean1.getHead_pic();
        // The avatar path from the item is appended to a fixed server prefix. If Glide cannot load
        // it, the placeholder mipmap is shown instead.
        Glide.with(context).load("https://203.0.113.10:81/" + head_pic).error(R.mipmap.pesonal).into(holder.riv_image);
        return convertView;
    }

    class ViewHolder {
        TextView tv_shname;
        TextView tv_jiesuan;
        CircleImageView riv_image;
        TextView tv_shphone;
    }
}
