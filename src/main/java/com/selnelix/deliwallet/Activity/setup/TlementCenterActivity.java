/*
 * Settlement center screen with a header back link, three shortcut buttons for receive, scan to
 * pay and transfer, and an eight-cell grid that opens account screens. The scan path runs through
 * zxing's IntentIntegrator and CustomCaptureActivity, and the scanned text comes back in
 * onActivityResult. The uid is read from its query string, and getTransferUserInfo posts it with
 * the stored token. On retcode 2000 it opens TransferaccountsActivity with the payee's details.
 * loginbean is loaded in inintview before any click can happen, and both receiving and the lookup
 * read its first row.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selnelix.deliwallet.Activity.CustomCaptureActivity;
import com.selnelix.deliwallet.Activity.TransferaccountsActivity;
import com.selnelix.deliwallet.Activity.setup.prepaidrefill.PrepaidRefillActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.BalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.BankcardActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.RechargeActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.ShoppingBalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.SilverBalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.WithdrawalsmodeActivity;
import com.selnelix.deliwallet.Activity.transferaccounts.TransferaccountsActivitys;
import com.selnelix.deliwallet.Adapter.TlementCenterAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.CodeFriend;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgCodeActivity;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.MyGridView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
*结算中心的页面
*
* */
public class TlementCenterActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_header_title;
    private TextView tv_left_banck;
    private LinearLayout appscan;
    private LinearLayout transferaccounts;
    private LinearLayout receivables;
    private MyGridView gvHometab;
    private TlementCenterAdapter gvAdapter;
    /**
     * Login rows from the local DAO; only index 0 is read, so at least one stored login is
     * assumed.
     */
    private List<Login> loginbean;
    /**
     * Loading dialog for the payee lookup, closed by every callback path.
     */
    private Dialog mWeiboDialog;
    private TextView showmoney;

    /**
     * gvtitle and gvimage are parallel by index, and the click switch below maps the same indices
     * 0 to 7 to screens; adding a cell needs a title, an image and a case. For example, position 2
     * is 银币 with the silvercoin icon and opens SilverBalanceActivity.
     */
    String[] gvtitle = {"余额", "购物金", "银币", "充值", "提现", "增值", "银行卡", "话费充值"};
    int[] gvimage = {R.mipmap.totalbalance, R.mipmap.shoppinggold, R.mipmap.silvercoin, R.mipmap.recharge, R.mipmap.withdrawals, R.mipmap.transactions, R.mipmap.bankcard, R.mipmap.prepaidrefill};

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_tlementcenter);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("个人中心");
        tv_header_title.setText("结算中心");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        transferaccounts = (LinearLayout) findViewById(R.id.ll_transferaccounts);
        appscan = (LinearLayout) findViewById(R.id.ll_appscan);
        receivables = (LinearLayout) findViewById(R.id.ll_receivables);
        transferaccounts.setOnClickListener(this);
        appscan.setOnClickListener(this);
        receivables.setOnClickListener(this);

        showmoney = (TextView) findViewById(R.id.tv_showmoney);
        // The top text view is reused as a static caption for the grid, not a balance.
        showmoney.setText("功能列表");

        //用Mygridview展示功能界面
        gvHometab = (MyGridView) findViewById(R.id.gv_hometab);
        gvAdapter = new TlementCenterAdapter(this, gvtitle, gvimage);
        gvHometab.setAdapter(gvAdapter);

        // The grid position alone picks the target screen; no data from the adapter item is passed
        // along.
        gvHometab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:
                        //余额
                        Intent intent_balance = new Intent(TlementCenterActivity.this,BalanceActivity.class);
                        startActivity(intent_balance);
                        break;
                    case 1:
                        //购物金
                        Intent intent_shop = new Intent(TlementCenterActivity.this,ShoppingBalanceActivity.class);
                        startActivity(intent_shop);
                        break;
                    case 2:
                        //银币
                        Intent intent_Silver = new Intent(TlementCenterActivity.this,SilverBalanceActivity.class);
                        startActivity(intent_Silver);
                        break;
                    case 3:
                        //充值
                        Intent intent_Recharge = new Intent(TlementCenterActivity.this, RechargeActivity.class);
                        startActivity(intent_Recharge);
                        break;
                    case 4:
                        //提现
                        Intent intent_withdrawals = new Intent(TlementCenterActivity.this,WithdrawalsmodeActivity.class);
                        startActivity(intent_withdrawals);
                        break;
                    case 5:
                        //增值
                        Intent intent_Financial = new Intent(TlementCenterActivity.this,FinanCialActivity.class);
                        startActivity(intent_Financial);
                        break;
                    case 6:
                        //银行卡
                        Intent intent_Bankcard = new Intent(TlementCenterActivity.this,BankcardActivity.class);
                        startActivity(intent_Bankcard);
                        break;
                    case 7:
                        //话费充值
                        Intent intent_Telephonecharge = new Intent(TlementCenterActivity.this,PrepaidRefillActivity.class);
                        startActivity(intent_Telephonecharge);
                        break;


                        // Positions outside 0 to 7 do nothing.
                        default:
                            break;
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
            case R.id.ll_receivables:
                //收款
                Intent intent = new Intent(this, ImgCodeActivity.class);
                // Passes the stored QR code picture of the first login row under the key "img".
                intent.putExtra("img", loginbean.get(0).getQrcodepic());
                startActivity(intent);
                break;

            case R.id.ll_appscan:

                //扫码点击

                //二维码打开的页面
                IntentIntegrator intentIntegrator = new IntentIntegrator(this);
                intentIntegrator.setBeepEnabled(true);
                // Sets the prompt shown on the capture screen and makes it beep on a successful
                // scan.
                intentIntegrator.setPrompt("扫码付款");
                intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                intentIntegrator.initiateScan();

                break;
            case R.id.ll_transferaccounts:

                //转账点击
                Intent intenttrans = new Intent(this, TransferaccountsActivitys.class);
                startActivity(intenttrans);
                break;

        }
    }

    //二维码扫描后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null when the request code is not the integrator's, so unrelated results fall
        // through to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the user left the scanner without a code.
            if (result.getContents() == null) {
                ToastUtils.showToast(TlementCenterActivity.this, "取消扫描");
            } else {
                //扫码后的值要解析，解析后得到的uid在去请求接口 转账
                String codedata = result.getContents();
                //返回的数据
                Uri uri = Uri.parse(codedata);
                String uid = uri.isHierarchical() ? uri.getQueryParameter("uid") : null;
                // Offline, no request is made and only a toast is shown.
                if (DialogUtils.isNetworkConnected(TlementCenterActivity.this)) {
                    getTransferUserInfo(uid);
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //用于根据扫码后的值得到用于显示到下一个页面用的好友信息
    private void getTransferUserInfo(String uid) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.paywallet.example/securtypay/api/user/getTransferUserInfo";
        RequestParams params = new RequestParams(url);
        // The uid is sent even when the scan yielded null.
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        Log.e("TAG", "扫码付款uid" + uid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resul) {
                Log.e("TAG", "扫码付款好友信息返回值" + resul);
                try {
                    JSONObject obj = new JSONObject(resul);
                    int retcode = obj.getInt("retcode");
                    String msg = obj.getString("msg");
                    // Only retcode 2000 opens the transfer screen; the first element of data is
                    // read, so at least one entry is expected.
                    if (retcode == 2000) {
                        CodeFriend codefriend = new Gson().fromJson(resul, CodeFriend.class);
                        Intent intent = new Intent(TlementCenterActivity.this, TransferaccountsActivity.class);
                        //把查询到的好友信息传到下一个页面
                        intent.putExtra("img", codefriend.getData().get(0).getHeadPic());
                        intent.putExtra("name", codefriend.getData().get(0).getNickName());
                        intent.putExtra("number", codefriend.getData().get(0).getUserName());
                        //得到uid 用于去转账
                        intent.putExtra("fuid", codefriend.getData().get(0).getUid());
                        intent.putExtra("realName", codefriend.getData().get(0).getRealName());
                        startActivity(intent);
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else {
                        // Any other retcode shows the server's msg text unchanged.
                        ToastUtils.showToast(TlementCenterActivity.this, msg);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    // Malformed JSON closes the dialog and shows a parse-failure toast.
                    ToastUtils.showToast(TlementCenterActivity.this, "数据解析失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and cancellation only close the dialog and show no message.
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {
            }
        });

    }



}
