/*
 * Lets the user type an amount to collect and passes it to ShoukuanErweima. inintview sets the
 * layout, binds the views and configures the header. The button listener added in initlisteners
 * uses btn_baocunxiugai, so binding must already have happened when initlisteners runs.
 */
package com.selnelix.deliwallet.activity.shoukuan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

public class ShoukuanActivity extends BaseActivity {
    @Bind(R.id.header_title)
    View headerView;

    @Bind(R.id.et_shurumoney)
    EditText etshurumoney;
    @Bind(R.id.btn_baocunxiugai)
    Button btn_baocunxiugai;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shoukuan);
        ButterKnife.bind(this);
        initHeaderView();

    }

    @Override
    protected void initlisteners() {
        btn_baocunxiugai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the empty check, so input made only of spaces also
                // shows the toast. Otherwise the amount is sent on as text without being parsed
                // here; for example " 12.5 " travels as "12.5".
                String shurumoney = etshurumoney.getText().toString().trim();
                if (TextUtils.isEmpty(shurumoney)) {
                    ToastUtils.showToast(ShoukuanActivity.this,"请输入金额");
                } else {
                    Intent intent = new Intent(ShoukuanActivity.this, ShoukuanErweima.class);
                    intent.putExtra("shurumoney",shurumoney);
                    LogUtils.e(shurumoney+"钱");
                    startActivity(intent);
                }
            }
        });
    }

    private void initHeaderView() {
        // The header gets a title and a left arrow icon whose click closes this screen and returns
        // to whatever started it.
        setHeaderTitle(headerView, "设置金额");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
