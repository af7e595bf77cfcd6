/*
 * Lists sub-accounts from a list of FindChild.DataBean in a RecyclerView, showing each one's
 * telephone as the title and a Glide-loaded portrait. onCreateViewHolder makes the adapter every
 * row's click listener. onBindViewHolder stores the bound bean as the row's tag, and onClick
 * forwards that bean to the listener set with setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.FindChild;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class SubaccountAdapter extends RecyclerView.Adapter<SubaccountAdapter.ViewHolder> implements View.OnClickListener {
    public List<FindChild.DataBean> findchild;
    private Context context;
    /**
     * Null until setItemClickListener is called, so taps before that are dropped.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            // The tag is set on every bind, so a recycled row reports the bean now shown in it.
            OnItemClickListener.onItemClick(v, (FindChild.DataBean) v.getTag());
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, FindChild.DataBean str);
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener){
        this.OnItemClickListener=listener;
    }
    public SubaccountAdapter(Context context, List<FindChild.DataBean> findchild) {
        this.findchild = findchild;
        this.context = context;
    }
    @Override
    public SubaccountAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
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
        // The title view holds the telephone number rather than a name.
        viewHolder.mTextView.setText(findchild.get(position).getTelephone());
        Glide.with(context).load(findchild.get(position).getHead_portait()).into(viewHolder.rivimag);
        // Must stay a FindChild.DataBean to match the cast in onClick.
        viewHolder.itemView.setTag(findchild.get(position));
    }

    @Override
    public int getItemCount() {
        return findchild.size();
    }

}
