/*
 * Shows nearby people as rows with a name, a distance label, an avatar and a sex icon. Rows are
 * recycled through a tag-stored holder. Avatars load through xUtils with one shared option set: a
 * 40dp square, 5dp corner radius, centre crop, and the same drawable while loading and on failure.
 * The distance string is treated as a value in kilometres. It is either shown as is or converted
 * to metres, depending on its first character.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.Fujinren;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.view.RoundAngleImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class FujinrenAdapterlv extends BaseAdapter {
    /**
     * Built once per adapter and reused for every row. The dip-to-pixel conversions therefore
     * happen only when the adapter is created.
     */
    ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
            .setRadius(DensityUtil.dip2px(5))
            .setCrop(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.pesonal)
            .setFailureDrawableId(R.mipmap.pesonal).build();
    private Context mcontext;
    private List<Fujinren.DataBean> fujinrenData;

    public FujinrenAdapterlv(Context mcontext, List<Fujinren.DataBean> fujinrenData) {
        this.mcontext = mcontext;
        this.fujinrenData = fujinrenData;
    }

    @Override
    public int getCount() {
        return fujinrenData.size();
    }

    @Override
    public Object getItem(int i) {
        return fujinrenData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A fresh row gets its views looked up once. A recycled row reuses the holder already in
        // its tag.
        if (view == null) {
            view = View.inflate(mcontext, R.layout.item_fujinderen_lv, null);
            vh = new ViewHolder();
            vh.riv_image = (RoundAngleImageView) view.findViewById(R.id.riv_image);
            vh.tv_shname = (TextView) view.findViewById(R.id.tv_shname);
            vh.tv_juli = (TextView) view.findViewById(R.id.tv_juli);
            vh.ivsex = (ImageView) view.findViewById(R.id.ivsex);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        Fujinren.DataBean dataBean = fujinrenData.get(i);
        vh.tv_shname.setText(dataBean.getUser_name());
        // Logs the raw distance string before it is formatted.
        LogUtils.v(dataBean.getDistance() + "+++++++++++");
        String s = dataBean.getDistance();
        // A leading "1" keeps the value in kilometres, so "1.2" shows as "1.2千米". Anything else is
        // parsed and multiplied by 1000, so "0.5" becomes "500.0米".
        if (s.substring(0, 1).equals("1")) {
            vh.tv_juli.setText(dataBean.getDistance() + "千米");
        } else {
            vh.tv_juli.setText(Double.valueOf(s)*1000+ "米");
        }
        // The stored head_pic value is a relative path appended to a fixed server base.
        x.image().bind(vh.riv_image, "https://203.0.113.10:81/" + dataBean.getHead_pic(), imageOptions);
        // "1" picks the boy icon and "0" the girl icon; any other value clears the background.
        if ("1".equals(dataBean.getSex())) {
            vh.ivsex.setBackgroundResource(R.mipmap.boby);
        } else if ("0".equals(dataBean.getSex())) {
            vh.ivsex.setBackgroundResource(R.mipmap.girl);
        } else {
            // Clearing matters because a recycled row would otherwise keep the previous person's
            // icon.
            vh.ivsex.setBackgroundResource(0);
        }

        return view;
    }

    class ViewHolder {
        RoundAngleImageView riv_image;//头像
        TextView tv_shname;//商户名
        TextView tv_juli;//距离
        ImageView ivsex;//性别

    }
}
