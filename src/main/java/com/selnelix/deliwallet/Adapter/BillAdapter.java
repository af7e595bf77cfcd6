/*
 * RecyclerView adapter for bill entries (WaterBills.DataBean). Each row shows the operation type,
 * the creation time, the avatar and the amount, colored by sign. Each bound bean is stored in its
 * row's tag, so the adapter's single click handler can pass the tapped bill to the listener set
 * with setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.WaterBills;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.Utils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, WaterBills.DataBean data);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set. The row's bean comes from the tag written in
        // onBindViewHolder.
        if (OnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            OnItemClickListener.onItemClick(v, (WaterBills.DataBean) v.getTag());
        }
    }

    public List<WaterBills.DataBean> waterBillses;

    /**
     * 构造函数
     *
     * @param waterBillses
     * @param context
     */
    public BillAdapter(Context context, List<WaterBills.DataBean> waterBillses) {
        // Keeps the caller's list object itself. SilverbillFragment clears this same list and then
        // calls notifyDataSetChanged.
        this.waterBillses = waterBillses;
        this.context = context;
    }

    /*定义item点击的回调callback单击*/
    private OnRecyclerViewItemClickListener OnItemClickListener = null;

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.OnItemClickListener = listener;
    }

    /**
     * 内部类<>等同于ViewHolder的别名
     * 第一步先声明
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView, mTime, mMoney;
        public XCRoundRectImageView rivimag;

        public ViewHolder(View v) {
            super(v);
            mTextView = (TextView) v.findViewById(R.id.tv_billname);
            mTime = (TextView) v.findViewById(R.id.tv_billtime);
            mMoney = (TextView) v.findViewById(R.id.tv_billmoney);
            rivimag = (XCRoundRectImageView) v.findViewById(R.id.riv_head);
        }
    }

    /**
     * viewGroup  ViewHolder 的容器，也就是RecyclerView  i 为 viewType
     * 创建ViewHolder实例
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bill, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this);

        return vh;
    }

    /**
     * 将数据绑定到控件上
     * 第三步：RecyclerView 通过onBindViewHolder 为每个ViewHolder 在每个没有绑定数据的时候将数据绑定到控件上，这时候系统会传播ViewHolder 和 位
     *
     * @param viewHolder
     * @param i
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // The sign is taken from the amount's string form. For -3, "-3" contains "-", so the
        // formatted value is shown as is in red. For 0 or 5 there is no "-", so "+" is added and
        // the text is green.
        if (String.valueOf(waterBillses.get(i).getAmount()).indexOf("-") !=-1){
            viewHolder.mMoney.setText("" +Utils.formatFloatNumber( waterBillses.get(i).getAmount()));
            viewHolder.mMoney.setTextColor(Color.parseColor("#FB3A4F"));
            // 设置TextView文字颜色为十六进制,这种方式设置适用于在任何版本上使用
        }else {
            viewHolder.mMoney.setText("+"+Utils.formatFloatNumber( waterBillses.get(i).getAmount()));
            viewHolder.mMoney.setTextColor(Color.parseColor("#62b900"));
            // 设置TextView文字颜色为十六进制,这种方式设置适用于在任何版本上使用
        }

        viewHolder.mTextView.setText(waterBillses.get(i).getOptiontype());
        viewHolder.mTime.setText(waterBillses.get(i).getCreateTime());

        // If the avatar fails to load, the touxiang drawable is shown instead, so a recycled row
        // never keeps another bill's picture after an error.
        Glide.with(context).load(waterBillses.get(i).getHeadPic())
                .error(R.drawable.touxiang)
                .into(viewHolder.rivimag);
        //将数据保存在itemView的Tag中，以便点击时进行获取
        viewHolder.itemView.setTag(waterBillses.get(i));

    }


    /**
     * 返回RecyclerView 的item个数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Count of the shared list, which must not be null.
        return waterBillses.size();
    }
}
