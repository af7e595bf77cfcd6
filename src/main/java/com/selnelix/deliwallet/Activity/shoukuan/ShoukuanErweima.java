/*
 * Shows a QR code that encodes a payment request for the amount received in the "shurumoney"
 * extra. inintview reads uid and mobile from preferences, then posts uid to the shop-info
 * endpoint. The code is drawn only when that reply carries retcode 2000, so after a network error
 * or any other code the image stays empty. initlisteners shows the amount and wires the back
 * arrow.
 */
package com.selnelix.deliwallet.activity.shoukuan;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.ShangHuBean;
import com.selnelix.deliwallet.utils.DensityUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.math.BigDecimal;

public class ShoukuanErweima extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_header_left)
    ImageView ivHeaderLeft;
    @Bind(R.id.iv_eriweima)
    ImageView ivEriweima;
    @Bind(R.id.tv_textmoney)
    TextView tvTextmoney;
    private String shurumoney;
    private String uid;
    private String mobile;
    private String sid;
    private String shopheadpic;

    @Override
    protected void inintview() {
        setContentView(R.layout.erwimashoukuan);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        mobile = PrefUtils.getString(this, "mobile", "");
        shurumoney = getIntent().getStringExtra("shurumoney");
        getshopinfo();
    }

    private void initerweima() {
        // A null value stops drawing. The preference default is "", not null, so an empty mobile
        // gets past this check and fails in BigDecimal instead.
        if (shurumoney == null || mobile == null) {
            return;
        }
        String money;
        String usermobile;
        try {
            // Both values pass through BigDecimal so that only numeric text lands unquoted in the
            // JSON. "12.50" stays "12.50", "1e3" becomes "1000", and "abc" throws, which ends the
            // method without an image.
            money = new BigDecimal(shurumoney).toPlainString();
            usermobile = new BigDecimal(mobile).toPlainString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        int retcode = 2000;

        // uid goes through JSONObject.quote, which adds quotes and escapes it, while money and
        // usermobile stay bare numbers. For uid "7", mobile "123" and amount "12.5" the payload is
        // {"retcode":2000,"userid":"7","usermobile":123,"money":12.5}.
        String s = "{\"retcode\":" + retcode + ",\"userid\":" + JSONObject.quote(uid) + ",\"usermobile\":" + usermobile + ",\"money\":" + money + "}";
        // Both sides are 200 dp converted to pixels, so the code has the same physical size on any
        // screen density.
        Bitmap image = CodeUtils.createImage(s, DensityUtils.dp2px(this, 200), DensityUtils.dp2px(this, 200), null);
        ivEriweima.setImageBitmap(image);
        LogUtils.e(s);

    }

    @Override
    protected void initlisteners() {
        // If the extra was absent, string concatenation shows the word null in this text.
        tvTextmoney.setText("待收款：¥" + shurumoney + "元");

        ivHeaderLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
        }
    }


    private void getshopinfo() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/getshopinfo";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", uid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e(result+"获取商户信息");

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    // A reply with any other retcode is ignored without notice. A reply that is
                    // not JSON or lacks retcode ends in the JSONException catch.
                    if (retcode == 2000) {
                        ShangHuBean shangHuBean = new Gson().fromJson(result, ShangHuBean.class);
                        ShangHuBean.DataBean data = shangHuBean.getData();
                        data.getShop_id();
                        data.getShopheadpic();
                        // Only sid is stored from the reply, and the QR code is drawn from this
                        // callback after the shop info has arrived.
                        sid = data.getSid();
                        initerweima();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex + "获取商户信息失败");
                Toast.makeText(ShoukuanErweima.this, "获取商户信息失败，请稍后重试", Toast.LENGTH_SHORT).show();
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
