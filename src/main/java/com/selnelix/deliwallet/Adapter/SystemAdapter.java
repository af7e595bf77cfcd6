/*
 * Lists system messages from a list of System.DataBean in a RecyclerView, reusing the bill row
 * layout. The message type goes in the name view, the headline in the time view, and the head
 * picture in the avatar. Rows get the adapter as their click listener when created, each bind
 * stores the bean as the row tag, and onClick passes it to the listener set with
 * setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.System;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class SystemAdapter extends RecyclerView.Adapter<SystemAdapter.ViewHolder>  implements View.OnClickListener {
    public List<System.DataBean> system;
    private Context context;
    /**
     * Left null until setItemClickListener is called; taps are ignored while it is null.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            // The tag is refreshed on each bind, so after recycling the bean matches the row's
            // current position.
            OnItemClickListener.onItemClick(v, (System.DataBean) v.getTag());
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, System.DataBean str);
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener){
        this.OnItemClickListener=listener;
    }
    public SystemAdapter(Context context, List<System.DataBean> system) {
        this.system = system;
        this.context = context;
    }
    @Override
    public SystemAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_bill, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView mTextView;
        public TextView mTime;
        public TextView mMoney;
        public XCRoundRectImageView rivimag;
        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.tv_billname);
            mTime=(TextView)view.findViewById(R.id.tv_billtime);
            rivimag=(XCRoundRectImageView) view.findViewById(R.id.riv_head);
        }
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        viewHolder.mTextView.setText(system.get(position).getMessageType());
        viewHolder.mTime.setText(system.get(position).getHeadLine());
        // If Glide fails to load the head picture, error() shows the bundled touxiang drawable
        // instead.
        Glide.with(context).load(system.get(position).getHeadPic()).error(R.drawable.touxiang).into(viewHolder.rivimag);
        // Must stay a System.DataBean, because onClick casts the tag to that type.
        viewHolder.itemView.setTag(system.get(position));
    }

    @Override
    public int getItemCount() {
        return system.size();
    }
}
