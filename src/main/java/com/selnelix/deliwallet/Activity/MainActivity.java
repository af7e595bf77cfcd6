/*
 * Main screen with two tab fragments, friends and my, shown one at a time inside fl_content, plus
 * buttons for system messages and the trading area. On setup it connects the chat client using the
 * uid of the first stored Login row. The trading area opens only after PermissionRequest calls
 * onSuccessful and a location lookup follows. Only a location with error code 0 passes its city,
 * latitude and longitude on to TradingAreaActivity.
 */
package com.selnelix.deliwallet.Activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.fragment.FragmentFriends;
import com.selnelix.deliwallet.fragment.FragmentMy;
import com.selnelix.deliwallet.permission.PermissionRequest;
import com.selnelix.deliwallet.tradingarea.TradingAreaActivity;
import com.selnelix.deliwallet.utils.GetLocationHelper;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 主界面(登录后打开): 好友、我的两个标签, 消息和商圈两个入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private Fragment fragmentFriends;//好友
    private Fragment fragmentMy;//我的
    /**
     * Built once in initlisteners and reused by every trading-area click.
     */
    private PermissionRequest permissionRequest;//定位权限

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_main);
        //连接融云IM, token即登录用户的uid
        List<Login> login = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // With no stored Login, no connection is attempted; with several rows, only the first is
        // used.
        if (!login.isEmpty()) RongIM.connect(login.get(0).getUid(), null);
    }

    @Override
    protected void initlisteners() {
        findViewById(R.id.tv_friends).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        findViewById(R.id.tv_tradingarea).setOnClickListener(this);
        findViewById(R.id.tv_my).setOnClickListener(this);
        //界面重建时标签页已由系统恢复
        FragmentManager manager = getSupportFragmentManager();
        // After recreation the system has already re-added both fragments under these tags, so
        // adding them again would stack duplicate fragments.
        fragmentFriends = manager.findFragmentByTag("friends");
        fragmentMy = manager.findFragmentByTag("my");
        // Only the friends tag is checked, on the assumption that both fragments are always added
        // together, as the transaction below does.
        if (fragmentFriends == null) {
            fragmentFriends = new FragmentFriends();
            fragmentMy = new FragmentMy();
            // Both fragments stay attached and a tab switch only hides one and shows the other, so
            // each keeps its state; friends is the starting tab.
            manager.beginTransaction().add(R.id.fl_content, fragmentFriends, "friends")
                    .add(R.id.fl_content, fragmentMy, "my").hide(fragmentMy).commit();
        }
        //有定位权限后定位, 再进入商圈
        permissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                tradingArea();
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(MainActivity.this, "权限获取失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_friends://好友
                // Hide and show use the fields set in initlisteners, which is why those fields are
                // looked up from the manager after recreation.
                getSupportFragmentManager().beginTransaction().hide(fragmentMy).show(fragmentFriends).commit();
                break;
            case R.id.tv_my://我的
                getSupportFragmentManager().beginTransaction().hide(fragmentFriends).show(fragmentMy).commit();
                break;
            case R.id.tv_message://系统消息
                startActivity(new Intent(MainActivity.this, SystemmessageActivity.class));
                break;
            case R.id.tv_tradingarea://商圈
                // Starts the permission flow; tradingArea runs only from onSuccessful.
                permissionRequest.request();
                break;
        }
    }

    /**
     * 定位成功后带上城市和经纬度进入商圈
     */
    private void tradingArea() {
        GetLocationHelper.init().setOnLocationGetListener(new GetLocationHelper.onLocationGetListener() {
            @Override
            public void onLocationGet(AMapLocation loc) {
                // A nonzero error code means the lookup failed, so nothing is started.
                if (loc.getErrorCode() != 0) {
                    ToastUtils.showToast(MainActivity.this, "定位失败");
                    return;
                }
                Intent intent = new Intent(MainActivity.this, TradingAreaActivity.class);
                intent.putExtra("city", loc.getCity());
                // Coordinates travel as strings; for example, latitude 31.23 becomes the extra
                // "31.23".
                intent.putExtra("latitude", String.valueOf(loc.getLatitude()));
                intent.putExtra("longitude", String.valueOf(loc.getLongitude()));
                startActivity(intent);
            }
        });
    }
}
