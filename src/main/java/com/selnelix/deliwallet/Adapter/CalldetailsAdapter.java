/*
 * Feeds a RecyclerView with call-detail records, one row per CallDeta.DataBean showing the number,
 * a status label, the create time and the remaining count. Rows are inflated from item_calldeta
 * with the adapter itself as their click listener. Each bind stores the row's bean as the view
 * tag, and onClick reads that tag back and hands it to the listener set through
 * setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelix.deliwallet.Bean.CallDeta;
import com.selnelix.deliwallet.R;

import java.util.List;

public class CalldetailsAdapter extends RecyclerView.Adapter<CalldetailsAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference from the constructor, and bind and getItemCount read it directly, so after
     * the caller changes the list the RecyclerView must be told through a notify call.
     */
    public List<CallDeta.DataBean> calldeta;
    private Context context;
    /**
     * Stays null until setItemClickListener is called, and while it is null, taps on rows do
     * nothing.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;

    public CalldetailsAdapter(Context context, List<CallDeta.DataBean> calldeta) {
        this.calldeta = calldeta;
        this.context = context;
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.OnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CallDeta.DataBean acceptanceC);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView calldetailsnumber;
        public TextView hang;
        public TextView calldetailstime;
        public TextView surplustime;

        public ViewHolder(View view){
            super(view);
            calldetailsnumber =(TextView)view.findViewById(R.id.tv_calldetailsnumber);
            hang =(TextView)view.findViewById(R.id.tv_hang);
            calldetailstime =(TextView)view.findViewById(R.id.tv_calldetailstime);
            surplustime =(TextView)view.findViewById(R.id.tv_surplustime);
        }
    }

    @Override
    public CalldetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_calldeta,viewGroup,false);
        ViewHolder vh=new ViewHolder(view);
        // One adapter instance listens on every row, so onClick finds the tapped item through the
        // row's tag rather than its position.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.calldetailsnumber.setText("号码:"+calldeta.get(i).getRechTelephone());
            // Only the exact string "0" picks the unfinished label, so "1", "2" or an empty string
            // all show the finished one.
            if(calldeta.get(i).getStatus().equals("0")){
                viewHolder.hang.setText("未完成");
            }else {
                viewHolder.hang.setText("已完成");
            }
            viewHolder.calldetailstime.setText("充值日期"+calldeta.get(i).getCreate_time());
            viewHolder.surplustime.setText("剩余"+calldeta.get(i).getResidueTime()+"期");
        //使用这个方法返回给onclick点击实现事件
        viewHolder.itemView.setTag(calldeta.get(i));
    }

    @Override
    public int getItemCount() {
        return calldeta.size();
    }
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            OnItemClickListener.onItemClick(v,(CallDeta.DataBean) v.getTag());
        }

    }

}
