/*
 * Image picker screen. inintview scans the public DCIM folder and its non-hidden subfolders for
 * jpg, jpeg and png files. It passes their DCIM-relative paths, the base path and the selection
 * limit to PhotoGalleryAdapter, and setmImageCount updates the count on the OK button. Pressing OK
 * returns the adapter's selection as the Images extra with RESULT_OK.
 */
package com.selnelix.deliwallet.activity.photo;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: 列出相机目录(DCIM)的图片, 最多选canSelectCount张, 完成后返回"Images"(文件路径)
 */
public class PhotoGalleryActivity extends BaseActivity {
    private PhotoGalleryAdapter adapter;
    private Button btnOk;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_photo_gallery);
        View headerview = findViewById(R.id.header_view);
        setHeaderTitle(headerview, "相册");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // dir.list returns null when the folder is missing or unreadable; the list then stays
        // empty instead of failing.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        List<String> names = new ArrayList<>();
        String[] files = dir.list();
        if (files != null) {
            for (String name : files) {
                File sub = new File(dir, name);
                if (sub.isDirectory()) {
                    // Folders whose names start with a dot are skipped here and at every deeper
                    // level.
                    if (!name.startsWith(".")) {
                        collectImages(sub, name + "/", names);
                    }
                    continue;
                }
                String lower = name.toLowerCase();
                // The extension check is case-insensitive, so PHOTO.JPG is kept.
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                    names.add(name);
                }
            }
        }
        // Allows one image when the caller passes no canSelectCount.
        adapter = new PhotoGalleryAdapter(this, names, dir.getAbsolutePath(), getIntent().getIntExtra("canSelectCount", 1));
        ((GridView) findViewById(R.id.gv_photo)).setAdapter(adapter);
        btnOk = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void initlisteners() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> images = adapter.getmSelectedImage();
                Intent data = new Intent();
                // A null selection is returned as an empty list; otherwise a new list with the
                // selected paths is sent.
                data.putStringArrayListExtra("Images", images == null ? new ArrayList<String>() : new ArrayList<>(images));
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /** 递归收集子目录中的图片, 名称为相对DCIM的路径 */
    private static void collectImages(File dir, String prefix, List<String> names) {
        // prefix grows at each level, so a file two folders down is listed as Camera/sub/x.jpg.
        // Files the folder cannot list are silently skipped.
        String[] files = dir.list();
        if (files == null) {
            return;
        }
        for (String name : files) {
            File sub = new File(dir, name);
            if (sub.isDirectory()) {
                if (!name.startsWith(".")) {
                    collectImages(sub, prefix + name + "/", names);
                }
            } else {
                String lower = name.toLowerCase();
                if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")) {
                    names.add(prefix + name);
                }
            }
        }
    }

    /** 已选图片数 */
    public void setmImageCount(int count) {
        // Shows the running count on the OK button: a count of 3 shows 完成(3).
        btnOk.setText("完成(" + count + ")");
    }
}
