/*
 * Shows a merchant's name and head picture and offers two actions: transferring money to the
 * merchant's user account, and opening the full merchant details. The id, SellerName and SellerId
 * extras come from the launching Intent. The name is shown at once, while getSellerDetails fetches
 * the Seller record by SellerId and keeps its first entry in sellerdata for the details screen.
 * The transfer action looks up the user behind id and hands that user's fields to
 * TransferaccountsActivity. Both requests share mWeiboDialog as their loading dialog, and the
 * transfer lookup sends the token of the first stored Login row.
 */
package com.selnelix.deliwallet.tradingarea;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.TransferaccountsActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.CodeFriend;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Seller;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MerchantdetailsActivity extends BaseActivity
        implements View.OnClickListener {


    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private TextView tv_shoppingname;
    private ImageView img_hpic;
    private LinearLayout ll_transfer;
    private LinearLayout ll_merchant;
    /**
     * User id of the merchant's account, sent as uid to the transfer lookup. SellerName only sets
     * the title, and SellerId drives the details request.
     */
    private String id;
    private String SellerName;
    private String SellerId;
    /**
     * Holds the loading dialog created most recently. Each request overwrites it, and its
     * callbacks close whichever dialog the field holds at that moment.
     */
    private Dialog mWeiboDialog;
    /**
     * Login rows loaded from the local DAO in inintview. The transfer lookup reads the token at
     * index 0, so an empty table makes it throw IndexOutOfBoundsException.
     */
    private List<Login> loginbean;
    /**
     * Stays null until the details request succeeds. Opening the details screen before that passes
     * null, and DetailsActivity then leaves its fields empty.
     */
    private Seller.DataBean sellerdata;
    /**
     * getSellerDetails calls handleMessage on this handler directly instead of sending the
     * message. Case 1 therefore runs immediately inside that onSuccess callback rather than being
     * queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Seller seller = (Seller) msg.obj;
                    // Only the first entry of the returned list is kept, so an empty data list
                    // throws IndexOutOfBoundsException here. The dialog is closed after the
                    // picture load has been started.
                    sellerdata = seller.getData().get(0);
                    Glide.with(MerchantdetailsActivity.this).load(sellerdata.getShopHeadPic()).error(R.drawable.touxiang).into(img_hpic);
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_merchantdetails);
        //获取数据库数据
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            SellerName = intent.getStringExtra("SellerName");
            SellerId = intent.getStringExtra("SellerId");
        }
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("商圈");
        tv_header_title.setText("商户信息");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        tv_shoppingname = (TextView) findViewById(R.id.tv_shoppingname);
        img_hpic = (ImageView) findViewById(R.id.img_hpic);
        ll_transfer = (LinearLayout) findViewById(R.id.ll_transfer);
        ll_merchant = (LinearLayout) findViewById(R.id.ll_merchant);
        ll_transfer.setOnClickListener(this);
        ll_merchant.setOnClickListener(this);

        // SellerName comes from the Intent, so the name appears before the network call returns.
        tv_shoppingname.setText(SellerName);

        // Called after img_hpic is looked up, because the handler loads the picture into that view
        // when the response arrives.
        getSellerDetails();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.ll_transfer:
                getTransferUserInfo(id);
                break;
            case R.id.ll_merchant:
                // Forwards sellerdata as a Parcelable under the same "sellerdata" key that
                // DetailsActivity reads.
                Intent intent = new Intent(this,DetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("sellerdata",sellerdata);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
                default:
                    break;
        }
    }
    /**
     * 获取转账用户信息
     */
    private void getTransferUserInfo(String uid) {
        // Shown before posting. onFinished is empty, so each onSuccess, onError and onCancelled
        // branch closes the dialog itself.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        String url = "https://server.example/securtypay/api/user/getTransferUserInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", loginbean.get(0).getToken());

        Log.e("TAG", "扫码付款uid" + uid);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "扫码付款好友信息返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only a retcode of 2000 counts as success. Any other code shows the server's
                    // msg as a toast.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        CodeFriend codeFriend = gson.fromJson(result, CodeFriend.class);
                        Intent intent = new Intent(MerchantdetailsActivity.this, TransferaccountsActivity.class);
                        // Every extra reads element 0 of data, so the response must contain at
                        // least one user. fuid is the uid of that user.
                        intent.putExtra("img", codeFriend.getData().get(0).getHeadPic());
                        intent.putExtra("name", codeFriend.getData().get(0).getNickName());
                        intent.putExtra("number", codeFriend.getData().get(0).getUserName());
                        intent.putExtra("fuid", codeFriend.getData().get(0).getUid());
                        intent.putExtra("realName", codeFriend.getData().get(0).getRealName());
                        startActivity(intent);
                        // The dialog is closed only after the transfer screen has been started.
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else {
                        ToastUtils.showToast(MerchantdetailsActivity.this,msg);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or that lacks retcode or msg, ends up here. It only
                    // closes the dialog and shows the user no message.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }
        });


    }

    private void getSellerDetails() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://server.example/securtypay/api/seller/getSellerDetails";
        // Connect and read timeouts below are 60000 ms each, i.e. 60 seconds. The transfer lookup
        // sets neither.
        RequestParams params = new RequestParams(url);
        //设置连接超时
        params.setConnectTimeout(60000);
        //设置读取超时
        params.setReadTimeout(60000);

        params.addBodyParameter("sellerId", SellerId);
        Log.e("TAG", "商家id" + SellerId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取商户门面：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Same success rule as the transfer lookup. Any other retcode closes the
                    // dialog and shows msg.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        Seller seller = gson.fromJson(result, Seller.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = seller;
                        // Runs the handler's case 1 at once with the parsed Seller.
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(MerchantdetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else { // 其他错误

                    DialogUtils.closeDialog(mWeiboDialog);
                }
                // Whatever the error type, the dialog is closed and the same no-network toast is
                // shown.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(MerchantdetailsActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                // A cancelled request only logs and closes the dialog, with no toast.
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {
            }
        });


    }

}
