/*
 * Lists shops from a list of Trading.DataBean in a RecyclerView, reusing the bill row layout.
 * Seller name, shop type, distance, city and shop picture fill its views. Each row view gets the
 * adapter as its click listener when created. onBindViewHolder stores the row's bean as the view
 * tag, and onClick forwards that bean to the listener set through setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.Trading;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class TradingAdapter extends RecyclerView.Adapter<TradingAdapter.ViewHolder>  implements View.OnClickListener {
    public List<Trading.DataBean> trading;
    private Context context;
    /**
     * Null until setItemClickListener is called, so taps before that are ignored.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            // Reads the bean tagged by the latest bind, so a recycled row reports its current
            // shop.
            OnItemClickListener.onItemClick(v, (Trading.DataBean) v.getTag());
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Trading.DataBean str);
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener){
        this.OnItemClickListener=listener;
    }
    public TradingAdapter(Context context, List<Trading.DataBean> trading) {
        this.trading = trading;
        this.context = context;
    }
    @Override
    public TradingAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_bill, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextView;
        public TextView mTime;
        public TextView tv_agre;
        public TextView mMoney;
        public XCRoundRectImageView rivimag;
        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_billname);
            mTime=(TextView)view.findViewById(R.id.tv_billtime);
            mMoney=(TextView)view.findViewById(R.id.tv_billmoney);
            tv_agre=(TextView)view.findViewById(R.id.tv_agre);
            rivimag=(XCRoundRectImageView) view.findViewById(R.id.riv_head);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        String Telephone = String.valueOf(trading.get(position).getMobile());
        viewHolder.mTextView.setText(trading.get(position).getSellerName());
        viewHolder.mTime.setText(trading.get(position).getShopTypeName());
        // The distance is shown exactly as returned, with the unit suffix appended and no rounding
        // or unit change.
        viewHolder.mMoney.setText(trading.get(position).getDistance()+"米");
        viewHolder.tv_agre.setText(trading.get(position).getCityName());

        // If the shop picture fails to load, error() shows the bundled touxiang drawable instead.
        Glide.with(context).load(trading.get(position).getShopHeadPic()).error(R.drawable.touxiang).into(viewHolder.rivimag);
        // Must stay a Trading.DataBean, because onClick casts the tag to that type.
        viewHolder.itemView.setTag(trading.get(position));

    }

    @Override
    public int getItemCount() {
        return trading.size();
    }
}
