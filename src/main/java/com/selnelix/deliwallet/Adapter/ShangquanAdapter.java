/*
 * Lists nearby shops in rows from item_lv_shanghu, showing name, distance, type and a shop image
 * loaded with Glide. The holder's constructor calls ButterKnife.bind, which fills the four
 * annotated fields through the generated binder. getView then assigns the same fields again with
 * findViewById, so a new row resolves each id twice. setFujinshanghuData swaps the backing list
 * and asks the list to redraw.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.Fujinshanghu;

import java.util.List;

/**
 * 附近商家的适配器
 */
public class ShangquanAdapter extends BaseAdapter {
    /**
     * The list is held by reference. setFujinshanghuData may clear it, so a caller keeping it can
     * see it change.
     */
    List<Fujinshanghu.DataBean> fujinshanghuData;
    private Context context;

    public ShangquanAdapter(Context context, List<Fujinshanghu.DataBean> fujinshanghuData) {
        this.context = context;
        this.fujinshanghuData = fujinshanghuData;
    }

    /**
     * Clears the current list, unless it is the one passed in, before swapping in the new one, so a
     * caller still holding the old list sees it emptied; then the view refreshes.
     */
    public void setFujinshanghuData(List<Fujinshanghu.DataBean> fujinshanghuData) {
        // An identity check, not equals. Clearing when the same list is passed back would empty
        // the very data being installed.
        if (this.fujinshanghuData != fujinshanghuData) {
            this.fujinshanghuData.clear();
        }
        this.fujinshanghuData = fujinshanghuData;
        // Tells the attached list to ask again for the count and the row views.
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return fujinshanghuData.size();
    }

    @Override
    public Object getItem(int i) {
        return fujinshanghuData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lv_shanghu, null);
            // The constructor already binds the annotated fields. The assignments below overwrite
            // them with the same views.
            ViewHolder viewHolder = new ViewHolder(convertView);
            viewHolder.tvShangpuname = convertView.findViewById(R.id.tv_shangpuname);
            viewHolder.rivShangpu = convertView.findViewById(R.id.riv_shangpu);
            viewHolder.tvFenshu = convertView.findViewById(R.id.tv_fenshu);
            viewHolder.tvDiqu = convertView.findViewById(R.id.tv_diqu);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        Fujinshanghu.DataBean dataBean = fujinshanghuData.get(position);
        viewHolder.tvShangpuname.setText(dataBean.getShopname());
        // Appending an empty string turns the value into text. A numeric distance is then shown as
        // digits rather than taken as a resource id.
        viewHolder.tvDiqu.setText(dataBean.getDistance()+"");
        // The shop type is written into the view named for a score.
        viewHolder.tvFenshu.setText(dataBean.getShoptype());
        // The stored image path is relative and is appended to a fixed server base. A failed load
        // shows the pesonal drawable.
        Glide.with(context).load("https://203.0.113.10:81/" + dataBean.getShopheadpic()).error(R.mipmap.pesonal).into(viewHolder.rivShangpu);
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        @Bind(R.id.riv_shangpu)
        ImageView rivShangpu;
        @Bind(R.id.tv_shangpuname)
        TextView tvShangpuname;
        @Bind(R.id.tv_fenshu)
        TextView tvFenshu;
        @Bind(R.id.tv_diqu)
        TextView tvDiqu;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
