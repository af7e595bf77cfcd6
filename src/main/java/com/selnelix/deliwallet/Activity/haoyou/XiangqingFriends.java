/*
 * Shows one friend's details and offers chat and deletion. inintview binds views, builds the
 * header, and reads the uid preference and the SortModel passed under the key dataBean;
 * initlisteners then fills name, number and avatar from that model. The header's right image opens
 * a bottom sheet whose delete entry posts the friend record's zzid to the server and closes the
 * screen on success. The message button opens a private chat keyed by the friend's mobile number.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.RoundAngleImageView;
import com.selnelix.deliwallet.view.SortModel;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XiangqingFriends  extends BaseActivity implements View.OnClickListener
{
    @Bind(R.id.riv_image)
    RoundAngleImageView rivImage;
    @Bind(R.id.tv_shname)
    TextView tvShname;
    @Bind(R.id.ivpu)
    ImageView ivpu;
    @Bind(R.id.tv_juli)
    TextView tvJuli;
    @Bind(R.id.tv_beizhu)
    TextView tvBeizhu;
    @Bind(R.id.iv1)
    ImageView iv1;
    @Bind(R.id.iv2)
    ImageView iv2;
    @Bind(R.id.rl_qingkong)
    RelativeLayout rlQingkong;
    @Bind(R.id.btn_faxiaoxi)
    Button btnFaxiaoxi;
    @Bind(R.id.header_layout)
    View Headerview;
    private String uid;
    private SortModel dataBean;

    @Override
    protected void inintview()
    {
        setContentView(R.layout.activity_xianqqing);
        ButterKnife.bind(this);
        initHeaderView();
uid = PrefUtils.getString(this, "uid", "");
        Intent intent = getIntent();
        // getExtras() and the dataBean extra must both be present: the caller has to put a
        // Serializable SortModel under that key, since initlisteners and the delete request read
        // dataBean without a check.
        dataBean = (SortModel) intent.getExtras().getSerializable("dataBean");

    }

    @Override
    protected void initlisteners()
    {
        tvShname.setText(dataBean.getNickname());
        tvJuli.setText(dataBean.getMobile());
        // The placeholder mipmap shows while the avatar loads.
        Glide.with(this).load(dataBean.getImage()).placeholder(R.mipmap.pesonal).into(rivImage);
        btnFaxiaoxi.setOnClickListener(this);
        rlQingkong.setOnClickListener(this);
    }

    private void initHeaderView()
    {
        setHeaderTitle(Headerview, "好友详情");
        // The left header image closes the screen; the right one opens the action sheet below.
        setHeaderImage(Headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeaderImage(Headerview, R.mipmap.sangedian, Constant.Position.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogBottom();

            }
        });
    }

    private Dialog dialog;
    private View inflate;

    /**
     * Each call builds a new Dialog and overwrites the dialog field, so dismiss calls act on the
     * most recently shown sheet.
     */
    private void showDialogBottom()
    {
        dialog=new Dialog(this,R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.deldialog_layout, null);
        //初始化控件
        TextView tv_lahei=(TextView) inflate.findViewById(R.id.tv_lahei);
        TextView tv_dele=(TextView) inflate.findViewById(R.id.tv_dele);
        TextView tv_quxiao=(TextView) inflate.findViewById(R.id.tv_quxiao);
        // The three sheet entries route to this activity's onClick, which handles them by id
        // alongside the message button.
        tv_lahei.setOnClickListener(this);
        tv_dele.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);

        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow=dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y=30;//窗体底部距离屏幕底部的距离
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_faxiaoxi:
                // The chat starts only when RongIM.getInstance() is non-null; the friend's mobile
                // number serves as the target id and the nickname as the title.
                if (RongIM.getInstance() != null) {
                //开启私聊界面
                RongIM.getInstance().startPrivateChat(this, dataBean.getMobile(),dataBean.getNickname());
                }
                break;
            case R.id.tv_dele:
                DeleteFriend();
                break;
            case R.id.tv_quxiao:
                dialog.dismiss();
                break;
        }
    }

    private void DeleteFriend() {
        String api="/index.php?s=/Api/friend/DeleteFriend";

        String url= "https://203.0.113.1:81/"+api;

        RequestParams requestParams = new RequestParams(url);
        // The server identifies the friendship by the zzid from the passed model, not by uid or
        // mobile.
        requestParams.addBodyParameter("zzid",dataBean.getZzid());

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("删除好友"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // retcode and msg are both required; a missing key throws JSONException, and
                    // the sheet then stays open with no toast. Any code except 2000 only shows the
                    // server's msg, while 2000 dismisses the sheet, shows msg and finishes the
                    // screen.
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");

                    if (retcode!=2000){
                        ToastUtils.showToast(XiangqingFriends.this,msg);
                    }
                    if (retcode==2000){
                        dialog.dismiss();
                        ToastUtils.showToast(XiangqingFriends.this,msg);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.v("删除好友失败"+ex);
                ToastUtils.showToast(XiangqingFriends.this,"删除好友失败");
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
