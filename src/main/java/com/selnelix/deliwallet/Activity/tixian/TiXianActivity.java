/*
 * Runs the withdrawal form: it loads the user's bank cards, shows one of them, and submits a
 * withdrawal once the payment password passes a server check. inintview reads uid and posts it to
 * the card-list endpoint. The reply shows the card flagged isdefault "1", or else the first card,
 * and stores its number and holder name in bankcard and realname. Tapping the card row opens
 * YiHangkaActivity for a replacement card. Submitting opens a password dialog; six typed
 * characters trigger CheckPwd, and a successful check calls tixianmoney with the values captured
 * earlier.
 */
package com.selnelix.deliwallet.activity.tixian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.TixianAdapter;
import com.selnelix.deliwallet.bean.Bankcardliset;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.CircleImageView;
import com.selnelix.deliwallet.view.PasswordInputView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TiXianActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.et_tixianmoney)
    EditText etTixianmoney;
    @Bind(R.id.et_tixianbeizhu)
    EditText etTIxianbeizhu;
    @Bind(R.id.btn_baocunxiugai)
    Button btntixian;
    @Bind(R.id.tv_shname)
    TextView tvShname;
    @Bind(R.id.rl_yihangka)
    RelativeLayout rl_yihangka;
    @Bind(R.id.texqingxuanze)
    TextView texqingxuanze;
    @Bind(R.id.tv_weihao)
    TextView tvweihao;
    @Bind(R.id.riv_image)
    CircleImageView riv_image;
    @Bind(R.id.header_title)
    View headerView;
    TixianAdapter tixianAdapter;
    /**
     * Set only when a loaded card has isdefault "1"; if it stays null, loadbanlist falls back to
     * the first card.
     */
    private Bankcardliset.DataBean dataBean;
    /**
     * The whole parsed card list, passed to YiHangkaActivity as a Serializable; it stays null
     * until loadbanlist gets retcode 2000.
     */
    private Bankcardliset bankcardliset;
    /**
     * Full number of the shown card; it is sent as account_bank, and its last four characters are
     * displayed.
     */
    private String bankcard;
    private Dialog dialog;
    private PasswordInputView myEdit;
    /**
     * etmoney, etbeizhu and bank_name are captured when submit is tapped and read later by
     * CheckPwd's success path, so they hold the form as it was at that tap.
     */
    private String etmoney;
    private String pay_password;
    private View inflate;
    private String etbeizhu;
    private String bank_name;
    private String uid;
    private String realname;
     /**
      * Request code for YiHangkaActivity; onActivityResult matches the literal 777, so the two
      * must change together.
      */
     private int  RESULT_YES = 777;
    private List<Bankcardliset.DataBean> bankcardlisetData;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_tixian);
        // Must follow setContentView so the @Bind fields resolve against activity_tixian.
        ButterKnife.bind(this);
        // Read once here and reused by all three requests below: the card list, the password check
        // and the withdrawal.
        uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();
        loadbanlist();
    }

    @Override
    protected void initlisteners() {
        rl_yihangka.setOnClickListener(this);
        texqingxuanze.setOnClickListener(this);
        btntixian.setOnClickListener(this);
    }

    private void initHeaderView() {
        setHeaderTitle(headerView,"提现申请");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //银行卡列表
    private void loadbanlist() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/banklist/";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid",uid);
        showDialog();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            // Values of the matched default card; isdefault is logged on every pass and stays null
            // in the log until a flagged card is reached.
            private String isdefault;
            private String bankname;
            private String bankpic;
            private String banktype;

            // The progress dialog is dismissed before parsing, so it closes whatever retcode comes
            // back.
            @Override
            public void onSuccess(String result) {
                LogUtils.e("银行卡列表");
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    if (retcode==2000){
                        Gson gson = new Gson();
                        // Parses the same reply a second time into Bankcardliset; getData()
                        // supplies the cards walked below.
                        bankcardliset = gson.fromJson(result, Bankcardliset.class);
                        bankcardlisetData = bankcardliset.getData();
                        // Every card flagged "1" overwrites the previous choice, so when several
                        // are flagged the last one is shown; for flags "0","1","1" the card at
                        // index 2 ends up displayed.
                        for (int i = 0; i < bankcardlisetData.size(); i++) {
                            if ("1".equals(bankcardlisetData.get(i).getIsdefault())){
                                 dataBean = bankcardlisetData.get(i);
                                isdefault = bankcardlisetData.get(i).getIsdefault();
                                bankpic = bankcardlisetData.get(i).getBankpic();
                                bankname = bankcardlisetData.get(i).getBankname();
                                bankcard = bankcardlisetData.get(i).getBankcard();
                                banktype = bankcardlisetData.get(i).getBanktype();
                                tvShname.setText(bankname);
                                realname = bankcardlisetData.get(i).getRealname();
                                // Keeps the last four characters; for example, a card number
                                // "12345678" is shown with the tail "5678".
                                String substring = bankcard.substring(bankcard.length() - 4);
                                tvweihao.setText("尾号"+substring);
                                Glide.with(getApplicationContext()).load("https://203.0.113.1:81/"+bankpic).error(R.mipmap.pesonal).into(riv_image);
                            }
                            LogUtils.e("11111"+ isdefault);
                        }
                        // No card is flagged, so index 0 fills the label, bankcard, realname and
                        // image, while dataBean itself stays null.
                        if (dataBean ==null){
                            tvShname.setText(bankcardlisetData.get(0).getBankname());
                            bankcard = bankcardlisetData.get(0).getBankcard();
                            realname = bankcardlisetData.get(0).getRealname();
                            tvweihao.setText("尾号"+bankcard.substring(bankcard.length() - 4));
                            Glide.with(getApplicationContext()).load("https://203.0.113.1:81/"+bankcardlisetData.get(0).getBankpic()).error(R.mipmap.pesonal).into(riv_image);
                        }
                    }else if (retcode==4001){
                        ToastUtils.showToast(TiXianActivity.this,msg);
                        rl_yihangka.setVisibility(View.GONE);
                        texqingxuanze.setVisibility(View.VISIBLE);
                        texqingxuanze.setText("提示：还未添加银行卡,请先添加");
                        btntixian.setEnabled(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(TiXianActivity.this,"网络出错,请稍后重试！");
                dismissDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only an empty amount is rejected here; any other text goes on to the password
            // dialog.
            case R.id.btn_baocunxiugai://保存提交申请
                etmoney = etTixianmoney.getText().toString().trim();
                etbeizhu = etTIxianbeizhu.getText().toString().trim();
                // Taken from the label text, so it names whichever card loadbanlist or
                // onActivityResult displayed last.
                bank_name = tvShname.getText().toString().trim();
                if (TextUtils.isEmpty(etmoney)){
                    ToastUtils.showToast(this,"请输入提现金额");
                }else {
                    showdialog();
                }
                break;
            case R.id.rl_yihangka://跳转回到银行卡列表
                Intent intent1 = new Intent(TiXianActivity.this,YiHangkaActivity.class);
                Bundle bundle = new Bundle();
                // The full list travels as a Serializable extra, and the chosen card comes back
                // through onActivityResult under the request code RESULT_YES.
                bundle.putSerializable("bankcardliset",bankcardliset);
                intent1.putExtras(bundle);
                startActivityForResult(intent1,RESULT_YES);
                break;
            default:break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 777 :
                if (data!=null){
                      // The chosen card arrives as the "data" extra and updates the label, tail,
                      // image, bankcard and realname just as loadbanlist does, so the next
                      // submission uses this card.
                      Bankcardliset.DataBean dataBeanka = (Bankcardliset.DataBean) data.getSerializableExtra("data");
                      tvShname.setText(dataBeanka.getBankname());
                        bankcard = dataBeanka.getBankcard();
                        String str = bankcard.substring(bankcard.length() - 4);
                        tvweihao.setText("尾号"+str);
                        Glide.with(TiXianActivity.this).load("https://203.0.113.1:81/"+dataBeanka.getBankpic()).error(R.mipmap.pesonal).into(riv_image);
                    realname = dataBeanka.getRealname();
                }
                 break;
         default:
             break;
        }
    }

    //密码验证
    private void CheckPwd(String pwd) {
        // Posts uid and the typed password; the reply decides whether the withdrawal request is
        // sent.
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("uid",uid);
        requestParams.addParameter("pay_password",pwd);
        showDialog();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result+"密码验证");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    // Only retcode 2000 closes the dialog and submits. Retcode 4002 clears the
                    // input so the user can retype, and the next sixth character triggers another
                    // check.
                    if (retcode==2000){
                              dialog.dismiss();
                              tixianmoney(etmoney,etbeizhu,bank_name,bankcard,realname);
                    }else if (retcode==4002){
                        myEdit.setText("");
                        ToastUtils.showToast(TiXianActivity.this,msg);
                    }else if (retcode==4003){
                        ToastUtils.showToast(TiXianActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(TiXianActivity.this,"网络出错,请重新加载！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //提交申请
         private void tixianmoney(String etmoney,String etbeizhu,String bank_name ,String account_bank,String account_name) {
             // The parameters shadow the fields of the same name; account_bank receives the card
             // number and account_name receives the holder's real name.
             String url = "https://203.0.113.1:81//index.php?s=/Api/account/withdrawals";
             RequestParams requestParams = new RequestParams(url);
             requestParams.addBodyParameter("money",etmoney);
             requestParams.addBodyParameter("user_id",uid);
             requestParams.addBodyParameter("bank_name",bank_name);
             requestParams.addBodyParameter("account_bank",account_bank);
             requestParams.addBodyParameter("account_name",account_name);
             requestParams.addBodyParameter("remark",etbeizhu);
             x.http().post(requestParams, new Callback.CommonCallback<String>() {
                 @Override
                 public void onSuccess(String result) {
                      LogUtils.e(result+"提现申请");
                     try {
                         JSONObject jsonObject = new JSONObject(result);
                         int retcode = jsonObject.getInt("retcode");
                         String msg = jsonObject.getString("msg");
                         // Only retcode 2000 closes the screen; 4000, 4003, 4004 and 4005 toast
                         // the server's msg, and any other code does nothing.
                         if (retcode==2000){
                             ToastUtils.showToast(TiXianActivity.this,msg);
                              finish();
                         }else if (retcode==4003){
                             ToastUtils.showToast(TiXianActivity.this,msg);
                         }else if (retcode==4004){
                             ToastUtils.showToast(TiXianActivity.this,msg);
                         }else if (retcode==4005){
                             ToastUtils.showToast(TiXianActivity.this,msg);
                         }else if (retcode==4000){
                             ToastUtils.showToast(TiXianActivity.this,msg);
                         }
                     } catch (JSONException e) {
                         e.printStackTrace();
                         ToastUtils.showToast(TiXianActivity.this,"网络出错,请稍后重试！");
                     }
                 }

                 @Override
                 public void onError(Throwable ex, boolean isOnCallback) {
                     ToastUtils.showToast(TiXianActivity.this,"网络出错,请稍后重试！");
                 }

                 @Override
                 public void onCancelled(CancelledException cex) {

                 }

                 @Override
                 public void onFinished() {

                 }
             });
         }

    /**
     * A new Dialog and PasswordInputView are built on each submit tap, replacing the dialog and
     * myEdit fields that CheckPwd uses afterwards.
     */
    private void showdialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.deldialog_payment, null);
        myEdit = (PasswordInputView) inflate.findViewById(R.id.passwordInputView);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);    //此处可以设置dialog显示的位置为居中
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With centre gravity, y offsets the dialog 30 pixels from its centred position.
        lp.y = 30;
        dialogWindow.setAttributes(lp);
        dialog.show();
        //监听editview
        myEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires each time the text becomes exactly six characters long, for example when
                // the sixth digit is typed; any other length is ignored.
                if (s.toString().length() == 6) {
                    pay_password = myEdit.getText().toString();
                    CheckPwd(pay_password);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
