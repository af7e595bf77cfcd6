/*
 * Lets the signed-in user add friends in three ways: opening a search screen, scanning a QR code,
 * or opening a nearby-people screen once a permission request succeeds. A scanned code is parsed
 * as a URI, and its uid query parameter is posted with the stored login token to a friend-info
 * endpoint. On retcode 2000 the reply is parsed into a CodeFriend and passed to the handler, which
 * opens the friend-add screen. The loading dialog field is opened by the request and closed by
 * whichever branch ends it. Both initlisteners and getFriendInfo read login row 0, so at least one
 * stored login is required.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.CodeFriend;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.permission.PermissionRequest;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddfriendsActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_left_banck;
    private TextView tv_left_banck, tv_header_title, myvipuser;
    private LinearLayout ll_app_Scan, ll_peoplenearby, addfriend;
    private List<Login> logbean;
    private Dialog mWeiboDialog;
    private PermissionRequest permissionRequest;
    /**
     * Message 1 carries a CodeFriend, and only the first entry of its data list is used, so an
     * empty list throws at get(0). The request callback calls handleMessage directly instead of
     * posting, so this runs on the callback's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CodeFriend codeFriend = (CodeFriend) msg.obj;
                    Intent intent = new Intent(AddfriendsActivity.this, FriendAddActivity.class);
                    intent.putExtra("img", codeFriend.getData().get(0).getHeadPic());
                    intent.putExtra("name", codeFriend.getData().get(0).getNickName());
                    intent.putExtra("number", codeFriend.getData().get(0).getUserName());
                    intent.putExtra("fuid", codeFriend.getData().get(0).getUid());
                    startActivity(intent);
                    // The dialog opened in getFriendInfo is closed only after the next screen has
                    // been started.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_addfriends);
        // Loads every stored login row; later code always reads element 0.
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("首页");
        tv_header_title.setText("添加好友");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        myvipuser = (TextView) findViewById(R.id.tv_myvipuser);
        // Throws if no login row is stored.
        myvipuser.setText("我的会员号:" + logbean.get(0).getMobile());

        ll_app_Scan = (LinearLayout) findViewById(R.id.ll_app_Scan);
        ll_peoplenearby = (LinearLayout) findViewById(R.id.ll_peoplenearby);
        addfriend = (LinearLayout) findViewById(R.id.ll_addfriend);
        addfriend.setOnClickListener(this);
        ll_app_Scan.setOnClickListener(this);
        ll_peoplenearby.setOnClickListener(this);


        // Built once here; a click on ll_peoplenearby calls request(), and only the success
        // callback opens the nearby-people screen.
        permissionRequest = new PermissionRequest(AddfriendsActivity.this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                Intent intent = new Intent(AddfriendsActivity.this, PeoplenearbyActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(AddfriendsActivity.this, "权限获取失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_addfriend:
                Intent intentsearch = new Intent(this, SearchActivity.class);
                startActivity(intentsearch);
                break;
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.ll_app_Scan:
                // The scan result comes back through onActivityResult, where IntentIntegrator
                // parses it.
                IntentIntegrator intentIntegrator = new IntentIntegrator(AddfriendsActivity.this);
                intentIntegrator.setBeepEnabled(true);
                intentIntegrator.setCaptureActivity(CustomCaptureActivity.class);
                intentIntegrator.initiateScan();

                break;
            case R.id.ll_peoplenearby:
                permissionRequest.request();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null for results that IntentIntegrator did not start, and those fall through to
        // super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled.
            if (result.getContents() == null) {
                ToastUtils.showToast(AddfriendsActivity.this, "取消扫描");
            } else {
                String codedata = result.getContents();

                Uri uri = Uri.parse(codedata);
                String uid = uri.isHierarchical() ? uri.getQueryParameter("uid") : null;
                if (DialogUtils.isNetworkConnected(this)) {
                    getFriendInfo(uid);
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void getFriendInfo(String uid) {
        // Kept in a field so the handler and every callback branch can close it.
        mWeiboDialog = DialogUtils.createLoadingDialog(AddfriendsActivity.this, "加载中...");
        String friendinfo = "https://demo.payapp.example/securtypay/api/user/getFriendInfo";

        RequestParams params = new RequestParams(friendinfo);
        // Allows 60000 ms, one minute, for both connecting and reading.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);

        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token", logbean.get(0).getToken());
        Log.e("TAG", "扫码uid" + uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "扫码好友信息返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 counts as success; any other code shows the server's msg
                    // and closes the dialog.
                    if (retcode == 2000) {
                        CodeFriend codeFriend = new Gson().fromJson(result, CodeFriend.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = codeFriend;
                        mHandler.handleMessage(msgs);
                    } else {
                        ToastUtils.showToast(AddfriendsActivity.this, msg);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    // Reached on malformed JSON or when the retcode or msg key is missing.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(AddfriendsActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failure: the dialog is closed and a load-failure toast is
                // shown.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(AddfriendsActivity.this, "加载失败");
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
