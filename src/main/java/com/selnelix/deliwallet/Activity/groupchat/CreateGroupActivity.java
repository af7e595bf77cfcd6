/*
 * Lets the signed-in user create a group chat by posting a group name to a server endpoint.
 * Pressing the create button checks that the name field has text, then create() opens a loading
 * dialog and sends the name with the stored login token. A success reply is parsed and handed to
 * mHandler, which closes the dialog and finishes the screen. Any other reply, or an error, closes
 * the dialog and shows a toast instead.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.CreateGroup;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck, tv_header_title;
    private EditText et_groupname;
    private Button btn_create;
    /**
     * create() reads the token from the first of these stored login rows, so at least one stored
     * login must exist before the create button is pressed.
     */
    private List<Login> logbean;
    /**
     * Opened by create() and closed by whichever callback path ends the request.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_creategroup);
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的群组");
        tv_header_title.setText("创建群组");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        et_groupname = (EditText) findViewById(R.id.et_groupname);
        btn_create = (Button) findViewById(R.id.btn_create);
        btn_create.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_create:
                // An empty field shows a hint toast and sends nothing, so create() only runs when
                // some text was entered.
                if (et_groupname.getText().toString().isEmpty()) {
                    ToastUtils.showToast(this, "请输入群名称");
                } else {
                    create();
                }
                break;
        }
    }

    // Called directly from the request callback once the group was created
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CreateGroup obj = (CreateGroup) msg.obj;
                    // On the success path this closes the dialog that create() opened, and then
                    // the screen finishes.
                    DialogUtils.closeDialog(mWeiboDialog);
                    finish();
            }
        }
    };

    private void create() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String url = "https://demo.wallet.example/securtypay/api/rong/createGroup";
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", logbean.get(0).getToken());
        params.addBodyParameter("groupName", et_groupname.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "创建群组返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // retcode and msg are both read before the branch, so a reply missing either
                    // field throws JSONException and ends in the catch below with the generic
                    // failure toast.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // 2000 is the only retcode treated as success; any other value shows the
                    // server's msg and keeps the screen open for another try.
                    if (retcode == 2000) {
                        final CreateGroup group = new Gson().fromJson(result, CreateGroup.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = group;
                        // handleMessage is called directly rather than through sendMessage, so the
                        // handler runs at once, on the same thread as this callback.
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(CreateGroupActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(CreateGroupActivity.this, "创建群组失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request error shows the same generic failure toast as a parse error;
                // cancellation and completion add nothing.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(CreateGroupActivity.this, "创建群组失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
