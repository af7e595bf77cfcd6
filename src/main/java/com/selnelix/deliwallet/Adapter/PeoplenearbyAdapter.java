/*
 * Fills one list row per nearby person from a list of PeoPlen.DataBean. Each row shows the name,
 * an avatar loaded by xUtils or a bundled default, a sex icon and a distance. getView recycles row
 * views through a ViewHolder kept in the view tag, so every field is set again on each call. The
 * raw distance string goes through formateRate, which fixes it to two decimals. It is then parsed
 * and shown either as is or scaled down by a thousand to one decimal.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.deliwallet.Bean.PeoPlen;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

import org.xutils.x;

public class PeoplenearbyAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, not a copy, so getCount and getView always read its
     * current contents.
     */
    private List<PeoPlen.DataBean>  PeoPlenData;
    private Context mcontext;
    public PeoplenearbyAdapter(Context mcontext,  List<PeoPlen.DataBean>  PeoPlenData){
        this.mcontext = mcontext;
        this.PeoPlenData=PeoPlenData;

    }
    @Override
    public int getCount() {
        return PeoPlenData.size();
    }
    @Override
    public Object getItem(int i) {
        return PeoPlenData.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A new row is inflated and its child views are looked up only once. A recycled row gets
        // its holder back from the tag, which is why every view below must be set on each bind.
        if(convertView==null){
            convertView= View.inflate(mcontext, R.layout.item_peoplenearby,null);
            holder=new ViewHolder();
            holder.riv_image = (XCRoundRectImageView) convertView.findViewById( R.id.riv_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.ivsex = (ImageView) convertView.findViewById(R.id.iv_sex);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        PeoPlen.DataBean dataBean = PeoPlenData.get(i);

        Log.e("TAG","附近的人名称"+dataBean.getUser_name());
        holder.tv_name.setText(dataBean.getUser_name());

        String head_pic = dataBean.getHead_pic();
        // A null or empty URL falls back to the bundled avatar; otherwise xUtils loads the URL
        // into the reused image view, replacing whatever the recycled row showed.
        if(TextUtils.isEmpty(head_pic)){
            holder.riv_image.setImageResource(R.drawable.touxiang);
        }else{
            x.image().bind(holder.riv_image, dataBean.getHead_pic());
        }
        //性别
        String sex = dataBean.getSex();
        // Only these two exact values set an icon. Any other value clears the icon left from the
        // recycled row.
        if("男".equals(sex)){
            holder.ivsex.setImageResource(R.mipmap.boy);
        }else if ("女".equals(sex)){
            holder.ivsex.setImageResource(R.mipmap.grill);
        }else{
            holder.ivsex.setImageDrawable(null);
        }
        //距离
        String distance = dataBean.getDistance();
        String s = formateRate(distance);
        Log.e("TAG","距离"+s);
        // The distance must be non-null numeric text, or formateRate or parseDouble throws. Values
        // under 1000 keep formateRate's two-decimal text with the smaller unit suffix.
        double juli = Double.parseDouble(s);
        if(juli<1000){
            holder.tv_distance.setText(s+"米");
        }else{
            // Dividing by 100, rounding, then dividing by 10 keeps one decimal of the value in
            // thousands: 1234.56 gives round(12.3456)=12, then 1.2; 1950 gives round(19.5)=20,
            // then 2.0.
            double round = Math.round(juli / 100.0) / 10.0;
            Log.e("TAG","公里"+round);
            holder.tv_distance.setText(round+"公里");
        }
        return convertView;
    }
    class ViewHolder{
        TextView tv_distance;
        TextView tv_name;
        XCRoundRectImageView riv_image;
        ImageView ivsex;
    }

    /**
     * Pads or cuts the digits after the first dot to exactly two, with no rounding: "123.4"
     * becomes "123.40" and "123.456" becomes "123.45". Text without a dot comes back unchanged.
     * rateStr must not be null.
     */
    public String formateRate(String rateStr){
        if(rateStr.indexOf(".")!=-1){
            int num   =     rateStr.indexOf(".");
            String  dianAfter   =   rateStr.substring(0,   num+1);
            // replace strips every occurrence of the prefix up to and including the dot, leaving
            // the digits after it; for "123.4" the prefix is "123." and "4" remains.
            String  afterData   =   rateStr.replace(dianAfter,   "");
            if(afterData.length()<2){
                afterData   =   afterData+"0";
            }
            rateStr   =   rateStr.substring(0,num)+"."+afterData.substring(0,2);
        }else if(rateStr=="1"){
            rateStr=1*100+"";
        }


        return rateStr;
    }
}
