package com.selnelix.deliwallet.activity.yinhangka;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.Money;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9 (version B): a bank card is bound only with the number read off its photo. */
@RunWith(RobolectricTestRunner.class)
public class AddBankCardTest {

    @Test
    public void aCardMustBeReadFirst() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        AddYinghangkaActivity add = Money.start(AddYinghangkaActivity.class, null);
        Money.type(add, R.id.et_shenfenzheng, "330106199001011234");
        Money.type(add, R.id.et_yuliuphone, AppTest.USER);
        Money.click(add, R.id.btn_shezhiwancheng);
        AppTest.idleUntil(() -> "请先拍照识别银行卡".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
