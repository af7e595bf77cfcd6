/*
 * Lets the user enter a packet count, an amount and a greeting for a red envelope sent into an IM
 * conversation, checks the amount on every keystroke, and opens a payment dialog. inintview reads
 * the target id and conversation type from the intent; initlisteners binds the views and calls
 * initListener, which attaches the amount watcher that drives checkAmount and sets up the send
 * handler. Whether send is enabled depends only on the amount; the count and the IM connection are
 * checked at the moment of the tap. checkAmount writes the rounded amount into tv_amount_for_show,
 * and that text is what payment receives.
 */
package com.selnelix.deliwallet.rongim.red;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.pay.PayRedFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.math.BigDecimal;

public class SendSingleGroupActivity extends BaseActivity implements View.OnClickListener{
    private String amountText;

    private TextView pop_message;

    private Button btn_putin;
    private EditText et_peak_num;
    private EditText et_peak_amount;
    private EditText et_peak_message;
    private TextView tv_amount_for_show;

    private LinearLayout ll_amount_layout;
    private LinearLayout ll_left_banck;

    private Conversation.ConversationType mConversationType;
    private String targetId;

    private String summary = "恭喜发财,大吉大利";
    private String envelopeName = "得利红包";

    /**
     * Upper bound in yuan that checkAmount compares the typed amount against, so 200 is accepted
     * and 200.01 shows the limit tip. Being public, it can be set from outside before input
     * starts.
     */
    public float maxLimitMoney = 200f;
    /**
     * Kept so onStart can detach the watcher it attached last time.
     */
    private TextWatcher messageWatcher;
    private TextView tv_left_banck;
    private TextView tv_header_title;

        @Override
        protected void inintview() {
        // initlisteners finds its views in this layout, so this call must come first.
        setContentView(R.layout.activity_send_group_peak);
        targetId = getIntent().getStringExtra("targetId");
        mConversationType = (Conversation.ConversationType) getIntent().getSerializableExtra("conversationType");
            Log.e("TAG", "targetId" + targetId);
            Log.e("TAG", "mConversationType" + mConversationType);
    }

        @Override
        protected void initlisteners() {

        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("发红包");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        et_peak_num = (EditText) findViewById(R.id.et_peak_num);

        btn_putin = (Button) findViewById(R.id.btn_putin);
        pop_message = (TextView) findViewById(R.id.pop_message);
        // mutate gives this view its own copy of the drawable, so the alpha of 80 out of 255
        // leaves other users of the same background unchanged.
        pop_message.getBackground().mutate().setAlpha(80);
        pop_message.setVisibility(View.GONE);
        // The background resets in checkAmount apply to the view bound here, which is looked up by
        // the count row's id.
        ll_amount_layout = (LinearLayout) findViewById(R.id.ll_peak_num_layout);
        et_peak_amount = (EditText) findViewById(R.id.et_peak_amount);
        et_peak_message = (EditText) findViewById(R.id.et_peak_message);
        et_peak_message.setText(summary);
        tv_amount_for_show = (TextView) findViewById(R.id.tv_amount_for_show);
        tv_amount_for_show.setText("0.00");
        // Focus and the keyboard go to the amount field; send stays disabled until checkAmount
        // finds an amount from 0.01 to maxLimitMoney.
        KeyboardUtil.popInputMethod(et_peak_amount);
        DrawableUtil.setClickable(btn_putin, false);
        initListener();
    }
        public void initListener() {







            // Only the amount is watched; editing the count never changes whether send is enabled.
            et_peak_amount.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);

