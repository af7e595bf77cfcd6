/*
 * Lets a logged-in member pick a higher tier and request an upgrade order. Setup reads the first
 * stored login row and the first RSA key; the stored level string picks the tier badge, how many
 * progress markers show and which tier buttons are locked. The radio group stores the choice in
 * type ("1" to "3") and its tier name in money, and the checkbox gates the confirm button. Confirm
 * posts token, type and time as an RSA-encrypted, Base64 "sign". On retcode 2000, the first order
 * string from the response goes with the tier to a VipupgradePayFragment dialog.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.pay.VipupgradePayFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Alipay;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

//会员升级
public class MemberUpgradeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck, tv_header_title;
    private XCRoundRectImageView riv_head;
    private CheckBox ck_checkbox;
    private RadioButton rb_1, rb_2, rb_3;
    private RadioGroup rg_vip;
    private Button btn_determine;
    private TextView tv_name, progressBar1, progressBar2, progressBar3;
    private ImageView img_grade;
    /**
     * Empty until a tier button is checked; onClick treats "" as no choice.
     */
    private String type = "";
    private Dialog mWeiboDialog;
    private List<RsaPublicKey> publickey;
    /**
     * Holds a tier name such as "钻石", not an amount; it feeds the fragment's remarks and levlen
     * keys.
     */
    private String money = "";
    private int currentlevelId;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_memberupgrade);
        // Later code reads element 0 of both lists without a size check, so it needs at least one
        // login row and one key row.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的");
        tv_header_title.setText("会员升级");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        img_grade = (ImageView) findViewById(R.id.img_grade);
        riv_head = (XCRoundRectImageView) findViewById(R.id.riv_head);
        // Glide fetches the avatar from the stored head_pic and shows the touxiang drawable if
        // loading fails.
        Glide.with(MemberUpgradeActivity.this).load(loginbean.get(0).getHead_pic()).error(R.drawable.touxiang).into(riv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(loginbean.get(0).getNickname());


        rg_vip = (RadioGroup) findViewById(R.id.rg_vip);
        rb_1 = (RadioButton) findViewById(R.id.rb_1);
        rb_2 = (RadioButton) findViewById(R.id.rb_2);
        rb_3 = (RadioButton) findViewById(R.id.rb_3);

        ck_checkbox = (CheckBox) findViewById(R.id.ck_checkbox);
        btn_determine = (Button) findViewById(R.id.btn_determine);
        btn_determine.setOnClickListener(this);


        progressBar1 = (TextView) findViewById(R.id.probar_download1);
        progressBar2 = (TextView) findViewById(R.id.probar_download2);
        progressBar3 = (TextView) findViewById(R.id.probar_download3);
        //根据登陆填充页面中的数据
        if (loginbean.get(0).getLevel() != null) {
            // The number of markers shown equals the level number: "普通" shows none, "VIP" one,
            // "钻石" two and "金钻" all three.
            if (loginbean.get(0).getLevel().equals("普通")) {
                Glide.with(MemberUpgradeActivity.this).load(R.mipmap.daputong).into(img_grade);
                currentlevelId = 0;
                progressBar1.setVisibility(View.GONE);
                progressBar2.setVisibility(View.GONE);
                progressBar3.setVisibility(View.GONE);
            }
            if (loginbean.get(0).getLevel().equals("VIP")) {
                Glide.with(MemberUpgradeActivity.this).load(R.mipmap.davip).into(img_grade);
                currentlevelId = 1;
                progressBar1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.GONE);
                progressBar3.setVisibility(View.GONE);
                // setClickable(false) blocks taps on a tier already held; setChecked(false) clears
                // any check the layout set.
                rb_1.setClickable(false);
                rb_1.setChecked(false);
            }
            if (loginbean.get(0).getLevel().equals("钻石")) {
                Glide.with(MemberUpgradeActivity.this).load(R.mipmap.dazuanshi).into(img_grade);
                currentlevelId = 2;
                progressBar1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                progressBar3.setVisibility(View.GONE);
                rb_1.setClickable(false);
                rb_2.setClickable(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
            }

            if (loginbean.get(0).getLevel().equals("金钻")) {
                Glide.with(MemberUpgradeActivity.this).load(R.mipmap.dajinzuan).into(img_grade);
                currentlevelId = 3;
                progressBar1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                progressBar3.setVisibility(View.VISIBLE);
                rb_1.setClickable(false);
                rb_2.setClickable(false);
                rb_3.setClickable(false);
                rb_1.setChecked(false);
                rb_2.setChecked(false);
                rb_3.setChecked(false);
            }

        }


        //根据复选框的选中状态控制按钮的背景图片
        ck_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The confirm button is usable only while the box is checked; the two branches
                // cover true and false.
                if (b) {
                    btn_determine.setEnabled(true);
                    btn_determine.setBackgroundResource(R.mipmap.hong);
                } else if (!b) {
                    btn_determine.setEnabled(false);
                    btn_determine.setBackgroundResource(R.mipmap.hui);
                }
            }
        });

        rg_vip.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // The checked id maps to type and tier name, e.g. rb_2 gives type "2" and money
                // "钻石"; other ids leave both as they were.
                if (i == R.id.rb_1) {
                    type = "1";
                    //vip
                    money = "VIP";
                }
                if (i == R.id.rb_2) {
                    type = "2";
                    money = "钻石";
                }
                if (i == R.id.rb_3) {
                    type = "3";
                    money = "金钻";
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();

                break;
            //确认
            case R.id.btn_determine:

                // Calling equals on the literal keeps a null level from throwing and lets it
                // through to the choice check.
                if ("金钻".equals(loginbean.get(0).getLevel())) {
                    ToastUtils.showToast(MemberUpgradeActivity.this, "您已经是最高级别了！");
                } else {
                    if (type.equals("")) {
                        ToastUtils.showToast(MemberUpgradeActivity.this, "请选择升级级别！");
                    } else {
                        upgradeCharge();
                    }

                }

                break;
        }
    }

    /**
     * Filled in inintview; declared here but used from setup onward.
     */
    private List<Login> loginbean;

    //会员升级
    private void upgradeCharge() {
        // Opened before the key is trimmed; the success, error and catch paths below close it.
        mWeiboDialog = DialogUtils.createLoadingDialog(MemberUpgradeActivity.this, "加载中...");
        //去掉公钥首尾各4个字符
        String publickey1 = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        // Same trim as on the forgot-password screen: a 100-character stored key leaves 92
        // characters for loadPublicKey.
        String publicpem = publickey1.substring(0, publickey1.length() - 4);
        Map<String, String> param = new HashMap<>();
        // The login token identifies the user; type is the chosen tier and time is the current
        // millisecond clock.
        param.put("token", loginbean.get(0).getToken());
        param.put("type", type);
        param.put("time", String.valueOf(System.currentTimeMillis()));
        JSONObject jsonObject = new JSONObject(param);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(jsonObject.toString().getBytes(), publicKey);
            Log.d("TAG", "余额可购资金支付byte数组=:" + encryptByte);
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "余额可购资金支付Base64加密数据" + afterencrypt);
            String url = "https://demo.wallet.example/securtypay/api/charge/upgradeCharge";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "会员升级返回值" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int retcode = jsonObject.getInt("retcode");
                        String msg = jsonObject.getString("msg");
                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            // Gson maps the same response text onto the bean; only the first data
                            // entry's orderStr is read.
                            Alipay alipay = gson.fromJson(result, Alipay.class);//第一个参数是返回的Json值，第二个参数是定义的Bean类
                            final String orderInfo = alipay.getData().get(0).getOrderStr();
                            VipupgradePayFragment payDetailFragment = new VipupgradePayFragment();
                            Bundle bundle = new Bundle();
                            // The "money" key carries the tier number, while remarks and levlen
                            // both carry the name, e.g. rb_3 sends "3", "金钻" and "金钻"; fuid is
                            // always empty.
                            bundle.putString("money", type);
                            bundle.putString("orderInfo", orderInfo);
                            bundle.putString("remarks", money);//备注信息
                            bundle.putString("fuid", "");
                            bundle.putString("levlen", money);
                            Log.e("TAG", "升级的会员级别" + money);
                            payDetailFragment.setArguments(bundle);
                            // The fragment is shown as a dialog under the tag
                            // VipupgradePayFragment, and only then is the loading dialog closed.
                            payDetailFragment.show(getSupportFragmentManager(), "VipupgradePayFragment");
                            DialogUtils.closeDialog(mWeiboDialog);

                        } else {
                            // Any retcode other than 2000 shows the server's msg and leaves the
                            // chosen tier in place.
                            ToastUtils.showToast(MemberUpgradeActivity.this, msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(MemberUpgradeActivity.this, "数据解析失败，请稍后重试！");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                        // HTTP errors show the status code, e.g. 500 gives "升级失败（500），请稍后重试！";
                        // other errors close the dialog with no toast.
                        ToastUtils.showToast(MemberUpgradeActivity.this, "升级失败（" + responseCode + "），请稍后重试！");
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (Exception e) {
            // Key loading or encryption failures close the dialog without a toast and send
            // nothing.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);

        }
    }
}
