/*
 * Shows the installed app version and checks it against the version code a server reports. Opening
 * the screen sets the title texts, shows the local version name and starts a background request.
 * Tapping the update row compares the stored server code with the local code, then either shows a
 * toast or opens a download dialog. The dialog is kept in a field so the permission callback can
 * start its download later.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiangxi.checkupdatelibrary.bean.CheckUpdateInfo;
import com.qiangxi.checkupdatelibrary.dialog.UpdateDialog;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.VersonBean;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 带请求权限
 */

public class VersionUpgradeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that onRequestPermissionsResult matches before it starts the dialog's download.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private LinearLayout ll_gengxin;
    private TextView tv_version;
    /**
     * Null until gengxin runs, and replaced on each later call.
     */
    private UpdateDialog dialog;



    @Override
    protected void inintview() {
        setContentView(R.layout.activity_versionupgrade);

    }

    @Override
    protected void initlisteners() {
        // Finds the views, sets their text and attaches click handlers here, not in inintview, so
        // it needs the layout that inintview set.
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("个人中心");
        tv_header_title.setText("版本升级");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        ll_gengxin = (LinearLayout) findViewById(R.id.ll_gengxin);
        ll_gengxin.setOnClickListener(this);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText(getVersionName());
        // Runs the check when the screen opens, so the result is usually stored before the user
        // taps the update row.
        forcedUpdating();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.ll_gengxin:
                NextWorkGenXin();
                break;
        }

    }

    //获取到versionCode
    public int getVersion() {
        // Reads versionCode from the package manager and returns -1 if the lookup throws.
        int versionCode;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }

    // 获取VersionName
    public String getVersionName() {
        // Falls back to the fixed name "1.1.0" if the package lookup throws.
        String versionName;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "1.1.0";
        }
        return versionName;
    }

    /**
     * DataCode is the server's version code and verCode is the local one. Both are written by
     * forcedUpdating and read by NextWorkGenXin.
     */
    private int DataCode;
    private int verCode;
    /**
     * Set by the request callbacks; a failed request makes the next tap show a toast and retry.
     */
    private boolean versionCheckFailed;

    // 强制更新
    private void forcedUpdating() {
        verCode = getVersion();
        String url = "https://demo.wallet.example/securtypay/api/user/forcedUpdatings";
        RequestParams params = new RequestParams(url);
        // Sends the local code as the android_version query parameter.
        params.addParameter("android_version", verCode);
        // The request is asynchronous, so the fields change only when a callback runs.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "更新" + result);
                Gson gson = new Gson();
                VersonBean versonBean = gson.fromJson(result, VersonBean.class);
                // Takes versions_num from the first element of the response's data list.
                DataCode = versonBean.getData().get(0).getVersions_num();
                // Clears any earlier failure so that a retry which succeeds lets the next tap
                // compare versions.
                versionCheckFailed = false;
                Log.e("TAG", "后台返回的版本号：" + DataCode);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                versionCheckFailed = true;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void NextWorkGenXin() {
        // Tap handler for the update row; it works only with values that forcedUpdating has
        // already stored.
        Log.e("TAG", "后台返回的版本标识"+DataCode );
        Log.e("TAG", "本地获取的版本标识"+verCode );
        // A failure shows a toast and re-issues the request; the user must tap again to use the
        // new result.
        if (versionCheckFailed) {
            ToastUtils.showToast(VersionUpgradeActivity.this, "获取版本信息失败，请稍后重试");
            forcedUpdating();
        } else if (DataCode > verCode) {
            gengxin();


        } else {
            ToastUtils.showToast(VersionUpgradeActivity.this, "已经是最新版本了");
        }
    }

    /**
     * 版本更新
     */

    private void gengxin() {
        CheckUpdateInfo mCheckUpdateInfo = new CheckUpdateInfo();
        dialog = new UpdateDialog(this);
        // Saves deliwallet.apk under a checkupdatelib folder in external storage and shows
        // download progress in the notification bar.
        dialog
                .setAppSize(mCheckUpdateInfo.getNewAppSize()) //安装包的大小
                .setDownloadUrl("https://www.downloads.example/deliwallet.apk")   //安装包完成路径
                .setTitle("得利商圈有更新啦")//通知栏标题
                .setReleaseTime("当前")
                .setVersionName("当前版本" + getVersionName())
                .setUpdateDesc("得利商圈优化升级")
                .setFileName("deliwallet.apk")
                .setFilePath(Environment.getExternalStorageDirectory().getPath() + "/checkupdatelib")
                .setShowProgress(true)   //是否在通知栏显示下载进度
                .setIconResId(R.mipmap.logo)   //通知栏图标
                .setAppName("得利商圈")     //通知栏标题前
                .show();

    }


    //权限获取
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks only the first entry of the result. Anything other than a granted
        // WRITE_EXTERNAL_STORAGE shows the generic toast.
        if (permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                    // The dialog exists only after gengxin has run, so this guard skips the
                    // download when no dialog was opened.
                    if (dialog != null) {
                        dialog.download();
                    }
                    break;
            }
        } else {
            Toast.makeText(this, "some description...", Toast.LENGTH_SHORT).show();
        }
    }

}
