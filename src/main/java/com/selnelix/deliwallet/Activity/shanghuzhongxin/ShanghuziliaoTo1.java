/*
 * Shows the text passed in the "shanghu" extra and returns what the user typed. The right header
 * control finishes with RESULT_OK and a "text" extra, while the left one finishes with the
 * RESULT_CANCELED that was set at start.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;

public class ShanghuziliaoTo1 extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_header_left)
    ImageView ivHeaderleft;
    @Bind(R.id.iv_header_right)
    TextView tv_wancheng;
    @Bind(R.id.tv_bjtext)
    TextView tvbjtext;
    @Bind(R.id.et_text)
    TextView ettext;
    private String shanghu;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_ziliaoto1);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // getExtras() is null when the starting intent carries no extras, so callers must pass
        // one; a missing "shanghu" key only yields null.
        shanghu = (String) intent.getExtras().get("shanghu");
        // Setting RESULT_CANCELED up front means that the back key or the left button returns a
        // cancel with no data.
        setResult(RESULT_CANCELED);
    }


    @Override
    protected void initlisteners() {
        ivHeaderleft.setOnClickListener(this);
        tv_wancheng.setOnClickListener(this);
        // The label is set here, which relies on inintview having already read shanghu.
        tvbjtext.setText(shanghu);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            // The typed text is trimmed before it is returned, so an empty field sends an empty
            // string, not null.
            case R.id.iv_header_right:
                //返回
                String text = ettext.getText().toString().trim();
                Intent intent1 = new Intent();
                intent1.putExtra("text", text);
                // -1 equals RESULT_OK, so the caller sees success together with the "text" extra.
                setResult(-1, intent1);
                finish();
                break;
        }
    }
}
