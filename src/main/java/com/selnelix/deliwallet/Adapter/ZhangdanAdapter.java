/*
 * Lists zhangdanbean.DataBean entries using the same row layout as TuijianAdapter, showing the
 * option type, info text, add time, an amount and an avatar. The type passed at construction picks
 * which amount fills the amount column. The single head-picture URL given to the constructor is
 * loaded into every row.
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

public class ZhangdanAdapter extends BaseAdapter {
	List<zhangdanbean.DataBean> zhangdanbeanData;
	private Context context;
	/**
	 * Holds the headpic constructor argument rather than per-item data, so every row loads this
	 * same image.
	 */
	String data;
	/**
	 * Fixed for the adapter's whole life. getView compares it with 0 and 1 on every row.
	 */
	int type;

	public ZhangdanAdapter(Context packageContext, List<zhangdanbean.DataBean> zhangdanbeanData, String headpic, int type) {
		this.context = packageContext;
		this.data = headpic;
		this.type = type;
		this.zhangdanbeanData = zhangdanbeanData;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_lv_xianjinzhangdan, null);
			holder = new ViewHolder();
			holder.tv_shname = (TextView) convertView.findViewById(R.id.tv_shname);
			holder.riv_image = (CircleImageView) convertView.findViewById(R.id.riv_image);
			holder.tv_jiesuan = (TextView) convertView.findViewById(R.id.tv_jiesuan);
			holder.tv_shphone = (TextView) convertView.findViewById(R.id.tv_shphone);
			holder.tv_qian = (TextView) convertView.findViewById(R.id.tv_qian);
			convertView.setTag(holder);
		}
		zhangdanbean.DataBean dataBean = zhangdanbeanData.get(position);
		holder = (ViewHolder) convertView.getTag();
		holder.tv_jiesuan.setText(dataBean.getOptiontype());
		holder.tv_shname.setText(dataBean.getInfo());
		if (type == 0) {
			holder.tv_qian.setText(dataBean.getMoney()); //如果选择的是现金类型，
		} else if (type == 1) {
			holder.tv_qian.setText(dataBean.getPoints());   //如果选择的是积分类型
		}
		holder.tv_shphone.setText(dataBean.getAdd_time());
		// If the load fails, Glide shows the placeholder mipmap instead.
		Glide.with(context).load(data).error(R.mipmap.pesonal).into(holder.riv_image);
		return convertView;
	}

	class ViewHolder {
		TextView tv_shname;
		CircleImageView riv_image;
		TextView tv_jiesuan;
		TextView tv_shphone;
		TextView tv_qian;

	}


}
