package com.selnelix.deliwallet.Activity;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;

import io.rong.imkit.RongIM;

/**
 * 主界面(登录后打开)
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_main);
        //连接融云IM, token即用户uid
        RongIM.connect(MyApplication.getDaoInstant().getLoginDao().loadAll().get(0).getUid(), null);
    }
}
