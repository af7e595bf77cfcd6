/*
 * Lets a user add a bank card by photographing it. The camera writes to tempFile, the image is
 * compressed and uploaded, the uploaded file name is posted to a scan endpoint, and the scanned
 * card number, type, bank name and bank number are kept in fields. The upload reply reaches the
 * activity through handler, which starts the scan request. The submit button posts the scanned
 * fields with the stored uid, the real name and the typed id card and phone, and closes the screen
 * when the server answers retcode 2000. inintview loads replacename before initlisteners reads it
 * to show a masked name.
 */
package com.selnelix.deliwallet.activity.yinhangka;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.bankcard;
import com.selnelix.deliwallet.bean.fileUpload;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PhotoUploadTask;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AddYinghangkaActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.btn_shezhiwancheng)
    Button btnWancheng;
    @Bind(R.id.et_shenfenzheng)
    EditText etShenfenzheng;
    @Bind(R.id.et_yuliuphone)
    EditText etYuliuphone;
    @Bind(R.id.et_username)
    TextView tvUsername;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.iv_tishi)
    ImageView ivTishi;
    @Bind(R.id.iv_xiangji)
    ImageView ivXingji;
    @Bind(R.id.header_view)
    View headerview;

    private String uid;
    /**
     * replacename holds the stored "realname" preference, or an empty string if it is unset. It is
     * masked for display but sent unmasked by addbank.
     */
    private String replacename;
    /**
     * number, type, bankname and bankno stay null until a scan in bankcard() returns retcode 2000.
     * addbank sends whatever they hold at the moment of submit.
     */
    private String number;
    private String type;
    private String bankname;
    private String bankno;
    private bankcard bankcards;
    /**
     * Set to the file name from the first entry of the upload reply, and posted as the pic
     * parameter of the scan request.
     */
    private String headImageUrl = "";

    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * The file name is computed once, when the activity object is built, so every capture during
     * this instance writes to the same external-storage path.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_addyinhangka);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        replacename = PrefUtils.getString(this, "realname", "");
        LogUtils.e("real_name" + replacename);
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        // Masks the name for display: "AB" becomes "*B", "ABC" becomes "A*C" and "ABCD" becomes
        // "A*CD", so only one character is hidden. Names shorter than two characters leave
        // tvUsername unchanged.
        if (replacename.length() == 2) {
            String realname = "*" + replacename.substring(1);
            tvUsername.setText(realname);
        } else {
            if (replacename.length() >= 3) {
                String realname = replacename.substring(0, 1) + "*" + replacename.substring(2);
                tvUsername.setText(realname);
            }
        }
        btnWancheng.setOnClickListener(this);
        ivXingji.setOnClickListener(this);
        ivTishi.setOnClickListener(this);
    }
    private void initHeaderView() {
        setHeaderTitle(headerview, "添加银行卡");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tishi:
                // dialogBuilder is final so that the button listener below can dismiss this same
                // instance. Tapping outside the dialog also closes it.
                final NiftyDialogBuilder dialogBuilder  = NiftyDialogBuilder.getInstance(this);
                  dialogBuilder.withTitle("持卡人说明")
                            .withTitleColor("#FFFFFF")
                            .withDividerColor("#A40135")
                            .withMessage("为保证账户资金安全,只能绑定认证用户本人的银行卡。")
                            .withMessageColor("#FFFFFF")
                            .withDialogColor("#A40135")
                            .withDuration(700)
                            .withEffect(Effectstype.RotateBottom )
                            .withButton1Text("知道了")
                            .isCancelableOnTouchOutside(true)
                            .setButton1Click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialogBuilder.dismiss();
                                }
                            })
                            .show();
                    break;

            case R.id.iv_xiangji:
                // 调用系统拍照
                Intent intents = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera app writes the full image to tempFile instead
                // of returning it in the result Intent. That is why onActivityResult reads the
                // file and ignores data.
                intents.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intents, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case R.id.btn_shezhiwancheng:
                addbank();
                break;
        }

    }

    // 使用系统当前日期加以调整作为照片的名称
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text. A name is therefore IMG_, then an eight-digit date, an
        // underscore, six time digits and .jpg, so two names made within the same second are
        // identical.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:
                try {
                    // The upload depends on tempFile being non-empty, not on resultCode. Any
                    // failure while decoding, compressing or starting the upload, including a null
                    // Bitmap from an unreadable file, lands in the catch and shows a toast.
                    if (tempFile.length() > 0) {
                        setPicToView();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastUtils.showToast(AddYinghangkaActivity.this, "图片处理失败,请重试");
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void startPhotoZoom(Uri uri, int size) {
        // Requests a square 1:1 crop of size by size pixels. Because return-data is false, the
        // cropped image is not placed in the result extras, and the result comes back under
        // PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    /**
     * 上传图片
     *
     * @throws Exception
     */
    public void setPicToView() throws Exception {
        Bitmap photo = BitmapFactory.decodeFile(tempFile.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG quality 25 shrinks the upload. The whole compressed image is held in memory and
        // wrapped as a stream for PhotoUploadTask.
        photo.compress(Bitmap.CompressFormat.JPEG, 25, baos);
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // PhotoUploadTask begins on start() and reports back through handler, where message 152
        // carries the server reply string.
        PhotoUploadTask task = new PhotoUploadTask("https://203.0.113.10:81//index.php?s=/Api/user/fileUpload", isBm, this, handler);
        task.start();
    }
    /*上传图片的handler*/
    private Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 152:// 上传数据完成的回调
                        String data = (String) msg.obj;
                        LogUtils.e("==============" + data);
                        fileUpload fileuploads = PhotoUploadTask.readReply(data);
                        // Stops the chain when the reply cannot be parsed or lists no files, so
                        // bankcard() is only called after a file name was returned.
                        if (fileuploads == null || fileuploads.getData() == null || fileuploads.getData().isEmpty()) {
                            ToastUtils.showToast(AddYinghangkaActivity.this, "图片上传失败,请重试");
                            break;
                        }
                        headImageUrl = fileuploads.getData().get(0).getFileName();
                        LogUtils.v("----------------" + headImageUrl);
                        bankcard();
                        handler.sendEmptyMessage(2);
                        break;
                }
            }
    };
    private void bankcard() {

        String url_bankcard = "https://203.0.113.10:81//index.php?s=/Api/user/scanbankcard";
        RequestParams params = new RequestParams(url_bankcard);
        params.addBodyParameter("pic", headImageUrl);
        // The reply is read twice: first as a JSONObject to get retcode, then, on 2000, whole
        // through Gson into the bankcard bean, whose data supplies the four card fields and the
        // number shown in tvNumber. A reply that is not valid JSON is only logged, with no toast.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("扫描银行卡" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code_status = object.getInt("retcode");
                    if (code_status == 2000) {
                        bankcards = new Gson().fromJson(result, bankcard.class);
                        number = bankcards.getData().getNumber();
                        type = bankcards.getData().getType();
                        bankname = bankcards.getData().getBankname();
                        bankno = bankcards.getData().getBankno();
                        tvNumber.setText(number);
                    } else {
                        ToastUtils.showToast(AddYinghangkaActivity.this, "银行卡识别失败,请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed scan request only shows a toast. The card fields keep whatever values
                // an earlier scan left.
                ToastUtils.showToast(AddYinghangkaActivity.this, "银行卡识别失败,请重试");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }
    //添加银行卡
    private void addbank(){
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/addbank/";
        String idcard = etShenfenzheng.getText().toString().trim();
        String yuliuphone = etYuliuphone.getText().toString().trim();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("bankcard", number);
        params.addBodyParameter("realname", replacename);
        params.addBodyParameter("idcard", idcard);
        params.addBodyParameter("mobile", yuliuphone);
        params.addBodyParameter("banktype", type);
        params.addBodyParameter("bankname", bankname);
        params.addBodyParameter("bankno", bankno);
        // showDialog opens the progress dialog that onSuccess and onError dismiss when the post
        // ends.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int code_msg = object.getInt("retcode");
                    String msg = object.getString("msg");
                    ToastUtils.showToast(AddYinghangkaActivity.this, msg);
                    // The server's msg is toasted for every reply that parses. Only retcode 2000
                    // closes the screen; any other code leaves the form open for correction and
                    // another submit.
                    if (code_msg == 2000) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
}
