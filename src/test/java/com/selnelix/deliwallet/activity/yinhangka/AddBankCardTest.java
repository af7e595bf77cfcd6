/*
 * Binds bank cards without a camera. The test reads the output Uri from the camera intent, writes
 * a JPEG to that path and returns RESULT_OK, so the screen reads the card number from the photo. A
 * QR image of the number plays a readable card, and a blank bitmap plays one that cannot be read.
 * Media is registered under the media store's authority before any photo is taken. After two cards
 * are bound, the withdraw screen's card list must hold two rows. A form whose number was never
 * read is refused.
 */
package com.selnelix.deliwallet.activity.yinhangka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ListView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.Money;
import com.selnelix.deliwallet.activity.tixian.TiXianActivity;
import com.selnelix.deliwallet.activity.tixian.YiHangkaActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Version B: photograph a bank card, its number is read off the photo (its QR code), the card is bound and shows in withdraw. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardTest {

    /** the device's media store, which the system asks about a file:// camera output; here it keeps the file */
    public static class Media extends ContentProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * It wraps the arg path as a file Uri under EXTRA_STREAM, so the camera output resolves to
         * the very file the test writes.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        /**
         * The data operations keep nothing and return null or 0.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** photographs a card: the camera writes its photo (a QR code of number, or a blank card) where it was asked to */
    private static void photograph(AddYinghangkaActivity add, String number) throws Exception {
        Money.click(add, R.id.iv_xiangji);
        Intent camera = Money.next(add);
        // Taking the path from EXTRA_OUTPUT puts the photo exactly where the screen will look for
        // it.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The output folder may not exist yet, and FileOutputStream fails on a missing parent
        // directory.
        photo.getParentFile().mkdirs();
        // A blank 400x250 bitmap holds no code. A 400x400 QR image holds the number.
        Bitmap card = number == null ? Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888) : CodeUtils.createImage(number, 400, 400, null);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The stream closes at the end of the try block, so the file is complete before the
            // result below is delivered.
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null because the photo was written to EXTRA_OUTPUT, not returned in
        // the intent.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Binds one card end to end: photograph it, wait for the read number, fill in the ID and
     * reserved phone, submit, then wait for the screen to finish with the success toast.
     */
    private static void bind(String number) throws Exception {
        AddYinghangkaActivity add = Money.start(AddYinghangkaActivity.class, null);
        photograph(add, number);
        // The number is read asynchronously, so the test polls until tv_number matches.
        AppTest.idleUntil(() -> Money.text(add, R.id.tv_number).equals(number));
        Money.type(add, R.id.et_shenfenzheng, "330106199001011234");
        Money.type(add, R.id.et_yuliuphone, AppTest.USER);
        Money.click(add, R.id.btn_shezhiwancheng);
        AppTest.idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addTwoCardsFromTheirPhotos() throws Exception {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        // This is registered before the first photograph so the media store query has an answer.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        bind("6217000010099988877");
        // Two different numbers should give two rows in the card list later.
        bind("6228480012345678901");

        TiXianActivity withdraw = Money.start(TiXianActivity.class, null);
        // The shown bank name means the bound cards have loaded.
        AppTest.idleUntil(() -> "中国建设银行".equals(Money.text(withdraw, R.id.tv_shname)));
        Money.click(withdraw, R.id.rl_yihangka);
        YiHangkaActivity cards = Money.start(YiHangkaActivity.class, Money.next(withdraw));
        // Two bound cards give two adapter rows.
        assertEquals(2, ((ListView) cards.findViewById(R.id.lv_bank)).getAdapter().getCount());
    }

    @Test
    public void aCardMustBeReadFirst() throws Exception {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        AddYinghangkaActivity add = Money.start(AddYinghangkaActivity.class, null);
        // a photo without a code on it reads no number
        photograph(add, null);
        // A fixed wait is used because there is no number to wait for; afterwards tv_number must
        // still be empty.
        AppTest.idleFor(1500);
        assertEquals("", Money.text(add, R.id.tv_number));
        Money.type(add, R.id.et_shenfenzheng, "330106199001011234");
        Money.type(add, R.id.et_yuliuphone, AppTest.USER);
        Money.click(add, R.id.btn_shezhiwancheng);
        // Submitting with no read number gives the toast asking for the card to be photographed
        // first, and the screen stays open.
        AppTest.idleUntil(() -> "请先拍照识别银行卡".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
