/*
 * Takes a logged-in user through the merchant application. The centre, ApplyMerchant, first
 * reports that there is no shop, and its header button opens the MerchantCenterActivity form. The
 * form's type, area and photo pickers are each started by hand from the intent the form launched.
 * Their results are fed back through the shadow, or through newIntent in the area's case. After
 * the form is submitted, the centre is paused and resumed to reload, and it must then show the
 * review state with the header button gone and a shop number of its own. The second test covers
 * two refusals of an incomplete form: one from the device, then one from the server.
 */
package com.selnelix.deliwallet.Activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.selnelix.deliwallet.Activity.setup.transactions.ApplyMerchant;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.CityActivitys;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.CountyActivity;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.MerchantType;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.ProvinceActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.shanghuzhongxin.ShangHuzhongxinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Db;

/** 商户中心: apply as a merchant, then the application is under review. */
@RunWith(RobolectricTestRunner.class)
public class MerchantApplyTest {
    @Before
    public void logIn() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        // Camera and storage are granted before any screen starts, ready for the photo step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Reads a TextView's text as a String; the id must belong to a TextView or a subclass.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Unlike Screens.start, this first asserts that the intent names class c. The intent must be
     * non-null and carry a component, or the assertion throws.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Waits in the background until the list holds more than position rows. It then clicks the row
     * view that the adapter builds, passing position as both the position and the id.
     */
    private static void pick(Activity a, int position) {
        final ListView lv = (ListView) a.findViewById(R.id.lvthree);
        AppTest.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    /** ApplyMerchant as 我的 opens it, once the seller state has arrived */
    private static ActivityController<ApplyMerchant> merchantCentre() {
        ActivityController<ApplyMerchant> c = Robolectric.buildActivity(ApplyMerchant.class).setup();
        // tv_shanghu stays empty until the seller state arrives, and the tests read it next, so
        // the controller is returned only after the field has text.
        AppTest.idleUntil(() -> !text(c.get(), R.id.tv_shanghu).isEmpty());
        return c;
    }

    private static ActivityController<MerchantCenterActivity> form(ApplyMerchant centre, String name, String scope, String address) {
        // The header's right button starts the form; that intent is checked and then used to build
        // the form, so its extras carry through.
        centre.findViewById(R.id.iv_header_right).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(MerchantCenterActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MerchantCenterActivity> c = Robolectric.buildActivity(MerchantCenterActivity.class, intent).setup();
        // Only the three text fields are filled here; the type, area and photo are left to the
        // caller.
        MerchantCenterActivity form = c.get();
        ((EditText) form.findViewById(R.id.et_poratename)).setText(name);
        ((EditText) form.findViewById(R.id.et_business)).setText(scope);
        ((EditText) form.findViewById(R.id.et_xiangxi)).setText(address);
        return c;
    }

    @Test
    public void applyThenUnderReview() {
        ActivityController<ApplyMerchant> centre = merchantCentre();
        assertEquals("还不是商户,点击右上角去申请", text(centre.get(), R.id.tv_shanghu));
        ActivityController<MerchantCenterActivity> controller = form(centre.get(), "张三水果店", "水果", "文二路2号");
        MerchantCenterActivity form = controller.get();

        form.findViewById(R.id.ll_merchantypet).performClick();
        // The type list is started for a result, so its result code and intent are handed back to
        // the form with receiveResult.
        ShadowActivity.IntentForResult forType = shadowOf(form).getNextStartedActivityForResult();
        MerchantType types = start(MerchantType.class, forType.intent);
        pick(types, 0);
        shadowOf(form).receiveResult(forType.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        // Row 0 of the type list is 餐饮.
        assertEquals("餐饮", text(form, R.id.tv_mertype));

        form.findViewById(R.id.ll_agre).performClick();
        // The province, city and county screens each start the next one with a plain intent; row 0
        // of each gives 浙江省, 杭州市 and 西湖区 in turn.
        ProvinceActivity provinces = start(ProvinceActivity.class, shadowOf(form).getNextStartedActivity());
        pick(provinces, 0);
        CityActivitys cities = start(CityActivitys.class, shadowOf(provinces).getNextStartedActivity());
        pick(cities, 0);
        CountyActivity counties = start(CountyActivity.class, shadowOf(cities).getNextStartedActivity());
        pick(counties, 0);
        // singleTask: the form comes back to the front with the area
        controller.newIntent(shadowOf(counties).getNextStartedActivity());
        // The area shows as province, city and county joined by '-'.
        assertEquals("浙江省-杭州市-西湖区", text(form, R.id.tv_agres));

        // 门店照片 from the album
        form.findViewById(R.id.rl_shopfacade).performClick();
        // The photo row opens a PopupWindow rather than a screen; its item_popupwindows_Photo
        // entry starts the album picker for a result.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        ShadowActivity.IntentForResult forPhoto = shadowOf(form).getNextStartedActivityForResult();
        ImageGridActivity album = start(ImageGridActivity.class, forPhoto.intent);
        // The album's result goes back to the form unchanged; the picture then loads in the
        // background, so the test waits for the drawable.
        shadowOf(form).receiveResult(forPhoto.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        ImageView photo = (ImageView) form.findViewById(R.id.img_shopfacade1);
        AppTest.idleUntil(() -> photo.getDrawable() != null);

        form.findViewById(R.id.btn_shenqing).performClick();
        // The form finishing is taken as the sign that the application was accepted.
        AppTest.idleUntil(form::isFinishing);

        // Pausing and resuming makes the centre ask for its seller state again. The wait is for
        // any text containing 审核, and the exact wording is checked afterwards.
        centre.pause().resume();
        AppTest.idleUntil(() -> text(centre.get(), R.id.tv_shanghu).contains("审核"));
        assertEquals("正在审核，请等待", text(centre.get(), R.id.tv_shanghu));
        // While the application is under review, the header button that opens the form is GONE.
        assertEquals(View.GONE, centre.get().findViewById(R.id.iv_header_right).getVisibility());

        // the shop's own number (the older merchant centre shows it) is no other shop's
        ShangHuzhongxinActivity mine = Robolectric.buildActivity(ShangHuzhongxinActivity.class, new Intent().putExtra("renzheng", "100")).setup().get();
        AppTest.idleUntil(() -> text(mine, R.id.tv_tuijianren).length() > "商户编号：".length());
        for (Map<String, String> seeded : Db.get().seed("seller")) assertNotEquals("商户编号：" + seeded.get("sellerId"), text(mine, R.id.tv_tuijianren));
    }

    @Test
    public void incompleteApplicationIsRefused() {
        ActivityController<ApplyMerchant> centre = merchantCentre();
        // The scope is left empty; the toast is checked at once, with no idling, so this refusal
        // happens before any server answer.
        MerchantCenterActivity form = form(centre.get(), "张三水果店", "", "文二路2号").get();
        form.findViewById(R.id.btn_shenqing).performClick();
        assertEquals("商户信息不完整", ShadowToast.getTextOfLatestToast());

        // the three texts but no type and no area: the server refuses it
        ((EditText) form.findViewById(R.id.et_business)).setText("水果");
        form.findViewById(R.id.btn_shenqing).performClick();
        AppTest.idleUntil(() -> "请选择商户类型".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
    }
}
