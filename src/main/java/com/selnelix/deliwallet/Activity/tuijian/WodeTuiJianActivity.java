/*
 * Shows the user's recommendation summary. inintview binds the views and posts the stored mobile
 * number to the summary endpoint. On a 2000 response it shows the accumulated amount and only then
 * builds the view pager with two tabs: shops first, then members, each titled with its count from
 * the response. Each tab's fragment then loads its own list. Any other outcome leaves the pager
 * empty.
 */
package com.selnelix.deliwallet.activity.tuijian;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Adapter.DefalttabAdapter;
import com.selnelix.deliwallet.bean.Wdetuijian;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WodeTuiJianActivity extends BaseActivity {
    @Bind(R.id.header_layout)
    View headerview;
    @Bind(R.id.table)
    TabLayout tablayout;
    @Bind(R.id.vp_tab)
    ViewPager vp_tab;
    @Bind(R.id.tv_leijijine)
    TextView tv_leijijine;
    private String mobile;
    private DefalttabAdapter tabadapter;
    private ArrayList<Fragment> list_fragments;
    private ArrayList<String> list_titles;
    /**
     * Shop and member counts, copied from the summary response for the tab titles.
     */
    private String tjshopnum;
    private String tjusernum;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_wodetuijian);
        ButterKnife.bind(this);
        mobile = PrefUtils.getString(this, "mobile", "");
        // The header setup that follows does not depend on this response.
        mywotuijian();

        inintHeaderView();
    }

    @Override
    protected void initlisteners() {

    }

    private void inintHeaderView() {
        setHeaderTitle(headerview, "我的推荐");

        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Reads wdetuijianData, so it must run only after a successful summary response, which is the
     * only place it is called from.
     */
    private void initViewPager() {
        tjshopnum = wdetuijianData.getTjshopnum();
        tjusernum = wdetuijianData.getTjusernum();
        list_fragments = new ArrayList<Fragment>();
        // Fragment order must match the title order: index 0 is shops and index 1 is members.
        list_fragments.add(new TJshanghuFragment());
        list_fragments.add(new TJhuiyuanFragment());
        list_titles = new ArrayList<String>();
        // For example, a tjshopnum of "3" gives a two-line title ending in "\n3".
        list_titles.add("推荐的商户(人)\n" + tjshopnum);
        list_titles.add("推荐的会员(人)\n" + tjusernum);
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager on the last line clears these tabs and repopulates them from the
        // pager adapter's page titles.
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(0)));
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(1)));
        tabadapter = new DefalttabAdapter(getSupportFragmentManager(), list_fragments, list_titles);
        vp_tab.setAdapter(tabadapter);

        // Links the tab layout and the pager so that a tab tap changes the page and a swipe
        // changes the selected tab.
        tablayout.setupWithViewPager(vp_tab);

    }

    /**
     * Set only by a 2000 summary response; initViewPager reads it.
     */
    private Wdetuijian.DataBean wdetuijianData;

    private void mywotuijian() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/mytj";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s);
                try {
                    JSONObject object = new JSONObject(s);
                    int code = object.getInt("retcode");
                    // Any other code does nothing: there is no toast, no amount and no tabs.
                    if (code == 2000) {
                        Gson gson = new Gson();
                        Wdetuijian wdetuijian = gson.fromJson(s, Wdetuijian.class);
                        wdetuijianData = wdetuijian.getData();
                        String tjljjl = wdetuijianData.getTjljjl();
                        tv_leijijine.setText(tjljjl);


                        initViewPager();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or has no integer "retcode".
                    Toast.makeText(WodeTuiJianActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                }

            }


            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e(String.valueOf(throwable));
                // On a network failure the pager is never built.
                Toast.makeText(WodeTuiJianActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
