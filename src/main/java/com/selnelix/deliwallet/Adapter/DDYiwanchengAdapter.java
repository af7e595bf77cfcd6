/*
 * Binds a list of order records to rows built from fragment_lv_yiwancheng. A row view is inflated
 * and its child views are looked up only when the list has no recycled view to offer. Those views
 * are cached in a holder stored as the row's tag. Each call to getView then fills the text fields
 * from the record at that position and loads the avatar with Glide.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.DingdanliebiaoBean;
import com.selnelix.deliwallet.view.CircleImageView;
import com.selnelix.deliwallet.view.RoundAngleImageView;

import java.util.List;

public class DDYiwanchengAdapter extends BaseAdapter {
    private Context context;
    List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData;
    public DDYiwanchengAdapter(Context context, List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData) {
        this.dingdanliebiaoBeanData = dingdanliebiaoBeanData;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows. getItem and getView index the
        // list directly and are only asked for positions below this count.
        return dingdanliebiaoBeanData == null ? 0 : dingdanliebiaoBeanData.size();
    }

    @Override
    public Object getItem(int position) {
        return dingdanliebiaoBeanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation and view lookups run only for a fresh row. A recycled row already carries its
        // holder in the tag set below.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.fragment_lv_yiwancheng,null);
            ViewHolder viewHolder=new ViewHolder();

            viewHolder.tvNumber=convertView.findViewById(R.id.tv_number);

            viewHolder.tvIspay=convertView.findViewById(R.id.tv_ispay);

            viewHolder.tvName=convertView.findViewById(R.id.tv_name);

            viewHolder.tvJine=convertView.findViewById(R.id.tv_jine);

            viewHolder.tvTime=convertView.findViewById(R.id.tv_time);

            viewHolder.civShanghu=convertView.findViewById(R.id.civ_shanghu);

            viewHolder.riGuuke=convertView.findViewById(R.id.ri_guke);
            convertView.setTag(viewHolder);
        }
        DingdanliebiaoBean.DataBean dataBean=dingdanliebiaoBeanData.get(position);
        // The holder comes from the tag for both fresh and recycled rows, so every field is
        // rewritten on each bind.
        ViewHolder viewholder= (ViewHolder) convertView.getTag();
        viewholder.tvNumber.setText(dataBean.getMobile());
        viewholder.tvIspay.setText(dataBean.getStatus());
        viewholder.tvName.setText(dataBean.getRemark());
        viewholder.tvJine.setText(dataBean.getAmount());
        viewholder.tvTime.setText("订单创建时间："+dataBean.getAdd_time());
        // The same drawable serves while loading and on failure. Glide ties the request to the
        // image view, so a recycled row's earlier load does not land on the new record.
        Glide.with(context).load(dataBean.getHead_pic()).placeholder(R.mipmap.pesonal).error(R.mipmap.pesonal).into(viewholder.riGuuke);
        return convertView;
    }
    /**
     * Caches one row's child views so scrolling does not repeat findViewById.
     */
    class ViewHolder{
        TextView tvNumber;
        TextView tvIspay;
        CircleImageView civShanghu;
        TextView tvName;
        TextView tvJine;
        TextView tvTime;
        RoundAngleImageView riGuuke;
    }
}
