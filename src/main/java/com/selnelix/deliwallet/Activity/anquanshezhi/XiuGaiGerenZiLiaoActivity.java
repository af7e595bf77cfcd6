/*
 * Screen for viewing and editing the signed-in user's profile. inintview reads uid from
 * preferences and posts a profile request, and LoadUserinfoCallback fills the form from the reply.
 * The avatar flow runs from the photo dialog to the camera or gallery, then to a square crop in
 * onActivityResult, then to a JPEG upload by PhotoUploadTask, whose reply UploadHandler stores in
 * headImageUrl and displays. The region comes back through onNewIntent into namep, namecity and
 * namecounty. Saving turns the sex label into a code and posts all of these fields together, so
 * headImageUrl and the region names must be set earlier in the same session for those values to be
 * sent.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.selnelix.deliwallet.activity.three.ProvinceActivity;
import com.selnelix.deliwallet.bean.Userinfo;
import com.selnelix.deliwallet.bean.fileUpload;
import com.selnelix.deliwallet.utils.BitmapUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PhotoUploadTask;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.ImageSettingBottomDialog;
import com.selnelix.deliwallet.view.ImageSettingBottomDialog.OnOKClickListener;
import com.selnelix.deliwallet.view.RoundAngleImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XiuGaiGerenZiLiaoActivity extends BaseActivity implements OnClickListener {
    /**
     * These three request codes equal the literals 1, 2 and 3 that the photo listener,
     * startPhotoZoom and onActivityResult actually use, so any change must be made in all of those
     * places together.
     */
    private static final int PHOTO_REQUEST_CUT = 3;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    @Bind(R.id.btn_baocunxiugai)
    Button btnBaocunxiugai;
    @Bind(R.id.et_nicheng)
    EditText etNicheng;
    @Bind(R.id.et_xingbie)
    EditText etXingbie;
    @Bind(R.id.et_youxiangdizhi)
    EditText etYuouxiangdizhi;
    private String head_pic;
    /**
     * Stays empty until an upload in this session succeeds. Both the big-image viewer and the save
     * request read it.
     */
    private String headImageUrl = "";
    @Bind(R.id.header_title)
    View headerView;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * activity. That is the main thread, so UploadHandler can update views directly.
     */
    private Handler handler = new UploadHandler();
    private String namecity;
    private String namecounty;
    private String namep;
    private String nicheng;
    @Bind(R.id.rl_suozaidiqu)
    RelativeLayout rlSouzaidiqu;
    @Bind(R.id.rl_zhanghutouxiang)
    RelativeLayout rlZhanghaotouxiang;
    @Bind(R.id.roundimage)
    RoundAngleImageView roundimage;
    /**
     * getPhotoFileName is evaluated once, when the activity is constructed, so a single file named
     * IMG_ plus date and time digits plus .jpg is the camera's target for this screen.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    @Bind(R.id.tv_xuanzediqu)
    TextView tvXuanzediqu;
    @Bind(R.id.tv_zhanghao)
    TextView tvZhanghao;
    private String uid;
    private String xingbie;
    private String youxiangdizhi;

    class BackClickListener implements OnClickListener {
        BackClickListener() {
        }

        public void onClick(View view) {
            XiuGaiGerenZiLiaoActivity.this.finish();
        }
    }

    class UploadHandler extends Handler {
        UploadHandler() {
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Upload response from PhotoUploadTask
                case 152:
                    // The reply arrives as a raw JSON string. readReply parses it into a
                    // fileUpload object.
                    String json = (String) msg.obj;
                    LogUtils.e("==============" + json);
                    fileUpload mfileUpload = PhotoUploadTask.readReply(json);
                    // A null result, missing data or an empty list is each treated as a failed
                    // upload. Otherwise only the first entry's file name is kept.
                    if (mfileUpload == null || mfileUpload.getData() == null || mfileUpload.getData().isEmpty()) {
                        ToastUtils.showToast(XiuGaiGerenZiLiaoActivity.this, "上传失败");
                        return;
                    }
                    XiuGaiGerenZiLiaoActivity.this.headImageUrl = mfileUpload.getData().get(0).getFileName();
                    Glide.with(XiuGaiGerenZiLiaoActivity.this).load("https://203.0.113.10:81/" + XiuGaiGerenZiLiaoActivity.this.headImageUrl).into(XiuGaiGerenZiLiaoActivity.this.roundimage);
                    XiuGaiGerenZiLiaoActivity.this.handler.sendEmptyMessage(2);
                    return;
                default:
                    return;
            }
        }
    }

    class UpdateUserinfoCallback implements CommonCallback<String> {
        UpdateUserinfoCallback() {
        }

        public void onSuccess(String result) {
            LogUtils.v("更新资料" + result);
            // Closes the progress dialog that updateUserinfo opened, before the reply is even
            // parsed.
            XiuGaiGerenZiLiaoActivity.this.dismissDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                int retcode = jsonObject.getInt("retcode");
                String msg = jsonObject.getString("msg");
                // A retcode of 2000 shows the server message and closes the screen. For 4001 and
                // 4000 only the message is shown, and any other code produces no feedback.
                if (retcode == 2000) {
                    ToastUtils.showToast(XiuGaiGerenZiLiaoActivity.this, msg);
                    XiuGaiGerenZiLiaoActivity.this.finish();
                } else if (retcode == 4001) {
                    ToastUtils.showToast(XiuGaiGerenZiLiaoActivity.this, msg);
                } else if (retcode == 4000) {
                    ToastUtils.showToast(XiuGaiGerenZiLiaoActivity.this, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onError(Throwable ex, boolean isOnCallback) {
            // Also closes the dialog on failure, so the progress indicator does not stay up after
            // a network error.
            XiuGaiGerenZiLiaoActivity.this.dismissDialog();
        }

        public void onCancelled(CancelledException cex) {
        }

        public void onFinished() {
        }
    }

    class LoadUserinfoCallback implements CommonCallback<String> {
        LoadUserinfoCallback() {
        }

        public void onSuccess(String result) {
            LogUtils.v("获取我的界面信息" + result);
            try {
                // Only when retcode is 2000 is the full reply mapped through Gson onto Userinfo.
                // Any other code leaves the form untouched.
                if (new JSONObject(result).getInt("retcode") == 2000) {
                    Userinfo userinfo = new Gson().fromJson(result, Userinfo.class);
                    XiuGaiGerenZiLiaoActivity.this.head_pic = (String) userinfo.getData().getHead_pic();
                    String mobile = userinfo.getData().getMobile();
                    String nickname = (String) userinfo.getData().getNickname();
                    String sex = userinfo.getData().getSex();
                    String diqu = (String) userinfo.getData().getDiqu();
                    String email = userinfo.getData().getEmail();
                    // Before display, missing or empty values get placeholder text. A sex code of
                    // "0" or "1" shows the first label and "2" shows the second.
                    if (nickname == null) {
                        nickname = "昵称";
                    }
                    if ("0".equals(sex) || "1".equals(sex)) {
                        sex = "男";
                    } else if ("2".equals(sex)) {
                        sex = "女";
                    }
                    if ("".equals(email)) {
                        email = "请填写用户邮箱";
                    }
                    // "nullnullnull" is what concatenating three null region names produces, and
                    // updateUserinfo sends exactly that string as diqu when no region was picked.
                    if ("nullnullnull".equals(diqu)) {
                        diqu = "请选择用户地址";
                    }
                    XiuGaiGerenZiLiaoActivity.this.etYuouxiangdizhi.setText(email);
                    XiuGaiGerenZiLiaoActivity.this.tvXuanzediqu.setText(diqu);
                    XiuGaiGerenZiLiaoActivity.this.etXingbie.setText(sex);
                    XiuGaiGerenZiLiaoActivity.this.tvZhanghao.setText(mobile);
                    XiuGaiGerenZiLiaoActivity.this.etNicheng.setText(nickname);
                    // If the stored path fails to load, Glide shows R.mipmap.pesonal as the
                    // fallback image.
                    Glide.with(XiuGaiGerenZiLiaoActivity.this).load("https://203.0.113.10:81/" + XiuGaiGerenZiLiaoActivity.this.head_pic).error(R.mipmap.pesonal).into(XiuGaiGerenZiLiaoActivity.this.roundimage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void onError(Throwable ex, boolean isOnCallback) {
            ToastUtils.showToast(XiuGaiGerenZiLiaoActivity.this, "获取用户信息失败");
        }

        public void onCancelled(CancelledException cex) {
        }

        public void onFinished() {
        }
    }

    class PhotoOptionClickListener implements OnOKClickListener {
        private final ImageSettingBottomDialog dialog;

        PhotoOptionClickListener(ImageSettingBottomDialog dialog) {
            this.dialog = dialog;
        }

        public void onOKClick(View v) {
            switch (v.getId()) {
                case R.id.btn_0:
                    // state is set to 1 before leaving for the camera or gallery, and every branch
                    // of onActivityResult sets it back to 0.
                    XiuGaiGerenZiLiaoActivity.this.state = 1;
                    dialog.dismiss();
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Because the camera writes into tempFile, onActivityResult crops from
                    // tempFile rather than from the returned intent.
                    intent.putExtra("output", Uri.fromFile(XiuGaiGerenZiLiaoActivity.this.tempFile));
                    XiuGaiGerenZiLiaoActivity.this.startActivityForResult(intent, 1);
                    return;
                case R.id.btn_1:
                    XiuGaiGerenZiLiaoActivity.this.state = 1;
                    dialog.dismiss();
                    // The gallery pick returns the chosen image's Uri in data, and case 2 of
                    // onActivityResult passes that on to the crop.
                    Intent photo = new Intent("android.intent.action.PICK", null);
                    photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    XiuGaiGerenZiLiaoActivity.this.startActivityForResult(photo, 2);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Order matters here: the layout must be set before ButterKnife.bind, and uid must be read
     * before loadUserinfo posts it.
     */
    protected void inintview() {
        setContentView(R.layout.activity_xiugaigrzl);
        ButterKnife.bind(this);
        this.uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();
        loadUserinfo();
    }

    private void initHeaderView() {
        setHeaderTitle(this.headerView, "修改个人资料");
        setHeaderImage(this.headerView, R.mipmap.zuola, Constant.Position.LEFT, new BackClickListener());
    }

    protected void initlisteners() {
        this.rlZhanghaotouxiang.setOnClickListener(this);
        this.rlSouzaidiqu.setOnClickListener(this);
        this.btnBaocunxiugai.setOnClickListener(this);
        this.roundimage.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_zhanghutouxiang:
                showphoto();
                return;
            case R.id.roundimage:
                Intent intentbig = new Intent(this, BigImageActivity.class);
                // Shows the freshly uploaded image if there is one, otherwise the path loaded from
                // the server.
                intentbig.putExtra("headImageUrl", TextUtils.isEmpty(this.headImageUrl) ? this.head_pic : this.headImageUrl);
                LogUtils.e(this.headImageUrl + "路径");
                startActivity(intentbig);
                return;
            case R.id.rl_suozaidiqu:
                startActivity(new Intent(this, ProvinceActivity.class));
                return;
            case R.id.btn_baocunxiugai:
                // All three fields are trimmed, and the sex text must exactly match one of the two
                // labels. It is rewritten to "1" or "2", matching the codes LoadUserinfoCallback
                // displays. Any other text returns without saving and without feedback.
                this.nicheng = this.etNicheng.getText().toString().trim();
                this.xingbie = this.etXingbie.getText().toString().trim();
                this.youxiangdizhi = this.etYuouxiangdizhi.getText().toString().trim();
                if (this.xingbie.equals("男")) {
                    this.xingbie = "1";
                    updateUserinfo();
                    return;
                } else if (this.xingbie.equals("女")) {
                    this.xingbie = "2";
                    updateUserinfo();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    private void showphoto() {
        // The listener is attached after show, and it keeps the dialog so that each option can
        // dismiss it.
        final ImageSettingBottomDialog dialog = new ImageSettingBottomDialog(this);
        dialog.show();
        dialog.setOnOKClickListener(new PhotoOptionClickListener(dialog));
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' in the pattern is a literal, so the name is IMG_, then the yyyyMMdd
        // date, then HHmmss, then .jpg.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(date) + ".jpg";
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                this.state = 0;
                // The crop starts only on RESULT_OK. Cancelling the camera leaves tempFile unused.
                if (resultCode == RESULT_OK) {
                    startPhotoZoom(Uri.fromFile(this.tempFile), 150);
                }
                break;
            case 2:
                this.state = 0;
                // A null data means the pick was cancelled, so there is no crop.
                if (data != null) {
                    startPhotoZoom(data.getData(), 150);
                    break;
                }
                break;
            case 3:
                this.state = 0;
                if (data != null) {
                    // Any exception while decoding or compressing the cropped bitmap is reported
                    // as a failed upload.
                    try {
                        setPicToView(data);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(this, "上传失败");
                        break;
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the image at picpath through BitmapUtils, encodes it as JPEG at quality 75 and
     * starts an upload whose reply goes to handler.
     */
    private void setPivToView(String picpath) {
        Bitmap photo = BitmapUtils.getImage(picpath);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
        ByteArrayInputStream is = new ByteArrayInputStream(stream.toByteArray());
        PhotoUploadTask put = new PhotoUploadTask("https://203.0.113.10:81//index.php?s=/Api/user/fileUpload", is, this, this.handler);
        put.start();
    }

    /**
     * Reads the cropped bitmap that startPhotoZoom asked to receive inline under the "data" key.
     * It is compressed, encoded as JPEG at quality 75 and uploaded on a PhotoUploadTask. With no
     * extras, nothing is uploaded.
     */
    public void setPicToView(Intent picToView) throws Exception {
        Bundle extras = picToView.getExtras();
        if (extras != null) {
            Bitmap photo = (Bitmap) extras.getParcelable("data");
            Bitmap bitmap = BitmapUtils.compressImage(photo);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            ByteArrayInputStream is = new ByteArrayInputStream(stream.toByteArray());
            new PhotoUploadTask("https://203.0.113.10:81//index.php?s=/Api/user/fileUpload", is, this, this.handler).start();
        }
    }

    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // aspectX and aspectY of 1 fix a square frame, and outputX and outputY equal size, so the
        // 150 passed by onActivityResult yields 150 by 150 pixels. return-data true puts that
        // bitmap into the result extras.
        intent.putExtra("crop", false);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The id extras are read but not stored. Only the three region names are kept for display
        // and saving.
        intent.getStringExtra("id");
        this.namep = intent.getStringExtra("namep");
        intent.getStringExtra("idcity");
        this.namecity = intent.getStringExtra("namecity");
        intent.getStringExtra("idcounty");
        this.namecounty = intent.getStringExtra("namecounty");
        LogUtils.v(this.namep + this.namecity + this.namecounty);
        // The selection is shown as province-city-county only when all three names are non-empty.
        // Otherwise the placeholder text is restored.
        if (TextUtils.isEmpty(this.namep) || TextUtils.isEmpty(this.namecity) || TextUtils.isEmpty(this.namecounty)) {
            this.tvXuanzediqu.setText("请选择用户地址");
        } else {
            this.tvXuanzediqu.setText(this.namep + "-" + this.namecity + "-" + this.namecounty);
        }
    }

    private void updateUserinfo() {
        // The body sends headImageUrl, which is empty unless an upload succeeded, and region names
        // that stay null unless onNewIntent delivered them. diqu is the three names joined with no
        // separator, while province, city and district are sent separately.
        RequestParams params = new RequestParams("https://203.0.113.10:81//index.php?s=/Api/user/updateuserinfo");
        LogUtils.v(this.headImageUrl);
        params.addBodyParameter("uid", this.uid);
        params.addBodyParameter("head_pic", this.headImageUrl);
        params.addBodyParameter("nickname", this.nicheng);
        params.addBodyParameter("sex", this.xingbie);
        LogUtils.v("xingbie" + this.xingbie);
        params.addBodyParameter("email", this.youxiangdizhi);
        params.addBodyParameter("diqu", this.namep + this.namecity + this.namecounty);
        params.addBodyParameter("province", this.namep);
        params.addBodyParameter("city", this.namecity);
        params.addBodyParameter("district", this.namecounty);
        // The dialog is shown before the request starts. Both onSuccess and onError of
        // UpdateUserinfoCallback close it.
        showDialog();
        x.http().post(params, new UpdateUserinfoCallback());
    }

    private void loadUserinfo() {
        RequestParams params = new RequestParams("https://203.0.113.10:81//index.php?s=/Api/user/myuserinfo");
        params.addBodyParameter("uid", this.uid);
        // The request carries uid and an empty sign. The reply is handled by LoadUserinfoCallback.
        params.addBodyParameter("sign", "");
        x.http().post(params, new LoadUserinfoCallback());
    }
}
