/*
 * Lists settlement records, one row per record from fragment_lv_xianjinzhangdan, reusing rows
 * through a tag-stored holder. Each row shows the record's info, amount and time next to a fixed
 * status text. Every row loads the same image: the string passed to the constructor.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.zhangdanbean;
import com.selnelix.deliwallet.view.CircleImageView;

import java.util.List;

public class LeijijiesuanAdapter extends BaseAdapter {
    private Context context;
    /**
     * Image source shared by all rows, loaded through Glide into each row's image view.
     */
    String data;
    List<zhangdanbean.DataBean> zhangdanbeanData;
    public LeijijiesuanAdapter(Context context, List<zhangdanbean.DataBean> zhangdanbeanData,String data) {
        this.context = context;
        this.data = data;
        this.zhangdanbeanData = zhangdanbeanData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return zhangdanbeanData == null ? 0 : zhangdanbeanData.size();
    }

    @Override
    public Object getItem(int position) {
        return zhangdanbeanData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are inflated and looked up only when no recycled row is supplied.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_lv_xianjinzhangdan, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tv_shname = convertView.findViewById(R.id.tv_shname);
            viewHolder.riv_image = convertView.findViewById(R.id.riv_image);
            viewHolder.tv_jiesuan = convertView.findViewById(R.id.tv_jiesuan);
            viewHolder.tv_shphone = convertView.findViewById(R.id.tv_shphone);
            viewHolder.tv_qian = convertView.findViewById(R.id.tv_qian);
            convertView.setTag(viewHolder);
        }
        zhangdanbean.DataBean dataBean = zhangdanbeanData.get(position);
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The status text is constant and does not depend on the record.
        viewHolder.tv_jiesuan.setText("成功");
        viewHolder.tv_shname.setText(dataBean.getInfo());
        viewHolder.tv_qian.setText(dataBean.getMoney());
        // The field named for a phone number shows the record's add time.
        viewHolder.tv_shphone.setText(dataBean.getAdd_time());
        // With no placeholder set, only a failed load falls back to the pesonal drawable.
        Glide.with(context).load(data).error(R.mipmap.pesonal).into(viewHolder.riv_image);
        return convertView;
    }

    class ViewHolder {
        CircleImageView riv_image;//商户头像
        TextView tv_shname, tv_jiesuan, tv_qian, tv_shphone;// 商户名字,结算是否成功与文本描述,结算金额,时间
    }
}
