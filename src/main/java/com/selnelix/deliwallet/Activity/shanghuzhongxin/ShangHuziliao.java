/*
 * Lets a user fill in merchant details and submit them for review, with the allowed actions gated
 * by a status passed in the launching intent. Text values come back from ShanghuziliaoTo1 under
 * request codes 1, 2, 3 and 5, and the type comes from a popup list. Seven images each go through
 * a camera or gallery pick, a 150-pixel square crop and a JPEG upload, and the reply is routed by
 * type into one path field and one image view. The button label set in inintview is shared state:
 * onClick compares it to decide whether taps do anything, and addshoper posts all the collected
 * values in one request.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.LvPopAdapter;
import com.selnelix.deliwallet.bean.fileUpload;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PhotoUploadTask;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.ImageSettingBottomDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShangHuziliao extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_jingyinfanwei)
    TextView tv_jingyinfanwei;
    @Bind(R.id.tv_mingcheng)
    TextView tvmingcheng;
    @Bind(R.id.tv_shanghuleixing)
    TextView tv_shanghuleixing;
    @Bind(R.id.tv_danweimincheng)
    TextView tv_danweimincheng;
    @Bind(R.id.tv_soushudiqu)
    TextView tv_soushudiqu;
    @Bind(R.id.rl_jingyingfanwei)
    RelativeLayout rlJingyingfanwei;
    @Bind(R.id.rl_shanghuleixing)
    RelativeLayout rlShanghuleixing;
    @Bind(R.id.rl_suoshudiqu)
    RelativeLayout rlSuoshudiqu;
    @Bind(R.id.rl_shtouxiang)
    RelativeLayout rlshtouxiang;
    @Bind(R.id.rl_yinyezhizhao)
    RelativeLayout rlyinyezhizhao;
    @Bind(R.id.rl_yinyezhizhaoyuanjian)
    RelativeLayout rlyinyezhizhaoyuanjian;
    @Bind(R.id.rl_zhengmiantouxiang)
    RelativeLayout rlzhenmiantouxiang;
    @Bind(R.id.rl_benrenshenfenzheng)
    RelativeLayout benrenshenfenzheng;
    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.rl_fanmiantouxiang)
    RelativeLayout rlfanmiantouxiang;
    @Bind(R.id.rl_danweimingcheng)
    RelativeLayout rlDanweimingcheng;
    @Bind(R.id.rl_shmingcheng)
    RelativeLayout rlShmingcheng;
    @Bind(R.id.btn_shenqing)
    Button btnshengqing;
    //返回图片地址后
    private String headImageUrl = "";
    //所得图片的URL
    private String shopheadpic;
    //身份证图片url
    private String sfzfront;
    /**
     * Like shopheadpic and sfzfront, sfzback, sfzhand, yyzzcode, yyzzyj and otherzj stay null
     * until the matching upload succeeds. addshoper sends them as they stand.
     */
    private String sfzback;
    private String sfzhand;
    private String yyzzcode;
    private String yyzzyj;
    private String otherzj;
    //上传type
    private int type = 0;
    //商户名称
    private String shanghu;
    /**
     * Holds the raw shanghu extra, used only for the approval check in inintview. The name the
     * user types is kept in shanghu instead.
     */
    private String shanghu1;
    //单位名称
    private String danwei;
    //所在地区
    private String diqu;
    //商户类型
    private String leixing;
    //经营范围
    private String jingyinfanwei;
    /**
     * lv_popupWindow, adapter and textView are replaced on every showshtypePop call and are read
     * nowhere else.
     */
    private ListView lv_popupWindow;
    private LvPopAdapter adapter;
    private TextView textView;
    /**
     * Read from preferences in inintview and sent as user_id. It is an empty string when no uid is
     * stored.
     */
    private String uid;
    @Bind(R.id.rl_qita)
    RelativeLayout rlqita;
    @Bind(R.id.iv_qita)
    ImageView ivqita;

    /**
     * These codes, 800 to 802, sit well apart from the 1, 2, 3 and 5 used for the text editors.
     * That lets the single switch in onActivityResult tell every return apart.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 800;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 801;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 802;// 结果
    /**
     * The name is fixed once, when the activity instance is constructed, so every camera shot
     * taken during this screen's life writes to the same file. For example, construction at
     * 14:05:09 gives a name ending in _140509.jpg on external storage.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

    @Bind(R.id.iv_yingyezhizhaoyuanjian)
    ImageView ivyingyezhizhaoyuanjian;
    @Bind(R.id.iv_zhengmian)
    ImageView ivzhengmian;
    @Bind(R.id.iv_benren)
    ImageView ivbenren;
    @Bind(R.id.tv_fangmian)
    ImageView ivfanmian;
    @Bind(R.id.iv_touxiang)
    ImageView ivtouxiang;
    @Bind(R.id.iv_yingyezhizhao)
    ImageView ivYingyezhizhao;


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the UI thread. Messages sent through it by PhotoUploadTask are therefore handled
     * where the image views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 152 is acted on, and its obj is read as the server's reply text.
            switch (msg.what) {
                case 152:
                    //服务器返回值
                    String url = (String) msg.obj;
                    LogUtils.e("==============" + url);
                    //解析json
                    fileUpload fu = PhotoUploadTask.readReply(url);
                    // If the file list is missing or empty, the user sees a failure toast and
                    // every stored path and image stays as it was.
                    if (fu == null || fu.getData() == null || fu.getData().isEmpty()) {
                        ToastUtils.showToast(ShangHuziliao.this, "上传失败");
                        break;
                    }
                    // Only the first returned file name is used. It is kept in headImageUrl, then
                    // copied into the path field that type selects.
                    headImageUrl = fu.getData().get(0).getFileName();
                    // onClick sets type just before the picker opens, so the reply is routed to
                    // the row the user tapped. For example, tapping rl_zhengmiantouxiang sets 3,
                    // and the reply fills ivzhengmian and sfzfront. With type 0 no case matches,
                    // and only headImageUrl changes. type is a single shared field, so it always
                    // reflects the most recent row tapped when the reply arrives.
                    switch (type) {
                        case 1:
                            //显示头像
                            x.image().bind(ivtouxiang, "https://203.0.113.10:81/" + headImageUrl);//显示图片
                            shopheadpic = headImageUrl;
                            break;
                        case 2:
                            //营业执照
                            x.image().bind(ivYingyezhizhao, "https://203.0.113.10:81/" + headImageUrl);//显示图片
                            yyzzcode = headImageUrl;
                            break;
                        case 3:
                            //身份证正面
                            x.image().bind(ivzhengmian, "https://203.0.113.10:81/" + headImageUrl);//显示图片
                            sfzfront = headImageUrl;
                            break;
                        case 4:
                            //身份证反面
                            x.image().bind(ivfanmian, "https://203.0.113.10:81/" + headImageUrl);//显示图片
                            sfzback = headImageUrl;
                            break;
                        case 5:
                            //本人手持
                            x.image().bind(ivbenren, "https://203.0.113.10:81/" + headImageUrl);//显示图片
                            sfzhand = headImageUrl;
                            break;
                        case 6:
                            //营业执照原件
                            x.image().bind(ivyingyezhizhaoyuanjian, "https://203.0.113.10:81/" + headImageUrl);//显示图片
                            yyzzyj = headImageUrl;
                            break;
                        case 7:
                            //其它证件
                            x.image().bind(ivqita, "https://203.0.113.10:81/" + headImageUrl);//显示图片
                            otherzj = headImageUrl;
                            break;
                    }
                    handler.sendEmptyMessage(2);
                    break;
            }
        }

    };

    @Override
    protected void inintview() {
        // The layout must be set before ButterKnife.bind, which looks up every annotated view and
        // fails if any id is missing.
        setContentView(R.layout.activity_shanghu);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();

        //判断是否为101/102    101正在审核,不能修改资料
        Intent intent = getIntent();
        // renzheng 101 disables the button and shows the under-review label, while 102 keeps it
        // enabled and shows the retry label. onClick later compares against these exact strings,
        // so a changed label here must be changed there as well.
        String renzheng = intent.getStringExtra("renzheng");
        if ("101".equals(renzheng)) {
            btnshengqing.setText("正在审核您提交的认证!");
            btnshengqing.setEnabled(false);
            btnshengqing.setBackgroundResource(R.mipmap.hui);
        } else if ("102".equals(renzheng)) {
            btnshengqing.setText("认证失败,请重新认证!");
            btnshengqing.setBackgroundResource(R.mipmap.hong);
        }

        //判断商户资料是否已审核通过
        shanghu1 = intent.getStringExtra("shanghu");
        if (!TextUtils.isEmpty(shanghu1)) {
            if (shanghu1.equals("审核通过")) {
                //审核通过,按钮置灰
                btnshengqing.setText("审核通过");
                btnshengqing.setBackgroundResource(R.mipmap.hui);

            }
        }
    }

    /**
     * Every editable row and the submit button share this activity as their listener. onClick then
     * uses the button label to decide whether a tap has any effect.
     */
    @Override
    protected void initlisteners() {
        rlshtouxiang.setOnClickListener(this);
        rlzhenmiantouxiang.setOnClickListener(this);
        rlfanmiantouxiang.setOnClickListener(this);
        benrenshenfenzheng.setOnClickListener(this);
        rlShmingcheng.setOnClickListener(this);
        rlDanweimingcheng.setOnClickListener(this);
        rlqita.setOnClickListener(this);
        rlShanghuleixing.setOnClickListener(this);
        rlSuoshudiqu.setOnClickListener(this);
        rlJingyingfanwei.setOnClickListener(this);
        rlyinyezhizhao.setOnClickListener(this);
        rlyinyezhizhaoyuanjian.setOnClickListener(this);
        btnshengqing.setOnClickListener(this);

    }

    /**
     * 设置头布局内容
     */
    private void initHeaderView() {
        setHeaderTitle(headerView, "商户资料");
        // The left header image closes the screen without setting a result, so the caller receives
        // no adc extra.
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 弹出更改头像
     */
    private void showphoto() {
        // The dialog offers two buttons: btn_0 launches the camera writing into tempFile, and
        // btn_1 opens the gallery. Both return through onActivityResult, which hands the image to
        // the crop step. state is set to 1 when leaving for either and reset to 0 on each return.
        final ImageSettingBottomDialog dialog = new ImageSettingBottomDialog(this);
        dialog.show();
        dialog.setOnOKClickListener(new ImageSettingBottomDialog.OnOKClickListener() {
            @Override
            public void onOKClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_0:
                        state = 1;
                        dialog.dismiss();
                        //拍照
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 指定调用相机拍照后照片的储存路径
                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        // Because EXTRA_OUTPUT names tempFile, the camera writes the picture
                        // there. That is why the PHOTO_REQUEST_TAKEPHOTO branch crops from
                        // tempFile rather than from the result intent.
                        startActivityForResult(intent1, PHOTO_REQUEST_TAKEPHOTO);
                        break;
                    case R.id.btn_1:
                        state = 1;
                        dialog.dismiss();
                        //从相册选择
                        Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                        // ACTION_PICK on the external images collection returns the chosen
                        // picture's content URI, which is read back with data.getData().
                        intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent2, PHOTO_REQUEST_GALLERY);
                        break;
                }
            }
        });

    }

    /**
     * The quoted IMG is literal text, the rest is the current local time to the second, and .jpg
     * is appended.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One switch covers both the text editors and the three photo steps. For the editors
        // (codes 1, 2, 3 and 5), the new value arrives under the text extra.
        switch (requestCode) {
            // Each text case stores the value in its field for addshoper and shows it on the row's
            // label. When data is null, both are left unchanged.
            case 1:
                if (data != null) {
                    shanghu = data.getExtras().getString("text");
                    tvmingcheng.setText(shanghu);
                }
                break;
            case 2:
                if (data != null) {
                    danwei = data.getExtras().getString("text");
                    tv_danweimincheng.setText(danwei);
                }
                break;
            case 3:
                if (data != null) {
                    diqu = data.getExtras().getString("text");
                    tv_soushudiqu.setText(diqu);
                }
                break;
            case 5:
                if (data != null) {
                    jingyinfanwei = data.getExtras().getString("text");
                    tv_jingyinfanwei.setText(jingyinfanwei);
                }
                break;

            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                state = 0;
                // Crops the camera output to 150 by 150, reading from tempFile, where the camera
                // wrote it.
                startPhotoZoom(Uri.fromFile(tempFile), 150);
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时

                state = 0;
                if (data != null) {
                    // 得到图片的Uri后裁剪
                    startPhotoZoom(data.getData(), 150);
                }
                break;

            // The crop result carries the bitmap itself. Any exception while compressing it or
            // starting the upload is printed and dropped, so the row keeps its previous image and
            // path.
            case PHOTO_REQUEST_CUT:

                state = 0;
                if (data != null) {
                    try {
                        setPicToView(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the cropped bitmap from the data extra, re-encodes it in memory as JPEG at quality 75,
     * and starts a PhotoUploadTask on that stream with this activity's handler, whose 152 case
     * parses the reply. If the intent has no extras, nothing is uploaded.
     */
    public void setPicToView(Intent picdata) throws Exception {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            ByteArrayInputStream isBm = new ByteArrayInputStream(stream.toByteArray());

            PhotoUploadTask photoUploadTask = new PhotoUploadTask("https://203.0.113.10:81//index.php?s=/Api/user/fileUpload", isBm, this, handler);
            photoUploadTask.start();
        }
    }

    /**
     * Asks a crop activity for a square result with aspect 1:1 and size pixels per side, so 150
     * gives 150 by 150. return-data true makes the cropped bitmap come back in the result intent's
     * data extra, which setPicToView reads.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop设置在开启的intent中显示的view可以剪裁
        intent.putExtra("crop", "");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Every tap is gated on the button's current label. The under-review and approved labels only
     * show a toast, the retry and submit labels run the same per-row switch, and any other label
     * makes the tap do nothing. Photo rows set type before showphoto so the later upload reply
     * lands in the right slot. Text rows open ShanghuziliaoTo1 with the row's title and a request
     * code of 1, 2, 3 or 5, and the type row opens a popup instead.
     */
    @Override
    public void onClick(View v) {

        //正在审核您提交的认证!
        if ("正在审核您提交的认证!".equals(btnshengqing.getText().toString())) {
            ToastUtils.showToast(this, "正在审核您提交的认证!不能修改资料");
        } else if ("认证失败,请重新认证!".equals(btnshengqing.getText().toString())) {
            //认证失败,请重新认证!
            switch (v.getId()) {
                case R.id.rl_shmingcheng:
                    Intent intent = new Intent(this, ShanghuziliaoTo1.class);
                    intent.putExtra("shanghu", "商户名称");
                    startActivityForResult(intent, 1);
                    break;
                case R.id.rl_shtouxiang:
                    type = 1;
                    showphoto();
                    break;
                case R.id.rl_danweimingcheng:
                    Intent intent2 = new Intent(this, ShanghuziliaoTo1.class);
                    intent2.putExtra("shanghu", "单位名称");
                    startActivityForResult(intent2, 2);
                    break;
                case R.id.rl_suoshudiqu:
                    Intent intent3 = new Intent(this, ShanghuziliaoTo1.class);
                    intent3.putExtra("shanghu", "所在地区");
                    startActivityForResult(intent3, 3);
                    break;
                case R.id.rl_shanghuleixing:
                    showshtypePop();
                    break;
                case R.id.rl_jingyingfanwei:
                    Intent intent5 = new Intent(this, ShanghuziliaoTo1.class);
                    intent5.putExtra("shanghu", "经营范围");
                    startActivityForResult(intent5, 5);
                    break;
                case R.id.rl_yinyezhizhao:
                    type = 2;
                    showphoto();
                    break;
                case R.id.rl_zhengmiantouxiang:
                    type = 3;
                    showphoto();
                    break;
                case R.id.rl_fanmiantouxiang:
                    type = 4;
                    showphoto();
                    break;
                case R.id.rl_benrenshenfenzheng:
                    type = 5;
                    showphoto();
                    break;
                case R.id.rl_yinyezhizhaoyuanjian:
                    type = 6;
                    showphoto();
                    break;
                case R.id.rl_qita:
                    type = 7;
                    showphoto();
                    break;
                case R.id.btn_shenqing:
                    addshoper();
                    break;
            }

        } else if ("提交审核".equals(btnshengqing.getText().toString())) {
            switch (v.getId()) {
                case R.id.rl_shmingcheng:
                    Intent intent = new Intent(this, ShanghuziliaoTo1.class);
                    intent.putExtra("shanghu", "商户名称");
                    startActivityForResult(intent, 1);
                    break;
                case R.id.rl_shtouxiang:
                    type = 1;
                    showphoto();
                    break;
                case R.id.rl_danweimingcheng:
                    Intent intent2 = new Intent(this, ShanghuziliaoTo1.class);
                    intent2.putExtra("shanghu", "单位名称");
                    startActivityForResult(intent2, 2);
                    break;
                case R.id.rl_suoshudiqu:
                    Intent intent3 = new Intent(this, ShanghuziliaoTo1.class);
                    intent3.putExtra("shanghu", "所在地区");
                    startActivityForResult(intent3, 3);
                    break;
                case R.id.rl_shanghuleixing:
                    showshtypePop();
                    break;
                case R.id.rl_jingyingfanwei:
                    Intent intent5 = new Intent(this, ShanghuziliaoTo1.class);
                    intent5.putExtra("shanghu", "经营范围");
                    startActivityForResult(intent5, 5);
                    break;
                case R.id.rl_yinyezhizhao:
                    type = 2;
                    showphoto();
                    break;
                case R.id.rl_zhengmiantouxiang:
                    type = 3;
                    showphoto();
                    break;
                case R.id.rl_fanmiantouxiang:
                    type = 4;
                    showphoto();
                    break;
                case R.id.rl_benrenshenfenzheng:
                    type = 5;
                    showphoto();
                    break;
                case R.id.rl_yinyezhizhaoyuanjian:
                    type = 6;
                    showphoto();
                    break;
                case R.id.rl_qita:
                    type = 7;
                    showphoto();
                    break;
                case R.id.btn_shenqing:
                    addshoper();
                    break;
            }
        } else if ("审核通过".equals(btnshengqing.getText().toString())) {
            ToastUtils.showToast(this, "已经通过审核,不能修改资料！");
        }
    }

    /**
     * 添加商户
     */
    private void addshoper() {

        // Posts all 13 values in one form. user_id comes from preferences, the text values from
        // onActivityResult, shoptype straight from its label, and the seven upload paths from the
        // handler. Any value never filled is passed as it stands.
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/addshoper";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", uid);
        params.addBodyParameter("shopname", shanghu);
        params.addBodyParameter("shopheadpic", shopheadpic);
        params.addBodyParameter("companyname", danwei);
        params.addBodyParameter("diqu", diqu);
        params.addBodyParameter("shoptype", tv_shanghuleixing.getText().toString());
        params.addBodyParameter("jyfw", jingyinfanwei);
        params.addBodyParameter("yyzzcode", yyzzcode);
        params.addBodyParameter("sfzfront", sfzfront);
        params.addBodyParameter("sfzback", sfzback);
        params.addBodyParameter("sfzhand", sfzhand);
        params.addBodyParameter("yyzzyj", yyzzyj);
        params.addBodyParameter("otherzj", otherzj);
        // The loading dialog shown here is dismissed in onSuccess and onError.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result + "添加商户");
                try {
                    JSONObject js = new JSONObject(result);
                    // retcode 2000 means success: the screen returns result code 1 with adc set to
                    // 1 to its caller and closes. 4001 shows the incomplete-data toast and keeps
                    // the screen open. Any other code, or a reply without an integer retcode, only
                    // prints or ignores the reply.
                    int retcode = js.getInt("retcode");
                    if (retcode == 2000) {
                        ToastUtils.showToast(ShangHuziliao.this, "提交成功");
                        Intent intent = new Intent();
                        intent.putExtra("adc", 1);
                        setResult(1, intent);
                        finish();
                    } else if (retcode == 4001) {
                        ToastUtils.showToast(ShangHuziliao.this, "资料未填写完整");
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 商户类型弹出框
     */
    private void showshtypePop() {
        // A fresh popup is built on each call. Its width equals the measured width of
        // tv_shanghuleixing so the list lines up under it, its height wraps the rows, and the rows
        // come from the shanghuleixing string array.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwindowlayout, null);

        final PopupWindow window = new PopupWindow(view,
                tv_shanghuleixing.getMeasuredWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        lv_popupWindow = (ListView) view.findViewById(R.id.lv_popupWindow);
        String[] stringArray = getResources().getStringArray(R.array.shanghuleixing);
        adapter = new LvPopAdapter(this, stringArray);
        lv_popupWindow.setAdapter(adapter);
        lv_popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's first child is taken as its label, so the adapter's row layout must
                // begin with a TextView. Its text becomes the shop type that addshoper sends.
                ViewGroup layout = (ViewGroup) view;
                textView = (TextView) layout.getChildAt(0);
                tv_shanghuleixing.setText(textView.getText());
                window.dismiss();
            }
        });
        window.setFocusable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        int[] location = new int[2];
        tv_shanghuleixing.getLocationOnScreen(location);
        // Anchored directly below the type label with no offset.
        window.showAsDropDown(tv_shanghuleixing, 0, 0);
    }
}
