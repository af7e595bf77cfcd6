/*
 * Starts the screens that the 我的 tab leads to, with the same intent extras that tab puts on them,
 * for the user logged in by logIn. The orders tests get the orders address by tapping 我的订单 on
 * MainActivity. They then fetch that address over plain http and check which orders the server
 * lists; first they leave a recharge, or a recharge and an upgrade, unpaid so the page has rows to
 * show. The version test follows the update dialog through to a finished download. The QR picture
 * and the orders address both come from the logged-in Login, so each test depends on the @Before
 * step.
 */
package com.selnelix.deliwallet.Activity.setup;

import static com.selnelix.deliwallet.Activity.setup.Screens.start;
import static com.selnelix.deliwallet.Activity.setup.Screens.tap;
import static com.selnelix.deliwallet.Activity.setup.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.RechargeActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.Money;
import com.selnelix.deliwallet.activity.chongzhi.ChongzhiActivity;
import com.selnelix.deliwallet.imagview.ImgCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The screens that the 我的 tab opens directly, started with the intents it builds. */
@RunWith(RobolectricTestRunner.class)
public class FromMyTabTest {
    /**
     * The Login for AppTest.USER; its QR picture address is what ImgCodeActivity receives.
     */
    private Login login;

    @Before
    public void logIn() {
        // server() is called before logIn(), because the login is answered by that server.
        AppTest.server();
        login = AppTest.logIn(AppTest.USER);
    }

    @Test
    public void showsMyQrCode() {
        // The "img" extra carries the login's QR picture address, the same extra that the
        // settlement centre's 收款 button sets.
        ImgCodeActivity a = start(ImgCodeActivity.class, new Intent().putExtra("img", login.getQrcodepic()));
        ImageView view = (ImageView) a.findViewById(R.id.iv_img);
        // The picture loads in the background, so the test waits until the ImageView has a
        // drawable instead of checking at once.
        AppTest.idleUntil(() -> view.getDrawable() != null);
    }

    @Test
    public void showsMyOrdersPage() throws Exception {
        // a recharge of 200 left unpaid at Alipay (Ping++)
        ChongzhiActivity recharge = Money.start(ChongzhiActivity.class, null);
        // Recharges 200 through the older money screens, so that the orders page has an unpaid row
        // to list.
        Money.type(recharge, R.id.et_chongzhi, "200");
        Money.click(recharge, R.id.btn_chongzhi);
        Money.pay(false, "123456");
        Money.next(recharge);
        // The address is built after the recharge so that the page fetched below includes it.
        String url = ordersUrl();
        MyOrderActivity a = start(MyOrderActivity.class, new Intent().putExtra("afterencrypt", url));
        assertEquals("我的订单", text(a, R.id.tv_header_title));
        // The WebView must load exactly the address passed in "afterencrypt", with no change to
        // the sign.
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        // the page that the stand-in serves at that URL (fetched over http: the same path, the same proxy)
        String http = url.replace("https:", "http:");
        // The page belongs to the logged-in user, and it lists the 200 recharge from above as
        // unpaid.
        assertTrue(page(http).contains("张三的订单"));
        assertTrue(page(http).contains("余额充值 ¥200.00 未付款"));
        // Everything from "?sign=" on is replaced by a sign of "x"; the same path then gets the
        // 登录已失效 page instead of the orders.
        assertTrue(page(http.substring(0, http.indexOf("?sign=")) + "?sign=x").contains("登录已失效"));
    }

    @Test
    public void listsTheAlipayRechargeAndUpgradeLeftUnpaid() throws Exception {
        // An empty list before anything is paid shows that the two rows checked at the end come
        // from this test.
        assertTrue(ordersPage().contains("暂无订单"));
        RechargeActivity recharge = start(RechargeActivity.class, null);
        ((EditText) recharge.findViewById(R.id.et_inputmoney)).setText("200");
        tap(recharge, R.id.btn_label_ok);
        AppTest.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the cancelled-recharge toast, so the second wait for 支付取消 can only match the
        // upgrade's own toast.
        ShadowToast.reset();
        MemberUpgradeActivity up = start(MemberUpgradeActivity.class, null);
        // rb_2 is the level that the orders page later lists as 会员升级钻石 ¥299.00.
        tap(up, R.id.rb_2);
        tap(up, R.id.ck_checkbox);
        tap(up, R.id.btn_determine);
        // The pay dialog is a DialogFragment tagged VipupgradePayFragment that is added later, so
        // its Dialog is read only once the fragment exists.
        AppTest.idleUntil(() -> up.getSupportFragmentManager().findFragmentByTag("VipupgradePayFragment") != null);
        Dialog pay = ((DialogFragment) up.getSupportFragmentManager().findFragmentByTag("VipupgradePayFragment")).getDialog();
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        AppTest.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        String page = ordersPage();
        // The whole page is the failure message, so a missing row shows what was listed instead.
        assertTrue(page, page.contains("余额充值 ¥200.00 未付款") && page.contains("会员升级钻石 ¥299.00 未付款"));
    }

    /** the address that the 我的 tab opens for 我的订单: the RSA sign of {token, time}, one with a '+' in its Base64, as most have */
    private String ordersUrl() {
        // Opens MainActivity and switches to the 我的 tab, whose 我的订单 row starts MyOrderActivity
        // with the signed address.
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.tv_my);
        String url;
        // Each tap signs again, so the loop taps until the Base64 sign contains a '+', either raw
        // or encoded as %2B. This checks that such a sign survives the trip to the page.
        do {
            tap(main, R.id.ll_myorder);
            url = shadowOf(main).getNextStartedActivity().getStringExtra("afterencrypt");
        } while (!url.contains("+") && !url.contains("%2B"));
        return url;
    }

    private String ordersPage() throws Exception {
        // The server is reached over http on the same path, so only the scheme is swapped.
        return page(ordersUrl().replace("https:", "http:"));
    }

    /**
     * Reads the whole response in 4096-byte chunks and decodes it as UTF-8, so the Chinese texts
     * can be matched; try-with-resources closes the stream.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream; the loop also stops on 0.
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }

    @Test
    public void downloadsTheNewerVersionFromTheServer() throws Exception {
        VersionUpgradeActivity a = start(VersionUpgradeActivity.class, null);
        // the server's version arrives in the background; until then a tap says it is the newest
        AppTest.idleUntil(() -> {
            tap(a, R.id.ll_gengxin);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("update dialog shown", dialog != null && dialog.isShowing());

        // Storage permission is granted just before the positive button starts the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // String.valueOf turns a missing toast into "null", so the wait does not throw before the
        // first toast arrives.
        AppTest.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载"));
        String shown = ShadowToast.getTextOfLatestToast();
        // The text after 下载完成： is a file path, and that file must exist and be non-empty.
        assertTrue(shown, shown.startsWith("下载完成："));
        assertTrue(Files.size(new File(shown.substring("下载完成：".length())).toPath()) > 0);
    }

    @Test
    public void opensTheDeliveryAddress() {
        DeliVeryAddressActivity a = start(DeliVeryAddressActivity.class, null);
        // The back label reads 我的, the tab that opens this screen.
        assertEquals("收货地址", text(a, R.id.tv_header_title));
        assertEquals("我的", text(a, R.id.tv_left_banck));
    }
}
