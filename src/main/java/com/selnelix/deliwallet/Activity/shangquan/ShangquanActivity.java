/*
 * Shows shops near the user and a paged grid of category tabs. inintview binds the views,
 * registers a location callback that fills city, lat and lng and then calls shoplist, and builds
 * the three-page ViewPager. shoplist posts the city and coordinates and, on success, puts the
 * parsed shops in fujinshanghuData and the list adapter; item clicks index that same list. onClick
 * opens the search screen or the city picker, and a picked city triggers another shoplist with the
 * last known coordinates. retcode from the latest response is what onLoadMore reports.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.ShangquanAdapter;
import com.selnelix.deliwallet.bean.Fujinshanghu;
import com.selnelix.deliwallet.pulltorefresh.PullToRefreshLayout;
import com.selnelix.deliwallet.utils.GetLocationHelper;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the back, search and locate views, and as the pull listener for
 * the refresh layout.
 */
public class ShangquanActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnPullListener {
    @Bind(R.id.lv_shanghu)
    MyListView lvShanghu;
    @Bind(R.id.ll_sousuo)
    LinearLayout llSousuo;
    @Bind(R.id.imageback)
    ImageView imageback;
    @Bind(R.id.tv_dingwei)
    TextView tv_dingwei;
    @Bind(R.id.mvp_zhongchou)
    ViewPager mvp_zhongchou;
    /**
     * initab creates these three fragments once and keeps them in fragments, which MyPagerAdapter
     * serves by index.
     */
    TabOneFragment tabOneFragment;
    TabTwoFragment tabTwoFragment;
    TabThreeFragment tabThreeFragment;
    @Bind(R.id.home_newgoods_circlepage)
    CirclePageIndicator pageIndicator;
    @Bind(R.id.ll_dingwei)
    LinearLayout ll_dingwei;
    private List<Fujinshanghu.DataBean> fujinshanghuData;
    ShangquanAdapter adapter;
    /**
     * Package-private so TabOneFragment and TabThreeFragment can read it through a cast of their
     * host activity; it is null until a location fix or a city pick.
     */
    String city;
    /**
     * Set only by the location callback, so a search or city pick made before the first fix sends
     * null coordinates.
     */
    private String lng;
    private String lat;
    /**
     * Request code for the city picker; onActivityResult compares requestCode against it.
     */
    private int Result_CITY = 0;
    List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the code from the most recent shoplist response, so onLoadMore reports on the last
     * load, not on a new one.
     */
    private int retcode;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shangquan);
        ButterKnife.bind(this);
        // Each location update runs the listener below, which updates the shown city and reloads
        // the shop list.
        GetLocationHelper locationHelper = GetLocationHelper.init();
        locationHelper.setOnLocationGetListener(new GetLocationHelper.onLocationGetListener() {
            @Override
            public void onLocationGet(AMapLocation loc) {
                LogUtils.e("app"+loc.getCity());
                city = loc.getCity();
                // Coordinates become strings by concatenation, for example a latitude of 31.2
                // gives "31.2", and are sent as-is in the request body.
                lat = loc.getLatitude() + "";
                lng = loc.getLongitude() + "";
                tv_dingwei.setText(city);
                shoplist(city, lat, lng);
            }
        });
        PullToRefreshLayout refreshLayout = (PullToRefreshLayout) findViewById(R.id.refreshlayout);
        refreshLayout.setOnPullListener(this);
        // Only pull-up is active; onRefresh just ends any refresh at once.
        refreshLayout.setPullDownEnable(false);
        // Must run after ButterKnife.bind, because initab uses mvp_zhongchou and pageIndicator.
        initab();
    }

    private void initab() {
        // The size check keeps a repeated call from adding another three fragments to the list.
        if (fragments.size() == 0) {
            tabOneFragment = new TabOneFragment();
            tabTwoFragment = new TabTwoFragment();
            tabThreeFragment = new TabThreeFragment();
            fragments.add(tabOneFragment);
            fragments.add(tabTwoFragment);
            fragments.add(tabThreeFragment);

        }
        mvp_zhongchou.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // The indicator is attached after the adapter is set, so it reads a page count of three.
        pageIndicator.setViewPager(mvp_zhongchou);
    }

    @Override
    protected void initlisteners() {
        llSousuo.setOnClickListener(this);
        imageback.setOnClickListener(this);
        ll_dingwei.setOnClickListener(this);
        lvShanghu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes fujinshanghuData directly. The list only has items after a
                // successful shoplist, which also sets this list.
                Fujinshanghu.DataBean dataBean = fujinshanghuData.get(i);
                Intent intent = new Intent(ShangquanActivity.this, ShanghuXQActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole shop bean as a Serializable extra under "dataBean" for
                // ShanghuXQActivity.
                bundle.putSerializable("dataBean", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down is disabled, so this only finishes the refresh with state 0 and does not
        // reload.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // After a one-second delay on the main thread, reports load-more success (0) when the last
        // retcode was 2000. Otherwise it reports failure (1) and shows a toast. No further page is
        // requested here.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (retcode==2000){
                    pullToRefreshLayout.loadmoreFinish(0);
                }else {
                    pullToRefreshLayout.loadmoreFinish(1);
                    ToastUtils.showToast(ShangquanActivity.this,"没有更多数据了!");
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageback:
                finish();
                break;
            case R.id.ll_sousuo:
                Intent intent1 = new Intent(this, SousuoActivity.class);
                // Passes the current city and coordinates so the search covers the same area as
                // the list.
                intent1.putExtra("city",city);
                intent1.putExtra("lat",lat);
                intent1.putExtra("lng",lng);
                startActivity(intent1);
                break;
            case R.id.ll_dingwei:
                Intent intent = new Intent(this, CityChooseActivity.class);
                // The picked city comes back through onActivityResult under request code
                // Result_CITY.
                startActivityForResult(intent, Result_CITY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // City picked in CityChooseActivity: reload the shop list for it
        if (requestCode == Result_CITY && resultCode==1 && data!=null) {

            // Only the city changes; lat and lng keep the last location fix, or stay null if none
            // has arrived.
            city = data.getStringExtra("cityname");
            tv_dingwei.setText(city);
            shoplist(city, lat, lng);
            LogUtils.e(city+"456"+lat+"123"+lng);

        }

    }


    /**
     * Serves the shared fragments list by position, so the page count is always that list's size.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }

    private void shoplist(String cityname, String lat, String lng) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/shoplistbycity";
        RequestParams params = new RequestParams(url);
        // Body parameters city, lat and lng. Any of them may be null before the first location
        // fix.
        params.addBodyParameter("city", cityname);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        LogUtil.e(cityname + "接口");
        // The dialog shown here is dismissed in both onSuccess and onError.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                dismissDialog();
                try {
                    LogUtils.e(result + "商户");
                    JSONObject object = new JSONObject(result);
                    // getInt throws JSONException when retcode is absent or not numeric; the catch
                    // below only prints it, and the list stays as it was.
                    retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        Fujinshanghu fujinshanghu = gson.fromJson(result, Fujinshanghu.class);
                        fujinshanghuData = fujinshanghu.getData();
                        // The first success creates the adapter and attaches it to the list. Later
                        // successes hand the new data to the existing adapter.
                        if (adapter == null) {
                            adapter = new ShangquanAdapter(ShangquanActivity.this, fujinshanghuData);
                            lvShanghu.setAdapter(adapter);
                        } else {
                            adapter.setFujinshanghuData(fujinshanghuData);
                        }

                    } else if (retcode == 4001) {
                        // The clear and redraw run only after an earlier success has created the
                        // adapter. Without one, only the toast appears. Any other retcode changes
                        // nothing on screen.
                        if (adapter!=null) {
                            fujinshanghuData.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showToast(ShangquanActivity.this, "附近暂无商户");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure only closes the dialog and shows a retry toast; the list
                // keeps its previous contents.
                dismissDialog();
                ToastUtils.showToast(ShangquanActivity.this, "网络出错,请重新加载！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
