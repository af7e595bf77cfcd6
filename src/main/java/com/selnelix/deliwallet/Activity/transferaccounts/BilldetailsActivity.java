/*
 * Shows the detail of one bill entry. The flow id from the "id" intent extra, the stored login
 * token and the current time go into a JSON object. That object is RSA-encrypted with the stored
 * public key, Base64-encoded and posted as a single "sign" parameter. A retcode 2000 reply is
 * parsed with Gson and handed to mHandler, which fills the detail views from the first data entry
 * and closes the loading dialog; other outcomes show a toast or only close the dialog. The key and
 * login lists read in inintview must each hold at least one row before the request is built.
 */
package com.selnelix.deliwallet.Activity.transferaccounts;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Billdetails;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BilldetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    /**
     * Rows of the local RSA key table; only the first is used, and an empty table throws
     * IndexOutOfBoundsException in viewWaterBillDetail before the try block, so no toast is shown.
     */
    private List<RsaPublicKey> publickey;
    /**
     * Logged-in user rows; the first row's token goes into the encrypted payload.
     */
    private List<Login> loginbean;
    /**
     * Flow id of the bill to show, read from the "id" intent extra and sent as flowId.
     */
    private String id;
    private XCRoundRectImageView riv_head;
    private TextView tv_name;
    private TextView amountcollected;
    private TextView comefrom;
    private TextView transferstatement;
    private TextView currentstate;
    private TextView transfertime;
    private TextView paymentdate;
    private TextView transfernumber;
    private TextView commonproblem;
    /**
     * Loading dialog opened when the request starts; closed on the success, server-error,
     * parse-error and onError paths.
     */
    private Dialog mWeiboDialog;
    /**
     * Bill entries from the last successful reply; only index 0 is displayed.
     */
    private List<Billdetails.DataBean> billsdata;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_billdetails);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initlisteners() {
        // Every view is looked up here from the layout set in inintview, so that layout must
        // already be in place.
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("账单");
        tv_header_title.setText("账单详情");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        riv_head = (XCRoundRectImageView) findViewById(R.id.riv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        amountcollected = (TextView) findViewById(R.id.tv_amountcollected);
        comefrom = (TextView) findViewById(R.id.tv_comefrom);
        transferstatement = (TextView) findViewById(R.id.tv_transferstatement);
        currentstate = (TextView) findViewById(R.id.tv_currentstate);
        transfertime = (TextView) findViewById(R.id.tv_transfertime);
        paymentdate = (TextView) findViewById(R.id.tv_paymentdate);
        transfernumber = (TextView) findViewById(R.id.tv_transfernumber);
        commonproblem = (TextView) findViewById(R.id.tv_commonproblem);

        // The request starts only after all detail views are bound, because the handler writes
        // straight into them.
        viewWaterBillDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }


    private void viewWaterBillDetail() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // strip the 4-character wrapper at both ends of the stored key
        String string = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        // Example: a 20-character stored value becomes characters 4 to 19, then this drops the
        // last 4, leaving characters 4 to 15 as key text; a stored value shorter than 8 characters
        // makes one of these substring calls throw.
        String publicpem = string.substring(0, string.length() - 4);

        Map<String, String> map = new HashMap<String, String>();
        map.put("token", loginbean.get(0).getToken());
        // Current time in milliseconds as a decimal string, sent with the token inside the
        // encrypted payload.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("flowId", id);

        JSONObject json = new JSONObject(map);
        Log.e("TAG", "会员升级");
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // The JSON text is turned into bytes with the platform default charset before
            // encryption.
            byte[] arr = json.toString().getBytes();
            byte[] encryptByte = RSAUtils.encryptData(arr, publicKey);
            Log.d("TAG", "余额可购资金支付byte数组=:" + encryptByte);
            // NO_WRAP gives one Base64 line with no newline characters, so the value fits in a
            // single form parameter.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "余额可购资金支付Base64加密数据" + afterencrypt);
            final String url = "https://api.wallet.example/securtypay/api/order/viewWaterBillDetail";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "查看账单详情返回值" + result);

                    try {
                        JSONObject object = new JSONObject(result);
                        // A reply missing retcode or msg throws JSONException, which lands in the
                        // catch below and shows the load-failure toast.
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode == 2000) {
                            Billdetails billdetails = new Gson().fromJson(result, Billdetails.class);
                            Message msgs = Message.obtain();
                            msgs.what = 1;
                            msgs.obj = billdetails;
                            // Called directly, so the handler code runs at once inside this
                            // callback instead of being queued.
                            mHandler.handleMessage(msgs);
                        } else {
                            // Any retcode other than 2000 shows the server's msg text and leaves
                            // the detail views untouched.
                            ToastUtils.showToast(BilldetailsActivity.this, msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(BilldetailsActivity.this, "加载失败");
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // Whatever the exception type, the dialog ends up closed; no toast is shown on
                    // this path.
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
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
            // Catches failures in key loading, encryption and request setup, closing the dialog
            // opened at the start.
            e.printStackTrace();
            ToastUtils.showToast(BilldetailsActivity.this, "加载失败");
            DialogUtils.closeDialog(mWeiboDialog);
        }

    }

    /**
     * Fills the detail screen from a parsed Billdetails; what 1 is the only case handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Billdetails billdetails = (Billdetails) msg.obj;
                    billsdata = new ArrayList<Billdetails.DataBean>();
                    billsdata = billdetails.getData();
                    // An empty data list throws here at index 0; Glide falls back to the touxiang
                    // drawable if the head image fails to load.
                    Glide.with(getApplicationContext()).load(billsdata.get(0).getHeadPortait()).error(R.drawable.touxiang).into(riv_head);
                    tv_name.setText(billsdata.get(0).getRealName());
                    // The sign comes from searching the amount's text for a minus: an amount of
                    // -50 shows as "¥-50", while 50 shows as "¥+50".
                    if (String.valueOf( billsdata.get(0).getAmount()).indexOf("-")!=-1){//有
                        amountcollected.setText("¥" + billsdata.get(0).getAmount());
                    }else {
                        amountcollected.setText("¥+" + billsdata.get(0).getAmount());
                    }
                    comefrom.setText(billsdata.get(0).getRealName());
                    transferstatement.setText(billsdata.get(0).getOperateName());
                    currentstate.setText(billsdata.get(0).getPayName());
                    transfertime.setText(billsdata.get(0).getCreateTime());
                    paymentdate.setText(billsdata.get(0).getFlowId());
                    transfernumber.setText(billsdata.get(0).getDetails());
                    commonproblem.setText(billsdata.get(0).getRemark());
                    // Closed last, so the dialog stays up if any setter above throws.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

}
