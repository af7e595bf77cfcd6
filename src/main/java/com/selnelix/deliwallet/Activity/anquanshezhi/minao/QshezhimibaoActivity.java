/*
 * Lets the user pick a question from a popup list and send it, with a typed answer and the stored
 * uid, to a server endpoint. inintview loads the layout, binds the views and reads uid and
 * issetpaypwd from preferences. initlisteners then routes clicks on the question row and on the
 * submit button to onClick. A retcode of 2000 in the JSON reply saves the question and a hash of
 * the answer locally, then closes the screen, opening ShiZhizhifuActivityone first when
 * issetpaypwd is "0".
 */
package com.selnelix.deliwallet.activity.anquanshezhi.minao;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.ShiZhizhifuActivityone;
import com.selnelix.deliwallet.adapter.LvPopAdapter;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QshezhimibaoActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.et_daan)
    EditText etDaan;
    @Bind(R.id.btn_shezhiwancheng)
    Button btnShezhiwancheng;

    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.tv_wenti)
    TextView tvWenti;

    @Bind(R.id.rl_wenti)
    RelativeLayout rlWenti;
    private TextView textView;
    private LvPopAdapter adapter;
    private ListView lv_popupWindow;
    private String uid;
    /**
     * Read once at startup. Only the value "0" sends the user on to ShiZhizhifuActivityone after a
     * successful save, and the default "" does not.
     */
    private String issetpaypwd;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_qushizhimibao);
        // Binding must follow setContentView, because the layout's views have to exist before
        // ButterKnife looks them up.
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        issetpaypwd = PrefUtils.getString(this, "issetpaypwd", "");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        rlWenti.setOnClickListener(this);
        btnShezhiwancheng.setOnClickListener(this);
    }

    private void initHeaderView() {
        setHeaderTitle(headerview,"设置密保问题");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void startactivity() {
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_shezhiwancheng:
                setMibao();
                break;
            case R.id.rl_wenti:
                showwentiPop();
                break;
        }
    }
    private void showwentiPop() {
        final View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowlayout, null);
        // The popup takes the measured width of the question row so the list lines up under it. It
        // opens from that row's click, so the row has already been measured.
        final PopupWindow window = new PopupWindow(view,
                rlWenti.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        lv_popupWindow = (ListView) view.findViewById(R.id.lv_popupWindow);
        String[] stringArray = getResources().getStringArray(R.array.nibaowenti);
        adapter = new LvPopAdapter(this, stringArray);
        lv_popupWindow.setAdapter(adapter);

        lv_popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Treats the row's first child as the TextView that holds the question, so the
                // LvPopAdapter item layout must put its text there. tvWenti then shows that text,
                // and it later becomes the submitted question.
                textView = (TextView) ((ViewGroup)view).getChildAt(0);
                tvWenti.setText(textView.getText());
                window.dismiss();
            }
        });
        // A focusable popup receives input while shown, including the back key.
        window.setFocusable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //下拉从上往下
        int[] location = new int[2];
        rlWenti.getLocationOnScreen(location);  //获取rlWenti的位置
        // Opens directly below rlWenti with no offset.
        window.showAsDropDown(rlWenti,0,0);
    }

    private void setMibao() {

        String url = "https://203.0.113.10:81//index.php?s=/Api/user/setpwdprotect";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",uid);
        // The question sent is whatever text tvWenti currently holds.
        params.addBodyParameter("question",tvWenti.getText().toString());
        params.addBodyParameter("answer",etDaan.getText().toString().trim());
        params.addBodyParameter("sign","");
        // The dialog is dismissed at the start of onSuccess, before parsing, and in onError, so a
        // parse failure does not leave it on screen.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("设置密保"+result);
                dismissDialog();
                try {
                    JSONObject json = new JSONObject(result);
                    int retcode = json.getInt("retcode");
                    String msg = json.getString("msg");
                    // Any retcode other than 2000 shows the server's msg and changes no stored
                    // state.
                    if (retcode != 2000){
                        ToastUtils.showToast(QshezhimibaoActivity.this,msg);
                    }
                    if (retcode == 2000){
                        //保存设置密保的状态
                        PrefUtils.setString(QshezhimibaoActivity.this,"issetquestion","1");
                        PrefUtils.setString(QshezhimibaoActivity.this,"question",tvWenti.getText().toString());
                        // Only a hash of the answer is stored. XGmibaowenti later checks typed
                        // answers against it with PrefUtils.matchesHash.
                        PrefUtils.setString(QshezhimibaoActivity.this,"answer",PrefUtils.hash(etDaan.getText().toString()));

                        ToastUtils.showToast(QshezhimibaoActivity.this,msg);
                        // When issetpaypwd is "0", ShiZhizhifuActivityone opens before this screen
                        // closes; any other value just closes it.
                        if (issetpaypwd.equals("0")){
                            Intent intent = new Intent(QshezhimibaoActivity.this, ShiZhizhifuActivityone.class);
                            startActivity(intent);
                            finish();
                        }
                        finish();

                    }

                } catch (JSONException e) {
                    // A malformed reply, or one missing the retcode or msg key, is only logged,
                    // and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(QshezhimibaoActivity.this,"设置失败，请检查网络");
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
