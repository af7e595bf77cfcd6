/*
 * Logs in as 张三, lets WoDeErWeiMaActivity draw its QR code, reads the image's pixels and decodes
 * them with ZXing's QRCodeReader. Native graphics mode is needed so the bitmap holds real pixels
 * to decode.
 */
package com.selnelix.deliwallet.activity;

import static com.selnelix.deliwallet.activity.BScreens.start;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** My QR code carries my referral link (version B). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {

    @Test
    public void myQrCodeHoldsMyReferralLink() throws Exception {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        WoDeErWeiMaActivity a = start(WoDeErWeiMaActivity.class);
        AppTest.idleUntil(() -> a.findViewById(R.id.iv_erwima) != null);
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_erwima)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource takes.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        // The decoded text is the registration link with 张三's mobile number as referrer.
        assertEquals("http://203.0.113.10:82/index.php?s=/Home/Index/reg/referrer/" + AppTest.USER, text);
    }
}
