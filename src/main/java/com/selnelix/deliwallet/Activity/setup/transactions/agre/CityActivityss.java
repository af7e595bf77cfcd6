/*
 * Shows a city list for the trading-area flow, with a header icon that ends selection at the
 * province level. inintview reads id, name and mer from the intent and starts loadStation at once.
 * initlisteners then binds the header, the icon and the list that the reply handler fills. Picking
 * a city opens CountyActivitys with the province, the city and mer. Tapping the icon sends only
 * the province to TradingAreaActivity and closes this screen.
 */
package com.selnelix.deliwallet.Activity.setup.transactions.agre;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.City;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.tradingarea.TradingAreaActivity;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 交易市
 */

public class CityActivityss extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private ImageView iv_header_right;
    private ListView lvThree;
    private ThreeAdapter adapter;
    private List<City.DataBean> laodstationData;
    /**
     * Province id, used both as the region_id of the request and as the "id" extra on every exit.
     */
    private String id;
    private String namep;
    /**
     * Passed through from the caller to CountyActivitys; this class reads it nowhere else.
     */
    private String mer;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_three);
        Intent intent = getIntent();
            id = intent.getStringExtra("id");
            namep = intent.getStringExtra("name");
            mer = intent.getStringExtra("mer");
            // The request starts here, before initlisteners assigns lvThree. onSuccess reads
            // lvThree, so the view must be bound by the time the reply is delivered.
            loadStation();
    }

    @Override
    protected void initlisteners() {
        //标题
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("省");
        tv_header_title.setText("市");


        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        // The icon is made visible and registered here so that onClick's iv_header_right case can
        // fire.
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageResource(R.mipmap.wechat);
        iv_header_right.setOnClickListener(this);

        lvThree = (ListView) findViewById(R.id.lvthree);


        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CityActivityss.this, CountyActivitys.class);
                intent.putExtra("namep",namep);
                intent.putExtra("id",id);
                // Position i indexes laodstationData, which is set just before the adapter, so a
                // tapped row always has loaded data behind it.
                intent.putExtra("idcity",laodstationData.get(i).getId());
                intent.putExtra("namecity",laodstationData.get(i).getName());
                intent.putExtra("mer",mer);
                startActivity(intent);
            }
        });
    }
    /**
     * 获取地区信息
     */
    private void loadStation() {
        String url = "https://demo.paywallet.example/securtypay/api/user/getArea";
        RequestParams params = new RequestParams(url);
        // Province id as region_id, so the reply lists that province's cities.
        params.addBodyParameter("region_id",id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","市返回值"+result);

                City laodstation = new Gson().fromJson(result, City.class);
                laodstationData = laodstation.getData();


                adapter = new ThreeAdapter(getApplicationContext(), laodstationData);
                lvThree.setAdapter(adapter);
                //刷新adapter
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure only shows a toast, leaving the list empty.
                ToastUtils.showToast(getApplicationContext(), "网络出错了");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }




    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_header_right:
                Intent intent = new Intent(this, TradingAreaActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("namep",namep);
                // "111" goes out with only the province id and name, without city or county
                // extras.
                intent.putExtra("number","111");
                startActivity(intent);
                // Closing here means going back from TradingAreaActivity does not return to this
                // list.
                finish();
                break;
        }
    }
}
