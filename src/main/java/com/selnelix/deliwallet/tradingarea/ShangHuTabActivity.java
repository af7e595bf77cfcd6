/*
 * Lists nearby merchants for one category in a chosen city. inintview reads the tabname, city and
 * cityid extras and, when the network is up, geocodes the city name with AMap's GeocodeSearch. The
 * asynchronous geocode result supplies the latitude and longitude for getNearbySellerList. That
 * request's parsed Trading response goes through mHandler, which fills the RecyclerView with a
 * TradingAdapter, toggles the empty-list notice and links item clicks to MerchantdetailsActivity.
 * The request sends the token of the first stored Login row.
 */
package com.selnelix.deliwallet.tradingarea;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.TradingAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Trading;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShangHuTabActivity extends BaseActivity
        implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    /**
     * Category name used as the header title. Unless it equals "全部", it is also sent as sellerType
     * to filter the list.
     */
    private String tabname;
    private String city;
    private String cityid;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private String latitude;
    private String longitude;
    private List<Trading.DataBean> tradingData;
    private Dialog mWeiboDialog;
    /**
     * Login rows from the local DAO. getNearbySellerList reads the token at index 0, so an empty
     * table makes it throw IndexOutOfBoundsException.
     */
    private List<Login> loginbean;
    private TradingAdapter mAdapter;
    private TextView nomerchant;
    /**
     * getNearbySellerList calls handleMessage on this handler directly instead of sending the
     * message, so case 1 runs inside that onSuccess callback.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Trading trading = (Trading) msg.obj;
                    tradingData = new ArrayList<>();
                    // Replaces the list created on the line above with the response data. The
                    // isEmpty check below needs getData to return non-null.
                    tradingData = trading.getData();

                    Log.e("TAG","附近商户数据"+tradingData);

                    // An empty result shows tv_nomerchant. The adapter is still set, so rows from
                    // an earlier result are replaced by an empty list.
                    if (tradingData.isEmpty()){
                        nomerchant.setVisibility(View.VISIBLE);
                    }else {
                        nomerchant.setVisibility(View.GONE);
                    }
                    // A new adapter and click listener are built for every response rather than
                    // updating an existing adapter.
                    mAdapter = new TradingAdapter(ShangHuTabActivity.this,tradingData);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);
                    mAdapter.setItemClickListener(new TradingAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Trading.DataBean trading) {
                            // The network is checked again at click time, because
                            // MerchantdetailsActivity starts its own request as soon as it opens.
                            if (DialogUtils.isNetworkConnected(ShangHuTabActivity.this)){
                                Intent intent = new Intent(ShangHuTabActivity.this,MerchantdetailsActivity.class);
                                // These three extras are the id, SellerId and SellerName that
                                // MerchantdetailsActivity reads from its Intent.
                                intent.putExtra("id",trading.getUserId());
                                intent.putExtra("SellerId",trading.getSellerId());
                                intent.putExtra("SellerName",trading.getSellerName());
                                startActivity(intent);
                            }else {
                                ToastUtils.showToast(ShangHuTabActivity.this,"当前网络不可用");
                            }
                        }
                    });
                    break;
                    default:
                        break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shanghutab);
        //获取数据库数据
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();

        Intent intent = getIntent();
        if (intent != null) {
            tabname = intent.getStringExtra("tabname");
            city = intent.getStringExtra("city");
            cityid = intent.getStringExtra("cityid");

            Log.e("TAG", "接收的选择城市名称" + city);
            Log.e("TAG", "接收的选择城市名称id" + cityid);

            // Starts the chain geocode, then seller list, then handler. Without a network nothing
            // is requested and the list stays empty.
            if (DialogUtils.isNetworkConnected(this)){
                getLatlon(city);
            }else {
                ToastUtils.showToast(this, "当前网络不可用");
            }

        } else {

            ToastUtils.showToast(this, "定位失败");

        }
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("附近商户");
        // tabname was set from the extras in inintview.
        tv_header_title.setText(tabname);

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        nomerchant = (TextView) findViewById(R.id.tv_nomerchant);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, which lets it skip
        // some layout passes.
        mRecyclerView.setHasFixedSize(true);


    }
    /**
     * 获取城市名称的经纬度
     */
    private void getLatlon(String cityName) {
        // A new GeocodeSearch is created per call, and its listener is the only path by which
        // coordinates reach getNearbySellerList. The query calls trim() on cityName, so the city
        // extra must be non-null, and surrounding spaces are dropped before the lookup.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        //地址监听
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            //地址--->经纬度地点解析
            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Any result code other than success is ignored silently, with no toast and no
                // request.
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    // When there is at least one match, only the first address is used. Its
                    // doubles are turned into strings with String.valueOf, e.g. 30.5 becomes
                    // "30.5", because the request body takes strings.
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        // 获取第一条匹配的地址
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        // 纬度
                        double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                        // 经度
                        double longititude = geocodeAddress.getLatLonPoint().getLongitude();

                        // 获取附近商家列表
                        getNearbySellerList(String.valueOf(latitude), String.valueOf(longititude));

                        // 地理编码
                        String cityCode = geocodeAddress.getAdcode();
                        Log.e("地理编码", "" + geocodeAddress.getAdcode());
                        Log.e("纬度latitude", "" + latitude);
                        Log.e("经度longititude", "" + longititude);
                    } else {
                        ToastUtils.showToast(ShangHuTabActivity.this, "地址名出错");
                    }

                }
            }

            // Unused by this screen, since only forward geocoding is requested.
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }
        });
        //通过地址创建查询
        GeocodeQuery geocodeQuery = new GeocodeQuery(cityName.trim(), "29");
        //根据地址查询经纬度
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * 获取附近商家列表
     */
    private void getNearbySellerList(String latitude, String longitude) {

        // The loading dialog first appears once coordinates are known, so the geocode step runs
        // without one.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String url = "https://server.example/securtypay/api/seller/getNearbySellerList";
        RequestParams params = new RequestParams(url);

        //设置连接超时
        params.setConnectTimeout(60000);
        //设置读取超时
        params.setReadTimeout(60000);
        // Both branches send token, lat, lng, cityName and areaId. Only a specific category adds
        // sellerType, so "全部" requests merchants of every type.
        if (tabname.equals("全部")) {
            params.addBodyParameter("token", loginbean.get(0).getToken());
            params.addBodyParameter("lat", latitude);
            params.addBodyParameter("lng", longitude);
            params.addBodyParameter("cityName", city);
            params.addBodyParameter("areaId", cityid);

            Log.e("TAG","lat"+latitude);
            Log.e("TAG","lng"+longitude);
            Log.e("TAG","cityName"+city);
            Log.e("TAG","areaId"+cityid);
        } else {
            params.addBodyParameter("token", loginbean.get(0).getToken());
            params.addBodyParameter("lat", latitude);
            params.addBodyParameter("lng", longitude);
            params.addBodyParameter("sellerType", tabname);
            params.addBodyParameter("cityName", city);
            params.addBodyParameter("areaId", cityid);

            Log.e("TAG","lat"+latitude);
            Log.e("TAG","lng"+longitude);
            Log.e("TAG","sellerType"+tabname);
            Log.e("TAG","cityName"+city);
            Log.e("TAG","areaId"+cityid);

        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Log.e("TAG", "获取附近商户返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only a retcode of 2000 reaches the handler. Any other code closes the dialog
                    // and shows the server's msg.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        Trading trading = gson.fromJson(result, Trading.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = trading;

                        mHandler.handleMessage(msgs);

                    } else {

                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ShangHuTabActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks retcode or msg, closes the dialog and
                    // shows a data error toast.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(ShangHuTabActivity.this, "数据异常");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else { // 其他错误

                    DialogUtils.closeDialog(mWeiboDialog);

                }
                // Whatever the error type, the dialog is closed and the no-network toast is shown.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(ShangHuTabActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                // A cancelled request only logs and closes the dialog, with no toast.
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {
            }
        });


    }


}
