/*
 * Lists the counties of a chosen city and completes the region pick by opening the merchant
 * center. inintview reads the province and city ids and names from the extras that CityActivitys
 * sets. initlisteners binds the header and the list and calls loadStation, which posts the city id
 * as region_id and fills the list. A tap forwards all three levels to MerchantCenterActivity and
 * closes this screen.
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
import com.selnelix.deliwallet.Activity.setup.MerchantCenterActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.City;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择区县
 */

public class CountyActivity extends BaseActivity implements View.OnClickListener {
    private String token;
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
     * City id. This, not the province id, is the parent sent to the area endpoint.
     */
    private String idcity;
    private String namecity;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_three);
        Intent intent = getIntent();
        // The keys must match what CityActivitys puts: "namep" for the province name and "id" for
        // its id, not "name".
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
        // The back label names the level below in the back stack, the city list.
        tv_left_banck.setText("市");
        tv_header_title.setText("区县");


        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);


        lvThree = (ListView) findViewById(R.id.lvthree);
        // Called after lvThree is assigned because onSuccess sets the adapter on it.
        loadStation();

        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //跳转到商户中心
                Intent intent = new Intent(CountyActivity.this,MerchantCenterActivity.class);
                intent.putExtra("id",id);
                intent.putExtra("namep",namep);
                intent.putExtra("idcity",idcity);
                intent.putExtra("namecity", namecity);
                // Of the six extras, the province and city pairs are carried through, and the
                // county pair comes from laodstationData at the tapped position.
                intent.putExtra("idcounty", laodstationData.get(i).getId());
                intent.putExtra("namecounty", laodstationData.get(i).getName());
                startActivity(intent);
                // Finishing drops the county list, so going back from the merchant center lands on
                // the city list.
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
                // Failure leaves the list empty and shows a toast.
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
        }
    }
}
