/*
 * Shows recent contacts from a list of Recent.DataBean in a RecyclerView, each row with a nickname
 * and a Glide-loaded avatar. onCreateViewHolder makes the adapter itself the click listener of
 * every row. onBindViewHolder stores the row's bean as the view tag, and onClick reads that tag
 * back and hands it to the listener given to setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.Recent;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class RecentAdapter extends RecyclerView.Adapter<RecentAdapter.ViewHolder> implements View.OnClickListener {
    public List<Recent.DataBean> recent;
    private Context context;
    /**
     * Stays null until setItemClickListener is called, and clicks before then are ignored.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            // The tag holds the bean bound most recently, so a recycled row reports its current
            // item rather than the one it was created for.
            OnItemClickListener.onItemClick(v, (Recent.DataBean) v.getTag());
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Recent.DataBean str);
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener){
        this.OnItemClickListener=listener;
    }
    public RecentAdapter(Context context, List<Recent.DataBean> recent) {
        this.recent = recent;
        this.context = context;
    }
    @Override
    public RecentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_transferfriends, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public XCRoundRectImageView rivimag;
        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.title);
            rivimag=(XCRoundRectImageView) view.findViewById(R.id.riv_head);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.mTextView.setText(recent.get(position).getNickname());
        Glide.with(context).load(recent.get(position).getImage()).into(viewHolder.rivimag);
        // Must stay in step with onClick, which casts this tag to Recent.DataBean.
        viewHolder.itemView.setTag(recent.get(position));
    }

    @Override
    public int getItemCount() {
        return recent.size();
    }
}