                    checkAmount();
                }
            });

            btn_putin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is checked here only for being empty, and is then sent on as
                    // trimmed text with no range check in this class.
                    if(et_peak_num.getText().toString().isEmpty()){
                        ToastUtils.showToast(SendSingleGroupActivity.this,"请输入红包个数");
                    }else {

                        // Returns early when NoDoubleClickUtils reports a repeated tap, so a
                        // second dialog is not stacked on the first.
                        if(NoDoubleClickUtils.isDoubleClick())return;
                        // When the IM client is not connected, the tap is dropped silently, with
                        // no toast and no dialog.
                        if (RongIM.getInstance().getCurrentConnectionStatus() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                            return;
                        }

                        String mag = et_peak_message.getText().toString();
                        // An empty greeting falls back to the default text; the greeting is not
                        // trimmed, so text made only of spaces is sent unchanged.
                        if (mag.isEmpty()) {
                            mag = "恭喜发财,大吉大利";
                        }
                        PayRedFragment payRedFragment = new PayRedFragment();
                        Bundle bundle=new Bundle();
                        // The rounded display value is passed, so "12.345" goes to payment as
                        // 12.35, matching the screen; the count is trimmed.
                        bundle.putString("money",tv_amount_for_show.getText().toString());
                        bundle.putString("groupid",targetId);
                        bundle.putString("number",et_peak_num.getText().toString().trim());
                        bundle.putString("remarks",mag);
                        bundle.putSerializable("mConversationType",mConversationType);
                        Log.e("TAG", "传递给支付界面的bundle"+bundle);
                        payRedFragment.setArguments(bundle);
                        payRedFragment.show(getSupportFragmentManager(), "payRedFragment");
                    }

                }
            });

        }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground; removing the previous watcher first
        // keeps a single one attached.
        et_peak_message.removeTextChangedListener(messageWatcher);
        et_peak_message.addTextChangedListener(messageWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String price = s.toString();
                if (!TextUtils.isEmpty(price)) {
                    // The toast appears only when the length equals 25 exactly, on the edit that
                    // reaches it.
                    if (s.toString().length() == 25) {
                        ToastUtils.showToast(SendSingleGroupActivity.this,"只能输入25个字符");
                    }
                }
            }
        });
    }

    /**
     * 检查金额
     */
    private void checkAmount() {
        amountText = et_peak_amount.getText().toString();

        String amountStr = et_peak_amount.getText().toString();
        if (!StringUtil.isEmpty(amountStr)) {

            // Input starting with a dot, such as ".5", gets the invalid-amount tip and is not
            // parsed; "0.5" is accepted.
            if (!amountStr.startsWith(".")) {

                // The exact BigDecimal is kept for rounding the display; the range checks below
                // compare its float value.
                BigDecimal amount = new BigDecimal(amountStr);
                float value = amount.floatValue();
                // Zero, such as "0.00", hides any tip without a warning and keeps send disabled.
                if (value == 0f) {
                    closeTips();
                    ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
                    DrawableUtil.setClickable(btn_putin,false);
                } else if (value<0.01f) {
                    showTips("单个红包金额不可低于0.01元");
                    DrawableUtil.setClickable(btn_putin,false);
                } else if (value>maxLimitMoney) {
                    showTips("单个红包金额不可超过"+StringUtil.formatMoney(maxLimitMoney)+"元");
                    DrawableUtil.setClickable(btn_putin,false);
                } else {
                    closeTips();
                    ll_amount_layout.setBackgroundResource(R.drawable._bg_white_round);
                    DrawableUtil.setClickable(btn_putin,true);
                }



                // Rounding runs for every positive amount even when it is out of range: "300"
                // shows 300.00 with send disabled, and "2.675" shows 2.68.
                if (value > 0f) {

                    amount = amount.setScale(2, BigDecimal.ROUND_HALF_UP);
                    tv_amount_for_show.setText(""+amount);
                }else {
                    tv_amount_for_show.setText("0.00");
                }

            } else {
                showTips("请输入正确金额");
                DrawableUtil.setClickable(btn_putin,false);
            }

        }else {
            closeTips();
            tv_amount_for_show.setText("0.00");
            DrawableUtil.setClickable(btn_putin,false);
        }

    }

    /**
     * The banner stays visible until a later checkAmount call reaches closeTips on empty, zero or
     * in-range input.
     */
    private void showTips(String message) {
        pop_message.setText(message);
        pop_message.setVisibility(View.VISIBLE);

        Handler handler = new Handler();


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2000);

    }

    /**
     * Clearing the text as well as hiding the banner means a later showTips never shows an old
     * message.
     */
    private void closeTips() {
        pop_message.setText("");
        pop_message.setVisibility(View.GONE);
    }



    /**
     * 隐藏 软键盘
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also hides the soft keyboard that initlisteners opened for the amount field.
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public void onClick(View view) {
        // Only the header back row uses this listener; send is handled in initListener.
        switch (view.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}
