/*
 * A background thread that sends one image stream as a single-part multipart POST and posts the
 * server's reply text to a Handler. Start it with start(). The Handler receives what 152 with the
 * reply string, or a null obj on any exception. readReply turns that string into a fileUpload
 * object.
 */
package com.selnelix.deliwallet.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selnelix.deliwallet.bean.fileUpload;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传：把图片流以 multipart 表单（字段 file）提交到 url，
 * 完成后向 handler 发送 what=152、obj=服务器返回的 JSON 文本（上传失败时为 null）
 */
public class PhotoUploadTask extends Thread {

    private static final int UPLOAD_RESULT = 152;
    /**
     * Must appear in the Content-Type header and in both part delimiters.
     */
    private static final String BOUNDARY = "----deliwalletupload";

    private final String url;
    private final InputStream data;
    private final Handler handler;

    public PhotoUploadTask(String url, InputStream data, Context context, Handler handler) {
        this.url = url;
        this.data = data;
        this.handler = handler;
    }

    /** the reply that an upload's message holds; null when the upload failed or its reply is not JSON */
    public static fileUpload readReply(String json) {
        try {
            // Gson returns null for a null string, so a failed upload also gives null here.
            return new Gson().fromJson(json, fileUpload.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            OutputStream out = conn.getOutputStream();
            // Part header first, then the raw image bytes, then the closing delimiter, whose
            // leading CRLF ends the file part.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"image.jpg\""
                    + "\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            byte[] buf = new byte[4096];
            int n;
            // Copies the stream in 4 KB chunks until read returns -1, so the caller's stream is
            // read to its end.
            while ((n = data.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            // An HTTP error status makes this throw, which lands in the catch and sends null.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            while ((n = in.read(buf)) != -1) {
                result.write(buf, 0, n);
            }
            in.close();
            // The message is delivered on the Handler's thread, not this one.
            handler.obtainMessage(UPLOAD_RESULT, result.toString("UTF-8")).sendToTarget();
        } catch (Exception e) {
            Log.e("PhotoUploadTask", "上传失败", e);
            handler.obtainMessage(UPLOAD_RESULT, null).sendToTarget();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
