/*
 * Shows one row per YouhuiquanBean.DataBean with the discount amount, the coupon name, a sentence
 * built from the minimum and discount amounts, and a status label. Unlike the other adapters here,
 * its constructor takes the list first and the context second, so callers must pass the arguments
 * in that order.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.YouhuiquanBean;

import java.util.List;

public class YouhuiQuanAdapter extends BaseAdapter {
    List<YouhuiquanBean.DataBean> youhuiquanBeanData;
    Context context;

    public YouhuiQuanAdapter(List<YouhuiquanBean.DataBean> youhuiquanBeanData, Context context) {
        this.youhuiquanBeanData = youhuiquanBeanData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return youhuiquanBeanData == null ? 0 : youhuiquanBeanData.size();
    }

    @Override
    public Object getItem(int position) {
        return youhuiquanBeanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated only when there is no recycled view. Its four TextViews are
            // then cached in the holder and the tag.
            convertView = View.inflate(context, R.layout.noshiyong_lv_fragmen, null);
            holder = new ViewHolder();
            holder.tv_qian = (TextView) convertView.findViewById(R.id.tv_qian);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_shiyong = (TextView) convertView.findViewById(R.id.tv_shiyong);
            holder.tv_youhuiquanmingcheng = (TextView) convertView.findViewById(R.id.tv_youhuiquanmingcheng);
            convertView.setTag(holder);
        }
        YouhuiquanBean.DataBean dataBean = youhuiquanBeanData.get(position);
        holder = (ViewHolder) convertView.getTag();
        holder.tv_qian.setText(dataBean.getDiscount_amount());
        holder.tv_youhuiquanmingcheng.setText(dataBean.getCoupon_name());
        // Worked example: with a minimum amount of 100 and a discount amount of 10, the text reads
        // 满100元使用优惠券抵用10元.
        holder.tv_content.setText("满" + dataBean.getMin_amount() + "元使用优惠券抵用" + dataBean.getDiscount_amount() + "元");
        // Status is compared as text. "1" and "0" map to two fixed labels, and a third value is
        // matched by its own label text and shown unchanged.
        if (dataBean.getStatus().equals("1")) {
            holder.tv_shiyong.setText("未使用");
        } else if (dataBean.getStatus().equals("已删除")) {
            holder.tv_shiyong.setText("已删除");
        } else if (dataBean.getStatus().equals("0")){
            holder.tv_shiyong.setText("已使用");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_qian;
        TextView tv_content;
        TextView tv_shiyong;
        TextView tv_youhuiquanmingcheng;
    }
}
