/*
 * Real-name verification form that collects a name, an ID number and up to two photos, then
 * submits them. Tapping the grid cell just past the last photo opens a popup for the camera or the
 * gallery, and onActivityResult appends the returned paths to mPic. The submit button resets i and
 * imgs, then calls Apply, which uploads one photo at a time with PhotoUploadTask, passing it the
 * handler. The handler's case 152 reads the returned file name, adds it to imgs and calls Apply
 * again. When no photos remain, shimingrenzheng posts everything, and on success it opens
 * ShimingrenzhengTwo.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.activity.photo.FileUtils;
import com.selnelix.deliwallet.activity.photo.PhotoGalleryActivity;
import com.selnelix.deliwallet.utils.PhotoUploadTask;
import com.selnelix.deliwallet.activity.photo.PublishPicAdapter;
import com.selnelix.deliwallet.bean.fileUpload;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.TLog;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类名：实名认证
 */
public class ShiminrenzhengActivity extends BaseActivity implements PublishPicAdapter.OnDeletePicListener, AdapterView.OnItemClickListener, View.OnClickListener {
    //照片的Id
    private static final int TO_GALLERY_REQUEST_CODE = 1;
    /**
     * onActivityResult tells camera results from gallery results by these two codes.
     */
    private static final int TO_CAMERA_REQUEST_CODE = 2;

