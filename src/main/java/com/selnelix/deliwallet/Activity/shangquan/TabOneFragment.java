/*
 * Builds its grid by pairing the tabName1 strings with ten icons by index, and passes the tapped
 * name to ShangHuTabActivity. onCreateView binds views before calling initview and initlisteners,
 * because both use Gvshangquan.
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

/**
 * First category grid page. Tapping a cell opens ShangHuTabActivity with that cell's name and
 * the city ShangquanActivity shows.
 */
public class TabOneFragment extends Fragment {
    @Bind(R.id.gv_shangquan)
    GridView Gvshangquan;
    private String[] tabname;
    private int[] tabImage;
    private String city;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the inflater does not apply the layout_ attributes of the layout's
        // root view.
        View view = inflater.inflate(R.layout.fragment_one, null);
        ButterKnife.bind(this, view);
        initview();
        initlisteners();


        return view;
    }

    private void initview() {
        tabname = getResources().getStringArray(R.array.tabName1);
        // The adapter pairs names and icons by position, so this order must follow the order of
        // tabName1.
        tabImage = new int[]{R.mipmap.jinqu, R.mipmap.jiudian, R.mipmap.canyin, R.mipmap.baojian, R.mipmap.yule, R.mipmap.fuzhuang, R.mipmap.xiebao, R.mipmap.jiulei, R.mipmap.yinliao, R.mipmap.shipin};
        Gvshangquan.setAdapter(new ShangQuanAdapterGv(getActivity(),tabname,tabImage));
    }

    private void initlisteners() {
        Gvshangquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(),ShangHuTabActivity.class);
                intent.putExtra("tabname",tabname[i]);
                // The cast requires the host to be ShangquanActivity. city is null until that
                // activity gets a location fix or a picked city.
                intent.putExtra("city", ((ShangquanActivity) getActivity()).city);
                startActivity(intent);
            }
        });

    }
}
