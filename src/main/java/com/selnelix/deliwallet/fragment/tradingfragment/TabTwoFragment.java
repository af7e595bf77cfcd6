/*
 * Shows a grid of daily-life categories and opens ShangHuTabActivity for the tapped one, passing
 * its name and the current city. onAttach reads the city name from the host TradingAreaActivity.
 * CityEvent messages then replace the name and supply the city id, which stays null until such an
 * event arrives. The names come from tabName2, and the inline drawable array is paired with them
 * by position, so both must keep the same order.
 */
package com.selnelix.deliwallet.fragment.tradingfragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.selnelix.deliwallet.Adapter.ShangQuanAdapterGv;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.CityEvent;
import com.selnelix.deliwallet.tradingarea.ShangHuTabActivity;
import com.selnelix.deliwallet.tradingarea.TradingAreaActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 生活
 */

public class TabTwoFragment extends Fragment {

    private GridView Gvshangquan;
    private String[] tabname;//标题
    private  String city;
    /**
     * Only set by onMessageEvent, so a tap before any CityEvent passes a null city id.
     */
    private String cityid;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_one layout, so its grid id is gv_shangquan as in the other tabs.
        View view = inflater.inflate(R.layout.fragment_one,null);
        initview(view);
        // Events arrive only between this call and the unregister in onDestroyView. A city change
        // posted while the view is gone is missed unless EventBus delivers it another way.
        EventBus.getDefault().register(this);
        initlisteners();
        return view;
    }

    private void initview(View view) {
        Gvshangquan = (GridView) view.findViewById(R.id.gv_shangquan);
        tabname= getResources().getStringArray(R.array.tabName2);//标题
        Gvshangquan.setAdapter(new ShangQuanAdapterGv(getActivity(),tabname,
                new int[]{R.mipmap.yule,R.mipmap.qiche,R.mipmap.jiajv,R.mipmap.baoxian,R.mipmap.jinrong,
                  R.mipmap.shipin,R.mipmap.zixun,R.mipmap.jiazhuangjiancai,R.mipmap.zhuangxiu,R.mipmap.yiliaofuwu}));
    }

    private void initlisteners() {
        Gvshangquan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(),ShangHuTabActivity.class);
                // The grid position i indexes tabname directly, which relies on the adapter
                // showing items in array order.
                intent.putExtra("tabname",tabname[i]);
                intent.putExtra("city",city);//现在所处城市
                intent.putExtra("cityid",cityid);//现在所处城市id
                startActivity(intent);
            }
        });
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be TradingAreaActivity; any other host makes attaching
        // throw ClassCastException.
        city = ((TradingAreaActivity) activity).getCity();
        Log.e("TAG","收到的城市名称"+city);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CityEvent cityEvent) {
        // Runs on the main thread, and each event overwrites both values, including with null if
        // the event carries null.
        city = cityEvent.getUserCity();
        cityid = cityEvent.getUserCityid();
        Log.e("TAG","接受的成是名称2"+city);
        Log.e("TAG","fragment中接受的城市id2"+cityid);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
