/*
 * Sends a transfer request naming a recipient account, using the uid saved in preferences.
 * inintview inflates the layout, binds views, sets the header and reads uid and user_money.
 * initlisteners adds a watcher that stores the trimmed input in s and enables the next button only
 * when it is non-empty. A click posts uid and s. On retcode 2000 the parsed Zhuanzhang data is
 * handed to DelibaoZhuanZhang in a bundle.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.Zhuanzhang;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Delibaozhanghu extends BaseActivity {
    @Bind(R.id.edit_zzzh)
    EditText edit_zzzh;
    @Bind(R.id.header_layout)
    View headerview;
    /**
     * Shared between the watcher, which writes the trimmed text, and zzdelizhanghao, which sends
     * it as user_name.
     */
    private String s;

    private String payment = "支付宝";
    private String uid, user_money;
    private View inflate;
    private Dialog dialog;
    @Bind(R.id.btn_xiayibu)
    Button btnxiayibu;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_delibaozhanghu);
        // Must follow setContentView, since the fields are resolved from the views that call
        // creates.
        ButterKnife.bind(this);
        // The header is built before the preference reads. The two steps do not depend on each
        // other.
        inintHeaderView();
        uid = PrefUtils.getString(this, "uid", "");
        user_money = PrefUtils.getString(this, "user_money", "");
    }

    @Override
    protected void initlisteners() {
        edit_zzzh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                LogUtils.e(start+","+before+","+count);
                // Uses the EditText contents, not the callback's text argument. Input of only
                // whitespace trims to "" and disables the button.
                s = edit_zzzh.getText().toString().trim();
                if (s.length() > 0) {
                    btnxiayibu.setEnabled(true);
                    // Setting the listener again on each non-empty change replaces the previous
                    // one, so only one handler is ever attached.
                    btnxiayibu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            zzdelizhanghao();
                        }
                    });
                } else {
                    // Disabling is what blocks the request for empty input. The listener itself is
                    // left in place.
                    btnxiayibu.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void inintHeaderView() {
        setHeaderTitle(headerview, "转到得利宝账号");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void zzdelizhanghao() {
        //请求网络获取数据
        String url = "https://203.0.113.1:81//index.php?s=/Api/account/transferuser";
        RequestParams requestParams = new RequestParams(url);
        // The form body carries user_id from preferences and user_name from s, empty strings
        // included.
        requestParams.addBodyParameter("user_id", uid);
        requestParams.addBodyParameter("user_name", s);
        // Both onSuccess and onError dismiss this dialog.
        showDialog();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtils.e(json + "转账到得利宝账户");
                // Cleared before parsing so that a JSON error still leaves no dialog on screen.
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A reply lacking retcode or msg throws JSONException and shows the data-error
                    // toast below.
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        // Gson reparses the full reply into the bean, and only getData() travels
                        // to the next screen.
                        Zhuanzhang cashBean = gson.fromJson(json, Zhuanzhang.class);
                        Zhuanzhang.DataBean data = cashBean.getData();
                        Intent intent = new Intent(Delibaozhanghu.this, DelibaoZhuanZhang.class);
                        Bundle bundle = new Bundle();
                        // The data must be read back under "zhuanzhangData" by the activity being
                        // started.
                        bundle.putSerializable("zhuanzhangData", data);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (retcode == 4001) {
                        ToastUtils.showToast(Delibaozhanghu.this, msg);
                    } else if(retcode == 4002) {
                        ToastUtils.showToast(Delibaozhanghu.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Delibaozhanghu.this, "数据出错,请稍后重试");
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                // Covers failures before a reply body is available, unlike the JSON catch above.
                ToastUtils.showToast(Delibaozhanghu.this, "网络出错,请稍后重试");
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
