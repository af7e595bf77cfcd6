/*
 * Asks the user to answer the stored question before opening XGzhifuActivity or
 * QshezhimibaoActivity. The question and the stored answer hash are read from preferences at
 * startup. The "xiugaizhifumima" intent extra picks both the header title and which of those
 * screens opens once the typed answer matches the hash.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.minao;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.XGzhifuActivity;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

public class XGmibaowenti extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.tv_wenti)
    TextView tvWenti;
    @Bind(R.id.et_mima)
    EditText etMima;
    @Bind(R.id.btn_xiayibu)
    Button btnXiayibu;
    private String dana;
    private String question;
    private String etmima;
    private String xiugaizhifumima;

    @Override
    protected void inintview() {
        setContentView(R.layout.xgmibaowenti);
        ButterKnife.bind(this);
        question = PrefUtils.getString(this, "question","");
        // Holds the hash saved by QshezhimibaoActivity, not the plain answer, and is empty if none
        // was saved.
        dana = PrefUtils.getString(this, "answer","");
        // Expected to be present, since it is compared with equals in initHeaderView and onClick.
        // Only its two known values lead anywhere.
        xiugaizhifumima = getIntent().getStringExtra("xiugaizhifumima");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        tvWenti.setText(question);
        btnXiayibu.setOnClickListener(this);
    }

    private void initHeaderView() {
        // Either known value becomes the title as it is, and any other value leaves the header
        // title unset.
        if (xiugaizhifumima.equals("修改支付密码")){
            setHeaderTitle(headerview,xiugaizhifumima);
        }
        if (xiugaizhifumima.equals("修改密保问题")){
            setHeaderTitle(headerview,xiugaizhifumima);
        }

        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_xiayibu:
                if (xiugaizhifumima.equals("修改支付密码")){
                    // The input is trimmed before the hash check, then PrefUtils.matchesHash
                    // compares it with the stored hash.
                    etmima = etMima.getText().toString().trim();
                    if (dana!=null && PrefUtils.matchesHash(etmima, dana)){
                        Intent intent = new Intent(this,XGzhifuActivity.class);
                        // This screen is not finished after a match, so going back returns here.
                        startActivity(intent);
                    }else {
                        ToastUtils.showToast(this,"答案错误");
                    }

                }
                if (xiugaizhifumima.equals("修改密保问题")){
                    etmima = etMima.getText().toString().trim();
                    if (dana!=null && PrefUtils.matchesHash(etmima, dana)){
                        Intent intent = new Intent(this,QshezhimibaoActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtils.showToast(this,"答案错误");
                    }

                }

                break;
        }
    }
}
