/*
 * Lists recommended users from a list of Recommend.DataBean in a RecyclerView, showing nickname,
 * level name and a Glide-loaded head picture per row. Each row view gets the adapter as its click
 * listener when created. Each bind stores the row's bean as the view tag, and onClick passes that
 * bean to the listener set through setItemClickListener. The recent field holds the caller's list
 * by reference and drives getItemCount.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.Recommend;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> implements View.OnClickListener {
    public List<Recommend.DataBean> recent;
    private Context context;
    /**
     * Stays null until setItemClickListener runs; until then taps do nothing.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            // Reads the bean stored by the latest bind, so the reported item follows the row's
            // current position after recycling.
            OnItemClickListener.onItemClick(v, (Recommend.DataBean) v.getTag());
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Recommend.DataBean str);
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener){
        this.OnItemClickListener=listener;
    }
    public RecommendAdapter(Context context, List<Recommend.DataBean> recent) {
        this.recent = recent;
        this.context = context;
    }
    @Override
    public RecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_transferfriends, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView vipgrade;
        public XCRoundRectImageView rivimag;
        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.title);
            // The shared item_transferfriends layout must contain tv_vipgrade, or findViewById
            // returns null and the setText in onBindViewHolder throws.
            vipgrade=(TextView) view.findViewById(R.id.tv_vipgrade);
            rivimag=(XCRoundRectImageView) view.findViewById(R.id.riv_head);

        }
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.mTextView.setText(recent.get(position).getNickName());
        viewHolder.vipgrade.setText(recent.get(position).getLevelName());
        Glide.with(context).load(recent.get(position).getHeadPic()).into(viewHolder.rivimag);
        // Must stay a Recommend.DataBean, because onClick casts the tag to that type.
        viewHolder.itemView.setTag(recent.get(position));
    }

    @Override
    public int getItemCount() {
        return recent.size();
    }
}
