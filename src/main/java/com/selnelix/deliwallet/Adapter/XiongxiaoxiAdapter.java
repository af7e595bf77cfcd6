/*
 * Binds each Xitongxiaoxi.DataBean to a row with a title, a time and a content text. A row is
 * inflated once and then recycled through a ViewHolder kept in the view's tag, so later getView
 * calls only rebind the three texts.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.Xitongxiaoxi;

import java.util.List;

public class XiongxiaoxiAdapter extends BaseAdapter {
    List<Xitongxiaoxi.DataBean> xitongxiaoxiData;
    private Context context;

    public XiongxiaoxiAdapter(Context context, List<Xitongxiaoxi.DataBean> data) {
        this.context = context;
        this.xitongxiaoxiData = data;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so the ListView asks for no rows at all.
        return xitongxiaoxiData == null ? 0 : xitongxiaoxiData.size();
    }

    @Override
    public Object getItem(int position) {
        return xitongxiaoxiData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is created before inflation, but it is only stored once setTag runs
            // below. The read from the tag then works the same for new and recycled rows.
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_xitongxiaoxilist, null);
            holder.tvTitles = (TextView) convertView.findViewById(R.id.tv_titles);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }
        Xitongxiaoxi.DataBean dataBean1 = xitongxiaoxiData.get(position);
        holder = (ViewHolder) convertView.getTag();
        String title = dataBean1.getTitle();
        String add_time1 = dataBean1.getAdd_time1();
        String content = dataBean1.getContent();
        // No fallback is applied. A null field shows as blank, because TextView displays null text
        // as empty.
        holder.tvTitles.setText(title);
        holder.tvTime.setText(add_time1);
        holder.tvContent.setText(content);

        return convertView;
    }

    class ViewHolder {
        TextView tvTitles;
        TextView tvTime;
        TextView tvContent;

    }

}
