/*
 * Lists the counties of a city for the trading-area flow and hands the choice to
 * TradingAreaActivity. The province and city come from intent extras, and loadStation fetches the
 * counties by city id into the list. There are two exits. Tapping a county sends all three levels
 * with number "113". The header icon stops at city level and sends the province and city with
 * "112". Both exits finish this screen, so going back from the trading area skips it.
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
 * 交易区县
 */

public class CountyActivitys extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private ImageView iv_header_right;
    private ListView lvThree;
    private ThreeAdapter adapter;
    private List<City.DataBean> laodstationData;
    private String id;
    private String namep;
    /**
     * City id, sent as region_id and forwarded on both exits.
     */
    private String idcity;
    private String token;
    private String namecity;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_three);
        Intent intent = getIntent();
        // The keys follow what CityActivityss puts: "namep", "id", "idcity" and "namecity".
        namep = intent.getStringExtra("namep");
        id = intent.getStringExtra("id");
        Log.e("TAG", "区县获取的ID： "+id);
        idcity = intent.getStringExtra("idcity");
        Log.e("TAG", "quxian获取的ID： "+idcity);
        namecity  = intent.getStringExtra("namecity");
    }

    @Override
    protected void initlisteners() {
        //标题
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("市");
        tv_header_title.setText("区县");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        iv_header_right.setVisibility(View.VISIBLE);
        // The icon is made visible and registered so onClick's iv_header_right case can fire.
        iv_header_right.setImageResource(R.mipmap.wechat);
        iv_header_right.setOnClickListener(this);

        lvThree = (ListView) findViewById(R.id.lvthree);
        // Runs after lvThree is bound, since onSuccess sets the adapter on it.
        loadStation();

        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CountyActivitys.this, TradingAreaActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("namep",namep);
                intent.putExtra("idcity",idcity);
                intent.putExtra("namecity", namecity);
                // The county id and name are read at position i, so the adapter's row order must
                // match laodstationData.
                intent.putExtra("idcounty", laodstationData.get(i).getId());
                intent.putExtra("namecounty", laodstationData.get(i).getName());
                // "113" is paired with the full set of province, city and county extras.
                intent.putExtra("number","113");
                startActivity(intent);
                finish();

            }
        });
    }
    /**
     * 获取地区信息
     */
    private void loadStation() {
        String url = "https://demo.paywallet.example/securtypay/api/user/getArea";
        RequestParams params = new RequestParams(url);
        // A city id as region_id makes the endpoint return that city's counties.
        params.addBodyParameter("region_id",idcity);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","区县返回值"+result);

                City laodstation = new Gson().fromJson(result, City.class);
                laodstationData = laodstation.getData();


                adapter = new ThreeAdapter(getApplicationContext(), laodstationData);
                lvThree.setAdapter(adapter);
                //刷新adapter
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows a toast; no list appears.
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
                intent.putExtra("idcity",idcity);
                intent.putExtra("namecity",namecity);
                // "112" goes out with the province and city only, without county extras.
                intent.putExtra("number","112");
                startActivity(intent);
                finish();
                break;
        }
    }
}
