/*
 * First step of changing the gesture password. inintview loads the layout, binds the views and
 * builds the header. initlisteners then sets the prompt and the lock callback. Each finished
 * pattern opens XGshoushimimatwo with the pattern in the "pass" extra for a second drawing, and
 * this screen stays open under it.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.takwolf.android.lock9.Lock9View;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;

public class XGshoushimima extends BaseActivity {
    @Bind(R.id.lock_9_view)
    Lock9View lock_9_view;
    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.tv_text)
    TextView tvText;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xgshoushimima);
        ButterKnife.bind(this);
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        tvText.setText("请绘制手势密码");
        lock_9_view.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                Intent intent = new Intent(XGshoushimima.this,XGshoushimimatwo.class);
                // The key here is "pass", unlike "pwd" in the setup flow. XGshoushimimatwo reads
                // this same key.
                intent.putExtra("pass",password);
                startActivity(intent);
            }
        });
    }
    private void initHeaderView() {
        setHeaderTitle(headerview, "修改手势密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }
}
