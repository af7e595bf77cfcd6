/*
 * Shows merchants near a location in a RecyclerView and hosts three tab fragments in a ViewPager.
 * inintview reads the stored login rows and the starting city and coordinates from the launching
 * intent, and initlisteners, which relies on those fields, binds the views, sends the first
 * nearby-seller POST and builds the tabs. A response with retcode 2000 is parsed with Gson and
 * passed to mHandler, which fills the list, toggles the empty-state text and closes the loading
 * dialog. A region picked in ProvinceActivitys arrives through onNewIntent, which updates city and
 * cityid, posts a CityEvent and geocodes the name, so the seller request runs again with the new
 * coordinates.
 */
package com.selnelix.deliwallet.tradingarea;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.ProvinceActivitys;
import com.selnelix.deliwallet.Adapter.TradingAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Trading;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.CityEvent;
import com.selnelix.deliwallet.fragment.tradingfragment.TabOneFragment;
import com.selnelix.deliwallet.fragment.tradingfragment.TabThreeFragment;
import com.selnelix.deliwallet.fragment.tradingfragment.TabTwoFragment;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
* 商圈
* */
public class TradingAreaActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;
    private TextView tv_left_banck;
    private LinearLayout ll_loction;
    private TabOneFragment tabOneFragment;
    private TabTwoFragment tabTwoFragment;
    private TabThreeFragment tabThreeFragment;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView nomerchant;
    /**
     * Filled once by initab and read by position in MyPagerAdapter, so the order of adds sets the
     * tab order.
     */
    List<Fragment> fragments = new ArrayList();
    /**
     * Replaced by each successful response and handed to a new adapter.
     */
    private List<Trading.DataBean> tradingData;//商户数据
    /**
     * Only what == 1 is handled. onSuccess calls handleMessage directly instead of sending the
     * message, so this code runs at once inside that callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //获取商户数据成功，显示列表并关闭dialog
                    Trading trading = (Trading) msg.obj;
                    tradingData = new ArrayList<Trading.DataBean>();
                    tradingData = trading.getData();
                    Log.e("TAG","附近商户数据"+String.valueOf(tradingData));
                    // An empty result still installs an empty adapter below, so any earlier list
                    // is cleared while the no-merchant text is shown.
                    if (tradingData.isEmpty()){
                        nomerchant.setVisibility(View.VISIBLE);
                    }else {
                        nomerchant.setVisibility(View.GONE);
                    }
                    // Each response creates a new adapter, so the click listener has to be
                    // attached again every time, as the next lines do.
                    mAdapter = new TradingAdapter(TradingAreaActivity.this,tradingData);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);
                    mAdapter.setItemClickListener(new TradingAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Trading.DataBean trading) {

                            // A tap first checks connectivity. The detail screen receives the user
                            // id, seller id and seller name under the keys "id", "SellerId" and
                            // "SellerName".
                            if (DialogUtils.isNetworkConnected(TradingAreaActivity.this)) {
                                //网络可用跳转商户详情
                                Intent intent=new Intent(TradingAreaActivity.this, MerchantdetailsActivity.class);
                                intent.putExtra("id", trading.getUserId());
                                intent.putExtra("SellerId", trading.getSellerId());
                                intent.putExtra("SellerName", trading.getSellerName());
                                startActivity(intent);
                            }else{
                                ToastUtils.showToast(TradingAreaActivity.this,"当前网络不可用");
                            }
                        }
                    });
                    break;

            }
        }
    };
    private ViewPager mvp_zhongchou;
    private TextView tv_city;
    /**
     * Shown in tv_city and sent as cityName. After a region pick it holds the names of every
     * chosen level joined together.
     */
    private String city;
    /**
     * Sent as areaId. It stays null for the first request and is set only in onNewIntent.
     */
    private String cityid;
    /**
     * Used only by the first request. Later calls pass geocoded values as parameters with the same
     * names, which shadow these fields inside getNearbySellerList.
     */
    private String latitude;
    private String longitude;
    private List<Login> loginbean;
    private Dialog mWeiboDialog;
    private TradingAdapter mAdapter;
    /**
     * Last raw values returned by the region picker for each level. Which of them are refreshed
     * depends on the level code in number.
     */
    private String namepid;
    private String namep;
    private String idcity;
    private String namecity;
    private String idcounty;
    private String namecounty;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_tradingarea);
        //查询用户信息数据库
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Intent intent = getIntent();
        // Any extra missing from the intent leaves its field null.
        city = intent.getStringExtra("city");
        latitude = intent.getStringExtra("latitude");
        longitude = intent.getStringExtra("longitude");
    }
    @Override
    protected void initlisteners() {
        //头部
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("得利商圈");
        tv_header_title.setText("商圈");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        //切换地区
        ll_loction = (LinearLayout) findViewById(R.id.ll_loction);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_loction.setOnClickListener(this);
        mvp_zhongchou = (ViewPager) findViewById(R.id.mvp_zhongchou);
        //无商户
        nomerchant = (TextView) findViewById(R.id.tv_nomerchant);
        //商户列表
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        // 第一步：先实例化一个LinearLayoutManager对象
        mLayoutManager = new LinearLayoutManager(this);
        //第二步：调用RecyclerView.setLayoutManager(layout)方法设置RecyclerView的布局方式
        mRecyclerView.setLayoutManager(mLayoutManager);
        //第三步：
        mRecyclerView.setHasFixedSize(true);
        // The first request uses the coordinates from the intent and no area id yet. Setting the
        // city label and tabs afterwards does not depend on its result.
        getNearbySellerList(latitude,longitude);
        tv_city.setText(city);
        //初始化标签
        initab();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.ll_loction:
                // No result is requested. The choice comes back as a new intent to onNewIntent,
                // which fires only when this existing instance is reused rather than a new one
                // created.
                Intent intent = new Intent(this, ProvinceActivitys.class);
                startActivity(intent);
                break;
        }
    }
    private void initab() {
        // Guards against adding the three fragments a second time if initab runs again; the pager
        // adapter is still rebuilt on every call.
        if (fragments.size() == 0) {
            tabOneFragment = new TabOneFragment();
            tabTwoFragment = new TabTwoFragment();
            tabThreeFragment = new TabThreeFragment();
            fragments.add(tabOneFragment);
            fragments.add(tabTwoFragment);
            fragments.add(tabThreeFragment);
        }

        mvp_zhongchou.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 2 keeps every page alive from any position: from page 0,
        // pages 1 and 2 both lie within two steps.
        mvp_zhongchou.setOffscreenPageLimit(2);

    }
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
        /**
         * The empty body replaces the superclass detach, so pages are not torn down when they
         * scroll out of range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
    /*
    * 附近商户的网络请求
    * */
    private void getNearbySellerList(String latitude,String longitude) {
        // Every outcome closes this dialog: mHandler on success, and the else branch, catch block,
        // onError or onCancelled otherwise.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        //附近商户接口
        String url = "https://api.example/securtypay/api/seller/getNearbySellerList";
        //创建请求参数
        RequestParams params = new RequestParams(url);
        //设置超时时长 1分钟
        params.setConnectTimeout(1000 * 60);
        params.setReadTimeout(1000 * 60);
        //添加body参数
        params.addBodyParameter("token",loginbean.get(0).getToken());
        params.addBodyParameter("lat",latitude);
        params.addBodyParameter("lng",longitude);
        params.addBodyParameter("cityName",city);
        params.addBodyParameter("areaId",cityid);
        Log.e("TAG","lat"+latitude);
        Log.e("TAG","lng"+longitude);
        Log.e("TAG","cityName"+city);
        Log.e("TAG","cityid"+cityid);

        //发起post请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            //请求成功时回调的方法
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","获取附近商户返回值："+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw JSONException when a key is missing, so that case
                    // lands in the same catch block as malformed JSON.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 counts as success. Any other code shows the server's msg
                    // text as a toast.
                    if (retcode == 2000) {
                        //填充数据
                        Trading trading = new Gson().fromJson(result, Trading.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = trading;
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(TradingAreaActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(TradingAreaActivity.this, "数据加载失败");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Whatever the exception type, the lines after this if close the dialog and show
                // the network-unavailable toast.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();

                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(TradingAreaActivity.this, "当前网络不可用");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only closes the dialog and shows no toast.
                Log.e("TAG","没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }
            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * Level code sent back by the region picker; it stays empty until the first pick arrives.
     */
    private String number="";
    //接收地区选择页面传回的省市县结果
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            //传回来的值
            number = intent.getStringExtra("number");
            Log.e("TAG","返回的省市县级别区分"+number);
            // "111" reads only the province extras, so both the area id and the city name come
            // from the province.
            if ("111".equals(number)) {
                namepid = intent.getStringExtra("id");
                namep = intent.getStringExtra("namep");
                //添加请求参数的地区代码
                cityid = namepid;
                //城市名字
                city = namep;
                //实例化事件
                CityEvent cityEvent = new CityEvent();
                cityEvent.setUserCity(city);
                cityEvent.setUserCityid(cityid);
                //发送 传递 提交事件
                EventBus.getDefault().post(cityEvent);
                //显示名字
                tv_city.setText(namep);
                // Geocoding the name triggers the new seller request from its callback, so no
                // request is made if geocoding fails.
                getLatlon(city);
            }else if ("112".equals(number)) {
                namepid = intent.getStringExtra("id");
                namep = intent.getStringExtra("namep");
                idcity = intent.getStringExtra("idcity");
                namecity = intent.getStringExtra("namecity");
                //添加请求参数的地区代码
                cityid = idcity;
                //城市名字
                city = namep+namecity;
                //实例化事件
                CityEvent cityEvent = new CityEvent();
                cityEvent.setUserCity(city);
                cityEvent.setUserCityid(cityid);
                //发送 传递 提交事件
                EventBus.getDefault().post(cityEvent);
                //显示名字
                tv_city.setText(namecity);
                getLatlon(city);
            }else if ("113".equals(number)) {
                namepid = intent.getStringExtra("id");
                namep = intent.getStringExtra("namep");
                intent.getStringExtra("idcity");
                namecity = intent.getStringExtra("namecity");
                idcounty = intent.getStringExtra("idcounty");
                namecounty = intent.getStringExtra("namecounty");
                Log.e("TAG","需要显示的地区"+namep+namecity+namecounty);
                //添加请求参数的地区代码
                cityid = idcounty;
                Log.e("TAG","选择的id"+idcounty);
                //城市名字
                city = namep+namecity+namecounty;
                //实例化事件
                CityEvent cityEvent = new CityEvent();
                cityEvent.setUserCity(city);
                cityEvent.setUserCityid(cityid);
                //发送 传递 提交事件
                EventBus.getDefault().post(cityEvent);
                //显示名字
                tv_city.setText(namecounty);
                getLatlon(city);
            }
        }
    }

    /*
    * 地理编码
    * */
    private void getLatlon(final String cityName) {
        // A new GeocodeSearch and listener are created for each lookup.
        GeocodeSearch geocodeSearch = new GeocodeSearch(TradingAreaActivity.this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                //1000 为查询成功
                if (i == AMapException.CODE_AMAP_SUCCESS) {
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && geocodeResult.getGeocodeAddressList().size() > 0) {
                        // Only the first match is used; any other candidates are ignored.
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        //纬度
                        double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                        //经度
                        double longititude = geocodeAddress.getLatLonPoint().getLongitude();
                        // The coordinates come from geocoding, while cityName and areaId come from
                        // the fields onNewIntent set before calling getLatlon.
                        getNearbySellerList(String.valueOf(latitude),String.valueOf(longititude));
                        String adcode = geocodeAddress.getAdcode();
                        Log.e("地理编码", ""+adcode);
                        Log.e("纬度latitude", ""+latitude);
                        Log.e("经度longititude", ""+longititude);
                    } else {
                        ToastUtils.showToast(TradingAreaActivity.this, "地址名出错");
                    }
                }
            }
        });
        //adcode输入的城市
        GeocodeQuery query = new GeocodeQuery(cityName.trim(), "29");
        // 发起异步地理编码请求
        geocodeSearch.getFromLocationNameAsyn(query);

    }
    /**
     * Changes only the field. The label and any pending request are not updated.
     */
    public void setCity(String city) {
        this.city = city;
    }
    /**
     * Logs the current value on every call before returning it.
     */
    public String getCity() {
        Log.e("TAG","需要传递的城市名称"+city);
        return city;
    }
}
