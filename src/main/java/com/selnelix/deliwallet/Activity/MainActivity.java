package com.selnelix.deliwallet.Activity;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

/**
 * 主界面(登录后打开)
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_main);
    }
}
