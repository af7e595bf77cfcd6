/*
 * City entry screen. The OK button returns the trimmed input as cityname with result code 1. The
 * other registered click, the header's back image, finishes the screen without setting a result.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;

/**
 * 选择城市: 输入城市名, 以结果码1返回"cityname"
 */
public class CityChooseActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_city;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_citychoose);
        View headerview = findViewById(R.id.header_title);
        setHeaderTitle(headerview, "选择城市");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, this);
    }

    @Override
    protected void initlisteners() {
        et_city = (EditText) findViewById(R.id.et_city);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_ok) {
            finish();
        } else if (et_city.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请输入城市");
        } else {
            Intent intent = new Intent();
            intent.putExtra("cityname", et_city.getText().toString().trim());
            // Result code 1 is used instead of RESULT_OK (-1), so the caller must check for 1.
            setResult(1, intent);
            finish();
        }
    }
}
