/*
 * Collects a merchant application: store name, business scope, address, merchant type,
 * province-city-county and four photos, then posts it to the seller endpoint. Each photo row sets
 * type and opens a camera or album popup. The picker's result is uploaded at once, and the
 * returned image URL is kept in the matching url field and shown in that row's ImageView. Merchant
 * type comes back through onActivityResult with request code 3, while the region arrives through
 * onNewIntent. The submit button checks only the three text fields before addSeller sends every
 * collected value together with the token of the first stored login.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.selnelix.deliwallet.Activity.crop.GlideImageLoader;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.MerchantType;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.ProvinceActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.UpDate;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 商户申请界面
 */
public class MerchantCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the camera path of the picker; IMAGE_PICKER marks the album path.
     * onActivityResult handles both codes the same way, so the split only tells the two launches
     * apart.
     */
    private static final int REQUEST_CODE_SELECT = 100;
    private static final int IMAGE_PICKER = 101;
    /**
     * 最顶部的返回文字
     */
    private TextView tv_left_banck;
    /**
     * 最顶部的标题
     */
    private TextView tv_header_title;
    /**
     * 退出当前界面
     */
    private LinearLayout ll_left_banck;
    /**
     * 门店名称
     */
    private EditText et_poratename;
    /**
     * 经营范围
     */
    private EditText et_business;
    /**
     * 商户类型
     */
    private TextView tv_mertype;
    /**
     * Tapping this row opens MerchantType for a result with request code 3.
     */
    private LinearLayout ll_merchantypet;

    /**
     * 省市区
     */
    private TextView tv_agres;
    /**
     * Tapping this row starts ProvinceActivity; the chosen area comes back through onNewIntent
     * rather than onActivityResult.
     */
    private LinearLayout ll_agre;
    /**
     * 详细地址
     */
    private EditText et_xiangxi;
    /**
     * 门店照片
     */
    private ImageView shopfacade1;
    /**
     * 营业执照照片
     */
    private ImageView shopfacade2;
    /**
     * 经营者身份证正面
     */
    private ImageView shopfacade3;
    /**
     * 经营者身份证反面
     */
    private ImageView shopfacade4;
    /**
     * 商铺点击的四个布局
     */

    private RelativeLayout rl_shopfacade;
    /**
     * Each of the four tappable rows sets type to its slot number before opening the popup: shop
     * photo 0, licence 1, ID front 2, ID back 3.
     */
    private RelativeLayout rl_operator;
    private RelativeLayout rl_businesslicense;
    private RelativeLayout rl_operatorf;

    /**
     * 申请商户按钮
     */
    private Button btn_shenqing;
    /**
     * 对话框
     */
    private Dialog mWeiboDialog;
    /**
     * 用户
     */
    private List<Login> logben;

    /**
     * 选择图片的弹窗
     */
    private LinearLayout ll_popup;
    /**
     * Rebuilt on every showPopupWindow call; onClick uses both pop and ll_popup right after that
     * call, so neither is valid before the first photo row is tapped.
     */
    private PopupWindow pop;
    /**
     * 图片选择器返回数据
     */

    private ArrayList<ImageItem> images;

    /**
     * 定位城市和区县的id
     */
    private String namecityid;


    /**
     * Filled only by onNewIntent; until a region is chosen they stay null, and addSeller passes
     * them on unchanged.
     */
    private String namep;
    private String namepid;
    private String namecity;
    private String namecountyid;
    private String namecounty;
    /**
     * 图片1.2.3.4标示
     */
    private int type;
    /**
     * 图片的四个url
     */
    private String url1;
    /**
     * url1 to url4 hold the server URLs for slots 0 to 3. Each is set only after a successful
     * upload for that slot, so a slot that was never uploaded is still null when addSeller runs.
     */
    private String url2;
    private String url3;
    private String url4;
    /**
     * 商铺门店，营业执照，法人身份证
     */
    private String shopfacades;

    /**
     * 商户类型
     */
    private String mertype;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UpDate obj = (UpDate) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        // inintview sets the layout, and initlisteners looks views up with findViewById, so that
        // lookup works only after this has run. The login list loaded here is read through its
        // first element by both network calls, so a stored login is needed before any upload or
        // submit.
        setContentView(R.layout.activity_merchancenter);
        /**
         * 查询本地是否有用户
         */
        logben = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("商户中心");
        tv_header_title.setText("申请商户");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        //详细地址
        et_xiangxi = (EditText) findViewById(R.id.et_xiangxi);
        //经营范围
        et_business = (EditText) findViewById(R.id.et_business);
        //门店名称
        et_poratename = (EditText) findViewById(R.id.et_poratename);
        //商户类型
        tv_mertype = (TextView) findViewById(R.id.tv_mertype);
        ll_merchantypet = (LinearLayout) findViewById(R.id.ll_merchantypet);
        //省市区
        tv_agres = (TextView) findViewById(R.id.tv_agres);
        ll_agre = (LinearLayout) findViewById(R.id.ll_agre);
        //门店照片
        shopfacade1 = (ImageView) findViewById(R.id.img_shopfacade1);
        //营业执照
        shopfacade2 = (ImageView) findViewById(R.id.img_shopfacade2);
        //身份证正面
        shopfacade3 = (ImageView) findViewById(R.id.img_shopfacade3);
        //身份证反面
        shopfacade4 = (ImageView) findViewById(R.id.img_shopfacade4);

        /**
         * 开始去选图片事件
         */
        rl_shopfacade = (RelativeLayout) findViewById(R.id.rl_shopfacade);
        rl_operator = (RelativeLayout) findViewById(R.id.rl_operator);
        rl_businesslicense = (RelativeLayout) findViewById(R.id.rl_businesslicense);
        rl_operatorf = (RelativeLayout) findViewById(R.id.rl_operatorf);

        /**
         *添加申请商户按钮
         */
        btn_shenqing = (Button) findViewById(R.id.btn_shenqing);
        /**
         * 设置点击事件
         */
        btn_shenqing.setOnClickListener(this);
        //营业执照
        rl_businesslicense.setOnClickListener(this);
        //门店照片
        rl_shopfacade.setOnClickListener(this);
        //选择省市区
        ll_agre.setOnClickListener(this);
        //经营者信息
        rl_operator.setOnClickListener(this);
        rl_operatorf.setOnClickListener(this);
        //商户类型选择
        ll_merchantypet.setOnClickListener(this);

        // The picker is a shared singleton, so these settings hold for every launch from this
        // screen: a single image, no camera tile in the grid, and a rectangular crop whose 1080 by
        // 1080 frame is also the saved size.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);// 图片选择模式
        imagePicker.setImageLoader(new GlideImageLoader());// 图片加载器
        imagePicker.setShowCamera(false);//是否显示拍照按钮
        imagePicker.setCrop(true);//是否允许裁剪
        imagePicker.setSaveRectangle(true);//是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框形状
        imagePicker.setFocusWidth(1080);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(1080);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1080);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1080);//保存文件的高度。单位像素
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_agre:
                /**
                 * 选择省市区
                 */
                Intent intent3 = new Intent(MerchantCenterActivity.this, ProvinceActivity.class);
                // The region picker is started without a result; its choice is handed back as a
                // new intent to onNewIntent.
                intent3.putExtra("mer", "100");
                startActivity(intent3);
                break;
            case R.id.ll_merchantypet:
                /**
                 * 选择商户类型
                 */
                Intent intent4 = new Intent(this, MerchantType.class);
                // Request code 3 is matched in onActivityResult together with result code 222.
                startActivityForResult(intent4, 3);
                break;
            case R.id.rl_shopfacade:
                /**
                 * 门店照片
                 */
                type = 0;
                // type must be set before the popup opens, because uploadPic reads it only when
                // the server replies. If the user taps another slot while an upload is still
                // running, that reply goes to the newer slot.
                showPopupWindow();
                // showPopupWindow has just rebuilt pop and ll_popup, so the slide-in animation and
                // showAtLocation act on the fresh popup, shown at the bottom of the tapped row's
                // window.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_businesslicense:
                /*
                  * 营业执照照片
                 */
                type = 1;
                showPopupWindow();
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_operator:
                /**
                 * 经营者身份证正面
                 */
                type = 2;
                showPopupWindow();
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_operatorf:
                /**
                 * 经营者身份证反面
                 */
                type = 3;
                showPopupWindow();
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.btn_shenqing:
                // Only store name, business scope and detailed address are checked for being
                // non-empty; merchant type, region and the four photo URLs are sent in whatever
                // state they are in. The check uses untrimmed text, so a name of just " " passes
                // here and then reaches the server as an empty string after trim.
                if (!et_poratename.getText().toString().isEmpty() && !et_business.getText().toString().isEmpty() && !et_xiangxi.getText().toString().isEmpty()) {
                    /**
                     * 添加门店
                     */
                    addSeller();
                } else {
                    ToastUtils.showToast(MerchantCenterActivity.this, "商户信息不完整");
                }
                break;
            case R.id.ll_left_banck:
                // Back simply closes the screen, and nothing entered is saved.
                finish();
                break;
        }
    }

    /**
     * 显示拍照/相册选择弹窗
     */
    public void showPopupWindow() {
        // A new PopupWindow and view are made on every call, so the listeners below always close
        // the popup that is currently shown.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Setting a background drawable together with focusable and outside-touchable lets a touch
        // outside the popup, or the back key, close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        /**
         * 布局
         */
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        //拍照
        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        //从相册选择图片
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        //取消
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the surrounding parent area closes the popup, just like the cancel button.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        /**
         * 添加监听
         */
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                if (Build.VERSION.SDK_INT >= 23) {
                    // Only the storage permission is checked, but the request asks for camera and
                    // storage together, with request code 1. When storage is missing, this tap
                    // only asks and leaves the popup open, so the user has to tap again after
                    // granting.
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(MerchantCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MerchantCenterActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        Intent intent = new Intent(MerchantCenterActivity.this, ImageGridActivity.class);
                        // With TAKE set, the picker opens the camera at once, even though
                        // setShowCamera(false) hides the camera tile in its grid.
                        intent.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                } else {
                    Intent intent = new Intent(MerchantCenterActivity.this, ImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        //从相册中选
        //相册
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //从手机相册选择图片
                //从相册中选图片
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(MerchantCenterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        // Same check as the camera button, with request code 2.
                        ActivityCompat.requestPermissions(MerchantCenterActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        //打开图片选择界面
                        Intent intentGallery = new Intent(MerchantCenterActivity.this, ImageGridActivity.class);
                        // IMAGE_PICKER launches the plain grid; in the single mode set in
                        // initlisteners, the picker returns one cropped image.
                        startActivityForResult(intentGallery, IMAGE_PICKER);
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                } else {
                    //打开图片选择界面
                    Intent intentGallery = new Intent(MerchantCenterActivity.this, ImageGridActivity.class);
                    startActivityForResult(intentGallery, IMAGE_PICKER);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }


    /**
     * 拍照或者选图片获得
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 相册返回值
         */
        //返回正确的参数值
        if (resultCode == 1004) {
            // Only a result code of 1004 is treated as picked images; any other result code from
            // the picker is ignored by this block.
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_SELECT:
                    case IMAGE_PICKER:
                        // The picker's item list under extra_result_items is read, and only its
                        // first entry is uploaded, which matches the single-select mode.
                        images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        uploadPic(new File(images.get(0).path));
                        break;
                    default:
                        Toast.makeText(MerchantCenterActivity.this, "其他requestCode", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MerchantCenterActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        /**
         * 商户类型选择返回值
         */
        if (requestCode == 3 && resultCode == 222) {
            String textmertype = data.getExtras().getString("text");
            mertype = textmertype;
            tv_mertype.setText(textmertype);
        }

    }

    /**
     * 上传图片
     */
    private void uploadPic(File file) {
        Log.e("TAG", "上传图片" + file);
        // The loading dialog is stored in mWeiboDialog, which addSeller also uses; onSuccess and
        // onError close it on each of their branches.
        mWeiboDialog = DialogUtils.createLoadingDialog(MerchantCenterActivity.this, "加载中...");
        String url = "https://api.wallet.example/securtypay/api/user/updateUserInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("file", file);
        params.setMultipart(true);//xUtils 3.8起带文件的请求须显式multipart, 否则只发出文件路径
        // This is the constant 1 on every photo, not the slot number; the slot is applied only
        // when the reply arrives.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("token", logben.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "上传图片返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // 2000 is the success code; any other retcode closes the dialog and shows the
                    // server's msg.
                    if (retcode == 2000) {
                        // The image URL is taken from the first object of the data array, mapped
                        // through Gson into UpDate and read with getHeadPic.
                        JSONObject data = object.getJSONArray("data").getJSONObject(0);
                        UpDate upDate = new Gson().fromJson(data.toString(), UpDate.class);
                        shopfacades = upDate.getHeadPic();
                        // These four checks send the URL to one slot, using the type set when its
                        // row was tapped; Glide shows the touxiang drawable if that URL fails to
                        // load.
                        if (type == 0) {
                            //门店照片
                            url1 = shopfacades;
                            Glide.with(MerchantCenterActivity.this).load(url1).error(R.drawable.touxiang).into(shopfacade1);
                        }
                        if (type == 1) {
                            //营业执照照片
                            url2 = shopfacades;
                            Glide.with(MerchantCenterActivity.this).load(url2).error(R.drawable.touxiang).into(shopfacade2);
                        }
                        if (type == 2) {
                            //身份证正面图片
                            url3 = shopfacades;
                            Glide.with(MerchantCenterActivity.this).load(url3).error(R.drawable.touxiang).into(shopfacade3);
                        }
                        if (type == 3) {
                            //身份证反面图片
                            url4 = shopfacades;
                            Glide.with(MerchantCenterActivity.this).load(url4).error(R.drawable.touxiang).into(shopfacade4);
                        }
                        Log.e("TAG", "上传图片返回的" + shopfacades);
                        // The loading dialog is closed on both retcode paths. A reply that fails
                        // to parse closes it in the catch block.
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(MerchantCenterActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(MerchantCenterActivity.this, "图片上传失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "打印的错误信息" + ex);
                // On a network or server failure the dialog closes and a generic failure toast
                // shows; the slot keeps its previous URL and image.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(MerchantCenterActivity.this, "图片上传失败");
            }

            // Neither cancel nor finish does any work, so all dialog cleanup lives in onSuccess
            // and onError.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The region picker returns here with ids and names for province, city and county. The ids
        // feed addSeller, and the names are joined for display, so A, B and C show as A-B-C. A
        // missing extra reads as null and appears as the word null in the label.
        namepid = intent.getStringExtra("id");
        namep = intent.getStringExtra("namep");
        namecityid = intent.getStringExtra("idcity");
        namecity = intent.getStringExtra("namecity");
        namecountyid = intent.getStringExtra("idcounty");
        namecounty = intent.getStringExtra("namecounty");
        Log.e("TAG", "需要显示的地区" + namep + namecity + namecounty);
        Log.e("TAG", "区县id" + namecountyid);
        tv_agres.setText(namep + "-" + namecity + "-" + namecounty);
    }

    /**
     * 添加门店信息
     */
    private void addSeller() {
        // Submitting reuses mWeiboDialog, so it replaces the handle left from any earlier upload.
        mWeiboDialog = DialogUtils.createLoadingDialog(MerchantCenterActivity.this, "加载中...");
        String url = "https://api.wallet.example/securtypay/api/seller/addSeller";
        RequestParams params = new RequestParams(url);
        //门店名称
        params.addBodyParameter("sellerName", et_poratename.getText().toString().trim());
        //门店头像
        params.addBodyParameter("sellerHeadPic", url1);
        //详细地址
        params.addBodyParameter("sellerAddress", et_xiangxi.getText().toString().trim());
        //门店类型
        params.addBodyParameter("sellerTypeName", mertype);
        //经营范围
        params.addBodyParameter("businessScope", et_business.getText().toString().trim());
        //身份证正面
        params.addBodyParameter("idCardFront", url3);
        //身份证反面
        params.addBodyParameter("idCardBack", url4);
        //营业执照/资质单位
        params.addBodyParameter("originalBusinessLicense", url2);
        //区县级id最低级
        params.addBodyParameter("areaId", namecountyid);
        //市级id
        params.addBodyParameter("cityId", namecityid);
        //省级id
        params.addBodyParameter("provinceId", namepid);
        //token
        params.addBodyParameter("token", logben.get(0).getToken());
        Log.e("TAG", "传递参数地区id" + namecountyid);
        // The values go as ordinary form fields; unlike uploadPic, no file is attached, so
        // multipart is not set.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "申请商户返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // On success the dialog closes and the activity finishes, ending the form;
                    // nothing is passed back to the caller.
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        finish();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(MerchantCenterActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(MerchantCenterActivity.this, "申请提交失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "打印的错误信息" + ex);
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(MerchantCenterActivity.this, "申请提交失败");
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