    @Bind(R.id.btn_fin)
    Button btnFin;
    @Bind(R.id.et_shengfenzhenghao)
    EditText etShenfenzhenghao;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.grv_shenfenzheng)
    GridView grvShenfenzheng;
    private Context mContext;
    /**
     * Local file paths of the chosen photos, in upload order. The adapter is built on this list
     * and is refreshed with notifyPic after each change.
     */
    private List<String> mPic;
    private PublishPicAdapter adapter;
    private View parentView;
    private PopupWindow pop = null;
    /**
     * Output file for the camera intent. It is set before the camera starts and read back in
     * onActivityResult.
     */
    private File temFile;
    /**
     * Comma-separated file names returned by the server, sent as the "sfz" parameter.
     */
    private String imgs = "";
    /**
     * Kept equal to mPic.size() and used to work out how many more photos the gallery may return.
     */
    private int mSelctorSize = 0;
    private String real_name;
    private String sfzcode;
    private String uid;

    @Override
    protected void inintview() {
        mContext = this;
        // The inflated root is kept so the popup can be anchored to it.
        parentView = getLayoutInflater().inflate(R.layout.activity_shiminrenzheng, null);
        setContentView(parentView);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();
    }

    private void initHeaderView() {

        setHeaderTitle(headerview, "实名认证");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {
        mPic = new ArrayList<>();
        adapter = new PublishPicAdapter(mContext, mPic);
        adapter.setOnDeletePicListener(this);
        grvShenfenzheng.setAdapter(adapter);
        grvShenfenzheng.setOnItemClickListener(this);
        btnFin.setOnClickListener(this);
    }

    // 收到图片链接本地图库的图片实名认证提交信息
    private Handler handler = new Handler() {
        // Persists across messages, so if a response's data list is empty, the previous name is
        // reused.
        private String fileName;

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 152: {
                    try {
                        String json = (String) msg.obj;
                        fileUpload Data = new Gson().fromJson(json, fileUpload.class);
                        // Only the last entry's file name survives the loop.
                        for (int i = 0; i < Data.getData().size(); i++) {
                            fileName = Data.getData().get(i).getFileName();
                        }
                        if (imgs == null || imgs.isEmpty()) {
                            imgs = fileName;
                        } else {
                            // New names are prepended. After uploading photo a and then photo b,
                            // imgs is "b,a".
                            imgs = fileName + "," + imgs;
                        }

                        Log.i("=====imgs", "地址是==" + imgs);
                        // Continues the chain: the next upload, or the submission once every photo
                        // is done.
                        Apply();

                    } catch (Exception e) {
                        // On a parse failure Apply is not called, so the chain stops and nothing
                        // is submitted.
                        e.printStackTrace();
                        ToastUtils.showToast(ShiminrenzhengActivity.this, "图片上传失败,请稍后重试！");
                    }
                    handler.sendEmptyMessage(2);
                    break;

                }
            }
        }
    };

    /**
     * Index of the next photo to upload in mPic.
     */
    private int i = 0;

    /**
     * Each call handles one step: it either starts one upload or, once i reaches mPic.size(),
     * submits the form. With no photos chosen it submits straight away.
     */
    private void Apply() {
        if (i < mPic.size()) {
            Bitmap bm = BitmapFactory.decodeFile(mPic.get(i++));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The photo is re-encoded as JPEG at quality 75 in memory, and those bytes are what
            // get uploaded.
            bm.compress(Bitmap.CompressFormat.JPEG, 75, baos);   // 将图片压缩到流中
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray()); // 从流中读取
            PhotoUploadTask task = new PhotoUploadTask("https://203.0.113.10:81//index.php?s=/Api/user/fileUpload", isBm, this, handler);
            task.start();
        } else {
            shimingrenzheng();
        }
    }

    private void shimingrenzheng() {
        // The text fields are read at submit time, after all uploads have finished.
        real_name = etName.getText().toString().trim();
        sfzcode = etShenfenzhenghao.getText().toString().trim();
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/auth";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("realname", real_name);
        params.addBodyParameter("sfzcode", sfzcode);
        params.addBodyParameter("sfz", imgs);
        // The dialog is dismissed in onSuccess and in onError.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.v("实名认证" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(ShiminrenzhengActivity.this, msg);
                    // 2000 marks success. The saved "realname" and "sfzcode" are what
                    // ShimingrenzhengTwo displays. Any other code only shows the server's msg, and
                    // the form stays open.
                    if (retcode == 2000) {
                        PrefUtils.setString(ShiminrenzhengActivity.this, "realname", real_name);
                        PrefUtils.setString(ShiminrenzhengActivity.this, "sfzcode", sfzcode);
                        PrefUtils.setString(ShiminrenzhengActivity.this, "isauth", "1");

                        TLog.log("realname111111111111", real_name + "");
                        Intent intent = new Intent(ShiminrenzhengActivity.this, ShimingrenzhengTwo.class);
                        String isauth = PrefUtils.getString(ShiminrenzhengActivity.this, "isauth", "");
                        LogUtils.v(isauth + "++++++-sh--++++");
                        intent.putExtra("real_name", real_name);
                        intent.putExtra("sfzcode", sfzcode);
                        intent.putExtra("msg", "正在审核您提交的实名认证！");
                        startActivity(intent);
                        // Closing this activity means Back from the result screen skips the form.
                        finish();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the response is not JSON or lacks "retcode" or "msg".
                    ToastUtils.showToast(ShiminrenzhengActivity.this, "提交失败,请稍后重试！");

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(ShiminrenzhengActivity.this, "网络出错,请稍后重试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showSelectorPicDialog() {
        // A new popup is built on each call. Being focusable and outside-touchable, it closes when
        // the user taps elsewhere.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo is written to a new file under external storage. Its path is added to
                // mPic only when the camera reports RESULT_OK.
                temFile = new File(Environment.getExternalStorageDirectory(), FileUtils.getPhotoFileName_new());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temFile));
                startActivityForResult(intent, TO_CAMERA_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShiminrenzhengActivity.this, PhotoGalleryActivity.class);
                // The total is capped at two. With one photo already chosen, the gallery is told
                // it may return one more.
                intent.putExtra("canSelectCount", (2 - mSelctorSize));
                startActivityForResult(intent, TO_GALLERY_REQUEST_CODE);
                pop.dismiss();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

    @Override
    public void clickToDelete(int position) {
        mPic.remove(position);
        // Shrinking mSelctorSize raises the gallery's remaining allowance again.
        mSelctorSize = mPic.size();
        adapter.notifyPic(mPic);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // state is set to 1 here and back to 0 when a picker result arrives.
        state = 1;
        // Only a tap on the position just past the last photo opens the picker. Taps on existing
        // photos do nothing here.
        if (position == mPic.size()) {
            showSelectorPicDialog();
        }
    }

    //获取图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TO_GALLERY_REQUEST_CODE: // 获取到数据后先拼接再set
                state = 0;
                // imgs is cleared because the photo set changed, so the names from any earlier
                // upload no longer apply.
                imgs = "";
                if (resultCode == RESULT_OK && data != null) {
                    // Paths from the gallery's "Images" extra are appended to the photos already
                    // chosen.
                    List<String> list = data.getExtras().getStringArrayList("Images");
                    LogUtils.d(list + "图片");
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            mPic.add(list.get(i));
                        }
                        mSelctorSize = mPic.size();
                        adapter.notifyPic(mPic);
                    }
                }
                break;
            case TO_CAMERA_REQUEST_CODE: // 获取到数据后先拼接再set
                state = 0;
                imgs = "";
                // Only the result code is checked, and the path is taken from temFile set before
                // launch.
                if (resultCode == RESULT_OK) {
                    String path = temFile.getAbsolutePath();
                    LogUtils.d(path + "照相");
                    mPic.add(path);
                    mSelctorSize = mPic.size();
                    adapter.notifyPic(mPic);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fin:
                // Both are reset so each submit uploads every photo again from the first one.
                i = 0;
                imgs = "";
                Apply();
                break;
            default:
                break;
        }
    }

}
