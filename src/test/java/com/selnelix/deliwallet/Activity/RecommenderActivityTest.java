/*
 * Walks from the personal screen to 我的推荐 before each test, then opens either the
 * recommended-members list or the recommended-merchants list. tapOnlyRow waits for the list to lay
 * out, checks that it has exactly one row and what that row shows, clicks it, and returns the
 * RecFriendAddActivity intent that both lists start. The member test follows that intent into the
 * detail screen and sends a friend request from it.
 */
package com.selnelix.deliwallet.Activity;

import static com.selnelix.deliwallet.Activity.setup.Screens.next;
import static com.selnelix.deliwallet.Activity.setup.Screens.start;
import static com.selnelix.deliwallet.Activity.setup.Screens.tap;
import static com.selnelix.deliwallet.Activity.setup.Screens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnelix.deliwallet.Activity.recommender.MerchantActivity;
import com.selnelix.deliwallet.Activity.recommender.RecFriendAddActivity;
import com.selnelix.deliwallet.Activity.recommender.RecommendedmemberActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 我的推荐: the members and merchants that the user recommended, and one of them in detail. */
@RunWith(RobolectricTestRunner.class)
public class RecommenderActivityTest {
    private RecommenderActivity hub;

    @Before
    public void logIn() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        PersonalActivity personal = start(PersonalActivity.class, new Intent().putExtra("my", "我的"));
        tap(personal, R.id.ll_recommender);
        // The hub is built from the intent the personal screen recorded, after next() has checked
        // its target class.
        hub = start(RecommenderActivity.class, next(personal, RecommenderActivity.class));
    }

    /** waits for the list of a, checks its one row and taps it */
    private Intent tapOnlyRow(Activity a, String shown) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // Waits on child views, not just an adapter, because the row is read with getChildAt,
        // which needs the list laid out.
        AppTest.idleUntil(() -> rv.getChildCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        // shown lists the row's texts in order, each ending in a newline.
        assertEquals(shown, AppTest.texts(row));
        row.performClick();
        // Both list screens must open RecFriendAddActivity when a row is clicked.
        return next(a, RecFriendAddActivity.class);
    }

    @Test
    public void showsARecommendedMemberAndOffersToAddHim() {
        tap(hub, R.id.ll_recommender);
        RecommendedmemberActivity members = start(RecommendedmemberActivity.class, next(hub, RecommendedmemberActivity.class));
        Intent i = tapOnlyRow(members, "王五\nVIP会员\n");
        assertEquals("1个", text(members, R.id.tv_recvipnumber));
        assertEquals("10.00", text(members, R.id.tv_recommoney));
        // The row's user id is passed as the String extra fuid.
        assertEquals("10003", i.getStringExtra("fuid"));

        RecFriendAddActivity detail = start(RecFriendAddActivity.class, i);
        // The details load after the screen opens, so the wait polls until the nickname is
        // non-empty.
        AppTest.idleUntil(() -> text(detail, R.id.tv_nickname).length() > 0);
        assertEquals("王五", text(detail, R.id.tv_nickname));
        assertEquals("账号:wangwu01", text(detail, R.id.tv_usernumber));
        assertEquals("13800000003", text(detail, R.id.tv_phone));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_addfriend).getVisibility());
        tap(detail, R.id.btn_addfriend);
        // Sending the request must close the screen and leave the 好友申请已发送 toast.
        AppTest.idleUntil(detail::isFinishing);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsARecommendedMerchant() {
        tap(hub, R.id.ll_recommenderMerchant);
        MerchantActivity merchants = start(MerchantActivity.class, next(hub, MerchantActivity.class));
        Intent i = tapOnlyRow(merchants, "赵六商行\n普通会员\n");
        assertEquals("1个", text(merchants, R.id.tv_recnumber));
        assertEquals("20.00", text(merchants, R.id.tv_merchantmoney));
        assertEquals("10004", i.getStringExtra("fuid"));
    }
}
