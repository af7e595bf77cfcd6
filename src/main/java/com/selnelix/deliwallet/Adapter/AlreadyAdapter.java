/*
 * RecyclerView adapter for Increment.DataBean rows. Each row shows the entry's end date, its type
 * text, and its formatted lock amount and total revenue. A type of "1" replaces two captions with
 * coin wording. Each bound bean is stored in its row's tag, so one shared click handler can pass
 * the tapped row's bean to the registered listener.
 */
package com.selnelix.deliwallet.Adapter;

import android.annotation.SuppressLint;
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

public class AlreadyAdapter extends RecyclerView.Adapter<AlreadyAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private String type;
    /**
     * The list passed to the constructor is kept as is, so changes made to it by the caller show
     * up after a notify call.
     */
    public List<Increment.DataBean> increment;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Increment.DataBean data);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored. The tag read here is the bean stored by
        // onBindViewHolder.
        if (OnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            OnItemClickListener.onItemClick(v, (Increment.DataBean) v.getTag());
        }
    }

    /**
     * 构造函数
     *
     * @param increment
     * @param context
     * @param type
     */
    public AlreadyAdapter(Context context, List<Increment.DataBean> increment, String type) {
        this.increment = increment;
        this.context = context;
        this.type = type;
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
        public TextView mTime, mDate, mMoney, mEstimate, tv_moneys,tv_estimatesilver;

        public ViewHolder(View v) {
            super(v);
            mDate = (TextView) v.findViewById(R.id.tv_date);
            mTime = (TextView) v.findViewById(R.id.tv_time);
            mMoney = (TextView) v.findViewById(R.id.tv_money);
            mEstimate = (TextView) v.findViewById(R.id.tv_estimate);
            tv_moneys= (TextView) v.findViewById(R.id.tv_moneys);
            tv_estimatesilver= (TextView) v.findViewById(R.id.tv_estimatesilver);
        }
    }

    /**
     * viewGroup  ViewHolder 的容器，也就是RecyclerView  i 为 viewType
     * 创建ViewHolder实例
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row use the RecyclerView's layout
        // params without being added to it twice.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_already, viewGroup, false);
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
        //parse()时间转换，只保留日期部分
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            // end_time must match yyyy-MM-dd HH:mm:ss, and only the date part is shown. If parsing
            // fails the label is cleared, so a recycled holder shows no date from an earlier row.
            date1 = sdf.parse(increment.get(i).getEnd_time());
            String targetTime = sdf1.format(date1);
            Log.e("TAG","截取的时间"+targetTime);

            viewHolder.mDate.setText(targetTime + "已取");
        } catch (ParseException e) {
            e.printStackTrace();
            viewHolder.mDate.setText("");
        }
        // type must not be null. Because every row of one adapter has the same type, recycled
        // holders always show the same captions.
        if (type.equals("1")) {
            viewHolder.tv_moneys.setText("初始银币");
            viewHolder.tv_estimatesilver.setText("已持有银币");
        }
        // The appreciation-type text goes into the view named mTime.
        viewHolder.mTime.setText(increment.get(i).getApprecType());

        // An empty string is prepended so the formatted value is set as text and not used as a
        // resource id.
        viewHolder.mMoney.setText("" + Utils.formatFloatNumber(increment.get(i).getLockAmount()));
        viewHolder.mEstimate.setText("" +Utils.formatFloatNumber( increment.get(i).getTotalRevenue()));
        //将数据保存在itemView的Tag中，以便点击时进行获取
        viewHolder.itemView.setTag(increment.get(i));

    }

    /**
     * 返回RecyclerView 的item个数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The list must not be null, or RecyclerView fails when it asks for the count.
        return increment.size();
    }
}
