/*
 * Read-only screen that shows the stored result of a real-name verification. inintview loads the
 * layout, binds the views and reads the saved name and ID number from preferences. It also reads
 * the button text from the "msg" intent extra. initlisteners uses the fields that inintview fills,
 * then shows a masked name, the ID number and that button text.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;

/**
 * 类名：实名认证两个
 */
public class ShimingrenzhengTwo extends BaseActivity {

    @Bind(R.id.et_name)
    TextView etName;
    @Bind(R.id.btn_fin)
    Button btnFin;
    @Bind(R.id.et_shengfenzhenghao)
    TextView tvShengfenzhenghao;

    private String sfzcode;
    private String real_name;
    @Bind(R.id.header_view)
    View headerview;
    private String uid;
    private String msg;

    @Override
    protected void inintview() {
        setContentView(R.layout.shimingrenzhentwo);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        // The name and ID number come from preferences, not from the "real_name" and "sfzcode"
        // extras that ShiminrenzhengActivity also puts on the intent.
        real_name = PrefUtils.getString(this, "realname", "");
        sfzcode=PrefUtils.getString(this, "sfzcode", "");
        LogUtils.v("real_name"+real_name+",sfzcode"+sfzcode);

        msg=getIntent().getStringExtra("msg");

        initHeaderView();
    }

    private void initHeaderView() {


        setHeaderTitle(headerview, "实名认证");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initlisteners() {
        // ShiminrenzhengActivity passes a review-in-progress message as "msg", and it becomes the
        // button label.
        btnFin.setText(msg);
        if (real_name!=null) {

            // One character of the name is hidden: "AB" becomes "*B", "ABC" becomes "A*C" and
            // "ABCD" becomes "A*CD". Names of length 0 or 1 fall through both branches and leave
            // etName unchanged.
            if (real_name.length() == 2) {
                String replacename = "*" + real_name.substring(1);
                etName.setText(replacename);
            } else if (real_name.length() >= 3) {
                String replace = real_name.substring(0, 1) + "*" + real_name.substring(2);
                etName.setText(replace);
            }

            tvShengfenzhenghao.setText(sfzcode);
        }
    }

}
