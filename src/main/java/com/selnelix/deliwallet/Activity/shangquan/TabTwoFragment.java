/*
 * Shows a grid of category tiles and opens a merchant list for the tapped tile. onCreateView
 * inflates the layout and injects Gvshangquan. It then fills the grid from the tabName2 string
 * array and a matching icon array, and only after that attaches the click listener. The listener
 * reads tabname by position, so initview has to run before any click can arrive. A click forwards
 * the tile's name and the host activity's city to ShangHuTabActivity.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.Adapter.ShangQuanAdapterGv;
import com.selnelix.deliwallet.tradingarea.ShangHuTabActivity;

public class TabTwoFragment extends Fragment {

    @Bind(R.id.gv_shangquan)
    GridView Gvshangquan;
    private String[] tabname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, null);
        //注入view
        ButterKnife.bind(this, view);

        initview();
        initlisteners();
        return view;
    }

    //2.初始化控件
    private void initview() {
        tabname = getResources().getStringArray(R.array.tabName2);
        Gvshangquan.setAdapter(new ShangQuanAdapterGv(getActivity(), tabname, new int[]{
                R.mipmap.qiche, R.mipmap.fangchan, R.mipmap.baoxian, R.mipmap.jinrong, R.mipmap.falu, R.mipmap.zixun, R.mipmap.jiancai, R.mipmap.zhuangxiu, R.mipmap.yiliao, R.mipmap.jiazheng,
        }));
    }

    //3.初始化监听器
    private void initlisteners() {
        Gvshangquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ShangHuTabActivity.class);
                intent.putExtra("tabname", tabname[position]);
                // The cast requires the fragment to be hosted by ShangquanActivity; under any
                // other host activity this line throws ClassCastException.
                intent.putExtra("city", ((ShangquanActivity) getActivity()).city);
                startActivity(intent);
            }
        });

    }
}
