/*
 * Extends the ZXing capture screen. When ScanSource.take returns text, that text is returned at
 * once as a QR-code scan result, in the intent format that IntentIntegrator callers read.
 */
package com.selnelix.deliwallet.Activity;

import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.CaptureManager;

import standin.device.ScanSource;

/**
 * 扫码界面: ZXing的扫码界面 (IntentIntegrator.setCaptureActivity), 扫到的内容按 IntentIntegrator 的方式返回
 */
public class CustomCaptureActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calling super first sets up the normal scanner, which is then closed at once if text is
        // available.
        super.onCreate(savedInstanceState);
        // 没有相机时由相机的替身给出镜头前的码
        String text = ScanSource.take();
        if (text != null) {
            // The raw bytes, result points and source image are left null; only the text and the
            // QR_CODE format are set.
            BarcodeResult result = new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
            setResult(RESULT_OK, CaptureManager.resultIntent(result, null));
            // When take returns null, the scanner stays open for a normal scan.
            finish();
        }
    }
}
