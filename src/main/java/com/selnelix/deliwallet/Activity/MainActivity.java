package com.selnelix.deliwallet.Activity;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * 主界面(登录后打开)
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_main);
        //连接融云IM, token即登录用户的uid
        List<Login> login = MyApplication.getDaoInstant().getLoginDao().loadAll();
        if (!login.isEmpty()) RongIM.connect(login.get(0).getUid(), null);
    }
}
