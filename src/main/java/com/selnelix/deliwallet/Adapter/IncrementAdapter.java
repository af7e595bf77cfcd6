/*
 * Shows locked-amount records in a RecyclerView, one row per Increment.DataBean. Each row shows
 * the day part of its end time, the ApprecType value, and the lock amount and total revenue passed
 * through Utils.formatFloatNumber. A type string fixed at construction changes two captions when
 * it equals "1". As in the other RecyclerView adapters, binding tags the row with its bean and
 * onClick forwards that tag to the listener set with setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnelix.deliwallet.Bean.Increment;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IncrementAdapter extends RecyclerView.Adapter<IncrementAdapter.ViewHolder> implements View.OnClickListener {
    public List<Increment.DataBean> increment;
    private Context context;
    /**
     * Set once in the constructor and compared with "1" on each bind, so every row of one adapter
     * gets the same captions.
     */
    private String type;
    private OnRecyclerViewItemClickListener OnItemClickListener = null;

    public IncrementAdapter(Context context, List<Increment.DataBean> increment, String type) {
        this.increment = increment;
        this.context = context;
        this.type = type;
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.OnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Increment.DataBean acceptanceC);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mDate;
        public TextView mTime;
        public TextView mMoney;
        public TextView mEstimate;
        public TextView tv_moneys;
        public TextView tv_estimatesilver;

        public ViewHolder(View view){
            super(view);
            mDate =(TextView)view.findViewById(R.id.tv_date);
            mTime =(TextView)view.findViewById(R.id.tv_time);
            mMoney =(TextView)view.findViewById(R.id.tv_money);
            mEstimate =(TextView)view.findViewById(R.id.tv_estimate);
            tv_moneys =(TextView)view.findViewById(R.id.tv_moneys);
            tv_estimatesilver =(TextView)view.findViewById(R.id.tv_estimatesilver);
        }
    }

    @Override
    public IncrementAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_incoment,viewGroup,false);
        ViewHolder vh=new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int i) {//i是集合里面的位置
        // New formatters are made on every bind. The end_time text must fully fit the yyyy-MM-dd
        // HH:mm:ss pattern to parse, and sdf1 then writes back only the year, month and day.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
        //viewHolder控件，i集合里面的位置
        try {//将string类型转化为date类型
            Date date=sdf.parse(increment.get(i).getEnd_time());
            //按指定格式转化为string类型
          String s4= sdf1.format(date);
            Log.e("TAG", "截取的时间" + s4);
            // This line is skipped when parsing fails, since the catch below only prints the stack
            // trace. In that case the date view is not updated for this row.
            viewHolder.mDate.setText(s4+"可取");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Captions change only for type "1", and for any other type the texts from the
        // item_incoment layout stay as they are.
        if (type.equals("1")){
            viewHolder.tv_moneys.setText("初始银币");
            viewHolder.tv_estimatesilver.setText("预计持有银币");
        }
        viewHolder.mTime.setText(increment.get(i).getApprecType());
        // Concatenating with an empty string turns the formatter's result into the String that
        // setText receives.
        viewHolder.mMoney.setText(""+ Utils.formatFloatNumber(increment.get(i).getLockAmount()));
        viewHolder.mEstimate.setText(""+Utils.formatFloatNumber(increment.get(i).getTotalRevenue()));
        //使用这个方法返回给onclick点击实现事件
        viewHolder.itemView.setTag(increment.get(i));
    }

    @Override
    public int getItemCount() {
        return increment.size();
    }
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            OnItemClickListener.onItemClick(v,(Increment.DataBean) v.getTag());
        }

    }
}
