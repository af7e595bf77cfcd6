/*
 * Screen where a shop adds a coupon. A name, a discount amount and a minimum amount are typed in,
 * checked to be non-empty, and posted with the shop id to a server endpoint through xUtils. The
 * click handler depends on the views bound in inintview and the sid read there. A progress dialog
 * covers the request, and a reply whose retcode is 2000 shows a success toast and closes the
 * screen.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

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
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddYouhuiquanActivity extends BaseActivity {

    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.et_cardcount)
    EditText etCardcount;
    @Bind(R.id.et_cardname)
    EditText etCardname;
    @Bind(R.id.et_cardmin)
    EditText etCardmin;
    @Bind(R.id.btn_addCard)
    Button btnAddCard;

    /**
     * Shop id from preferences, or an empty string when none is stored; it is sent as shop_id.
     */
    private String sid;
    /**
     * Trimmed copies of the three inputs, refilled on each click and read by addcoupon when it
     * builds the request.
     */
    private String etCardName;
    private String etCardCount;
    private String etCardMin;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_addyouhuiquan);
        ButterKnife.bind(this);
        sid = PrefUtils.getString(this, "sid", "");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        btnAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 etCardName = etCardname.getText().toString().trim();
                 etCardCount = etCardcount.getText().toString().trim();
                 etCardMin = etCardmin.getText().toString().trim();
                // All three trimmed texts must be non-empty. Whitespace-only input counts as empty
                // because of trim, and the request is sent only when all three pass.
                if (!TextUtils.isEmpty(etCardName) && !TextUtils.isEmpty(etCardCount) && !TextUtils.isEmpty(etCardMin)) {
                    ToastUtils.showToast(AddYouhuiquanActivity.this, "hhe");
                    addcoupon();
                } else {
                    LogUtils.e(etCardName +"++"+ etCardCount+"++" + etCardMin);
                    ToastUtils.showToast(AddYouhuiquanActivity.this,"请填写完整");
                }


            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "添加优惠券");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the four values as form body parameters. The dialog shown before the call is dismissed
     * in onSuccess and onError, not in onFinished.
     */
    private void addcoupon() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/addcoupon";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("shop_id", sid);
        params.addBodyParameter("coupon_name", etCardName);
        params.addBodyParameter("discount_amount", etCardCount);
        params.addBodyParameter("min_amount", etCardMin);
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("添加优惠券" + result);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException if retcode is missing or not numeric, which
                    // leads to the error toast. Any other numeric code leaves the screen open.
                    int code = jsonObject.getInt("retcode");
                    if (code == 2000) {
                        ToastUtils.showToast(AddYouhuiquanActivity.this,"添加成功");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(AddYouhuiquanActivity.this,"网络出错,请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(AddYouhuiquanActivity.this,"网络出错,请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }
}
