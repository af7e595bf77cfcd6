/*
 * Checks the settlement centre hub. The eight grid tiles, in order, and the transfer and 收款
 * buttons must each start their screen. The scan button must lead, through the capture screen, to
 * a transfer to the scanned user. Started intents are taken off the shadow's queue one at a time
 * with the local next.
 */
package com.selnelix.deliwallet.Activity.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.selnelix.deliwallet.Activity.CustomCaptureActivity;
import com.selnelix.deliwallet.Activity.TransferaccountsActivity;
import com.selnelix.deliwallet.Activity.setup.prepaidrefill.PrepaidRefillActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.BalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.BankcardActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.RechargeActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.ShoppingBalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.SilverBalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.WithdrawalsmodeActivity;
import com.selnelix.deliwallet.Activity.transferaccounts.TransferaccountsActivitys;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.Db;
import standin.device.ScanSource;

/** The settlement centre: its tiles and buttons, and paying a user by scanning his code. */
@RunWith(RobolectricTestRunner.class)
public class TlementCenterActivityTest {

    @Test
    public void eachTileAndButtonOpensItsScreen() {
        AppTest.server();
        Login login = AppTest.logIn(AppTest.USER);
        // Built with no intent, after the login.
        TlementCenterActivity hub = Robolectric.buildActivity(TlementCenterActivity.class).setup().get();
        GridView grid = (GridView) hub.findViewById(R.id.gv_hometab);
        // Grid positions 0 to 7, in this order; the first tile that opens a different screen fails
        // the test.
        Class<?>[] tiles = {BalanceActivity.class, ShoppingBalanceActivity.class, SilverBalanceActivity.class,
                RechargeActivity.class, WithdrawalsmodeActivity.class, FinanCialActivity.class,
                BankcardActivity.class, PrepaidRefillActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // Each click is read back before the next one, so every started intent is matched to
            // its own tile.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            assertEquals(tiles[i].getName(), next(hub).getComponent().getClassName());
        }
        hub.findViewById(R.id.ll_transferaccounts).performClick();
        assertEquals(TransferaccountsActivitys.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.ll_receivables).performClick(); // 收款: my QR code
        Intent qr = next(hub);
        assertEquals(ImgCodeActivity.class.getName(), qr.getComponent().getClassName());
        // 收款 passes the login's QR picture address in "img".
        assertEquals(login.getQrcodepic(), qr.getStringExtra("img"));
    }

    @Test
    public void scanningAUsersCodeOpensTheTransferToHim() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        TlementCenterActivity hub = Robolectric.buildActivity(TlementCenterActivity.class).setup().get();
        hub.findViewById(R.id.ll_appscan).performClick();
        // The scan is started for a result; its request intent is kept for receiveResult, and
        // next(hub) checks which class was started.
        ShadowActivity.IntentForResult scan = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), next(hub).getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // ScanSource.show is given OTHER's QR text before the capture screen is built.
        ScanSource.show(db.byMobile(AppTest.OTHER).qrText());
        Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup().get();
        // The capture screen's result goes back to the hub. The wait peeks without removing
        // anything, and it stops once the hub has started its next screen.
        shadowOf(hub).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        AppTest.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent pay = next(hub);
        assertEquals(TransferaccountsActivity.class.getName(), pay.getComponent().getClassName());
        // fuid carries OTHER's uid from the server data.
        assertEquals(db.byMobile(AppTest.OTHER).uid, pay.getStringExtra("fuid"));
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }
}
