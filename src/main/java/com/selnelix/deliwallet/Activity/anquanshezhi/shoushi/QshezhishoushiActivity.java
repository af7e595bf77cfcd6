/*
 * First step of setting a gesture password. inintview loads the layout, binds the views and builds
 * the header. initlisteners then puts a callback on the lock view, so the binding must already be
 * done. Each finished pattern opens QshezhishoushiTwo with the pattern in the "pwd" extra, where
 * it is drawn again.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

import android.content.Intent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.takwolf.android.lock9.Lock9View;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.MainActivity;

public class QshezhishoushiActivity extends BaseActivity {
    @Bind(R.id.lock_9_view)
    protected Lock9View lock9View;

    private String uid;
    @Bind(R.id.header_view)
    View headerview;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shizhishoushi);
        ButterKnife.bind(this);
        initHeaderView();
    }

    @Override
    protected void initlisteners() {

        //设置手势密码
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // This screen is not finished, so leaving the confirm screen returns here.
                Intent intent = new Intent(QshezhishoushiActivity.this, QshezhishoushiTwo.class);
                intent.putExtra("pwd", password);
                startActivity(intent);
            }
        });


    }
    private void initHeaderView() {
        setHeaderTitle(headerview, "设置手势密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back goes to MainActivity rather than just closing, and finish removes
                        // this screen from the stack.
                        Intent intent = new Intent(QshezhishoushiActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
        );
    }
}
