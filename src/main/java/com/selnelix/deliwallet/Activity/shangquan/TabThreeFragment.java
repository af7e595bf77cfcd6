/*
 * Third category page: it fills the shared grid layout from the tabName3 strings and ten icons
 * paired by index. A tap starts ShangHuTabActivity with the tapped name and the host activity's
 * city. Views are bound in onCreateView before initview and initlisteners use the grid.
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

public class TabThreeFragment extends Fragment {
    @Bind(R.id.gv_shangquan)
    GridView Gvshangquan;
    private String[] tabname;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the same layout as TabOneFragment, so it binds the same gv_shangquan id.
        View view = inflater.inflate(R.layout.fragment_one, null);
        ButterKnife.bind(this, view);
        initview();
        initlisteners();


        return view;
    }

    private void initview() {
        tabname = getResources().getStringArray(R.array.tabName3);
        // The icon at each index goes with the tabName3 entry at that index.
        Gvshangquan.setAdapter(new ShangQuanAdapterGv(getActivity(), tabname, new int[]{R.mipmap.wenhua, R.mipmap.jiaoyue, R.mipmap.dianzi, R.mipmap.keji, R.mipmap.yule, R.mipmap.lvyou, R.mipmap.meifa, R.mipmap.yundong, R.mipmap.huwai, R.mipmap.qita}));
    }

    private void initlisteners() {
        Gvshangquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), ShangHuTabActivity.class);
                intent.putExtra("tabname",tabname[i]);
                // The cast only works while the host is ShangquanActivity. The city sent is null
                // if no location or city pick has happened yet.
                intent.putExtra("city", ((ShangquanActivity) getActivity()).city);
                startActivity(intent);
            }
        });
    }
}
