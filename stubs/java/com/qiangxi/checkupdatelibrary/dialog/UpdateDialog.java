// Stand-in for CheckUpdateLibrary (com.qiangxi.checkupdatelibrary), a library that no registry serves.
package com.qiangxi.checkupdatelibrary.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新对话框：显示版本、时间、大小和说明；点“立即更新”时先要写存储的权限（请求码 0，
 * 由 Activity 的 onRequestPermissionsResult 再调 download()），有权限就下载 downloadUrl 到
 * filePath/fileName，进度写在对话框标题里（showProgress 为 true 时），完成后提示。
 */
public class UpdateDialog {

    private final Context context;
    private float appSize;
    private String downloadUrl, title = "发现新版本", releaseTime = "", versionName = "", updateDesc = "";
    private String fileName = "update.apk", filePath, appName = "";
    private boolean showProgress;
    private int iconResId;
    private AlertDialog dialog;
    private volatile boolean downloading;

    public UpdateDialog(Context context) {
        this.context = context;
        this.filePath = context.getCacheDir().getPath();
    }

    public UpdateDialog setAppSize(float appSize) { this.appSize = appSize; return this; }
    public UpdateDialog setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; return this; }
    public UpdateDialog setTitle(String title) { this.title = title; return this; }
    public UpdateDialog setReleaseTime(String releaseTime) { this.releaseTime = releaseTime; return this; }
    public UpdateDialog setVersionName(String versionName) { this.versionName = versionName; return this; }
    public UpdateDialog setUpdateDesc(String updateDesc) { this.updateDesc = updateDesc; return this; }
    public UpdateDialog setFileName(String fileName) { this.fileName = fileName; return this; }
    public UpdateDialog setFilePath(String filePath) { this.filePath = filePath; return this; }
    public UpdateDialog setShowProgress(boolean showProgress) { this.showProgress = showProgress; return this; }
    public UpdateDialog setIconResId(int iconResId) { this.iconResId = iconResId; return this; }
    public UpdateDialog setAppName(String appName) { this.appName = appName; return this; }

    public void show() {
        String msg = versionName + "\n发布时间：" + releaseTime + "\n大小：" + appSize + "MB\n\n" + updateDesc;
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(appName + " " + title)
                .setMessage(msg)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context instanceof Activity
                                && context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ((Activity) context).requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        } else {
                            download();
                        }
                    }
                });
        if (iconResId != 0) {
            b.setIcon(iconResId);
        }
        dialog = b.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** 在后台线程下载安装包；同一时间只下载一次。 */
    public void download() {
        if (downloading || downloadUrl == null) {
            return;
        }
        downloading = true;
        final Handler main = new Handler(Looper.getMainLooper());
        final File file = new File(filePath, fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    int total = conn.getContentLength();
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            if (showProgress && total > 0) {
                                final int pct = (int) (done * 100 / total);
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null) {
                                            dialog.setTitle(appName + " 下载中 " + pct + "%");
                                        }
                                    }
                                });
                            }
                        }
                    }
                    result = "下载完成：" + file.getPath();
                } catch (Exception e) {
                    result = "下载失败";
                }
                downloading = false;
                final String text = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
