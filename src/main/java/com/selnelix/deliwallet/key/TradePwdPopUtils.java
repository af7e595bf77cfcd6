/*
 * Shows a full-screen popup for entering a trade password and picking a payment method.
 * showPopWindow inflates the layout, fills in the balance and amount texts, wires the method rows
 * according to Chongzhi, attaches a KeyboardUtil to the password field and shows the window
 * centred on the given layout. When the field reports a complete entry, the digits and the chosen
 * payment label go to the registered CallBackTradePwd. getEdit and dissWindow act on the last
 * popup shown, so showPopWindow must run first.
 */
package com.selnelix.deliwallet.key;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.R;

public class TradePwdPopUtils {

    private PopupWindow popWindow = null;
    /**
     * Holds the selected method's label. It starts empty and showPopWindow does not reset it, so a
     * new popup reports the previous choice until a row is tapped.
     */
    private String payment = "";

    private SecurityPasswordEditText myEdit;

    String user_money;
    String xianshimoney;

    private CallBackEdit callBackEdit;

    public CallBackEdit getCallBackEdit() {
        return callBackEdit;
    }

    public void setCallBackEdit(CallBackEdit listener) {
        this.callBackEdit = listener;
    }

    public interface CallBackEdit {
        void callbackeditlistener(String content);

    }


    /**
     * Clears the password field of the last popup shown; before any showPopWindow call myEdit is
     * null.
     */
    public void getEdit() {
        myEdit.clearSecurityEdit();

    }

    private CallBackTradePwd callBackTradePwd;

    public CallBackTradePwd getCallBackTradePwd() {
        return callBackTradePwd;
    }

    public void setCallBackTradePwd(CallBackTradePwd callBackTradePwd) {
        this.callBackTradePwd = callBackTradePwd;
    }

    public interface CallBackTradePwd {
        public void callBaceTradePwd(String s, String payment);
    }

    public void showPopWindow(Context context, Activity ac, LinearLayout lin, int Chongzhi, String user_money, String xianshimoney) {
        this.user_money = user_money;
        this.xianshimoney = xianshimoney;
        // Resetting to null makes the check below always pass, so every call builds a fresh layout
        // and window.
        popWindow = null;

        if (popWindow == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = inflater.inflate(R.layout.trade_key_layout, null);
            myEdit = (SecurityPasswordEditText) view.findViewById(R.id.my_edit);

            // The field is made non-clickable and the system soft keyboard is asked to hide;
            // digits are entered through the KeyboardUtil built further down over the same view
            // and field.
            myEdit.setClickable(false);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(myEdit.getWindowToken(), 0);

            final TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
            final RelativeLayout rlyuezhifu = (RelativeLayout) view.findViewById(R.id.rl_yuezhifu);
            RelativeLayout rlzhifubao = (RelativeLayout) view.findViewById(R.id.rl_zhifubao);
            TextView tv_xianshi = (TextView) view.findViewById(R.id.tv_xianshi);
            final TextView tv_eyuxianshi = (TextView) view.findViewById(R.id.tv_eyuxianshi);
            final ImageView ivyue1 = (ImageView) view.findViewById(R.id.iv_yue1);
            final ImageView ivzhifubao1 = (ImageView) view.findViewById(R.id.iv_zhifubao1);

            // With Chongzhi 0 the balance row is hidden and only the second row can be selected; 1
            // wires both rows as a toggle; any other value wires neither row, so payment stays as
            // it was.
            if (Chongzhi == 0) {
                rlyuezhifu.setVisibility(View.GONE);
                rlzhifubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivzhifubao1.setImageResource(R.mipmap.jizhu1);
                        payment = "支付宝";
                    }
                });

            } else if (Chongzhi == 1) {
                rlyuezhifu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this row with jizhu1 and resets the other to jizhu, so after a tap
                        // only one row shows as selected.
                        ivyue1.setImageResource(R.mipmap.jizhu1);
                        ivzhifubao1.setImageResource(R.mipmap.jizhu);

                        payment = "余额支付";
                    }
                });

                rlzhifubao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivzhifubao1.setImageResource(R.mipmap.jizhu1);
                        ivyue1.setImageResource(R.mipmap.jizhu);

                        payment = "支付宝";
                    }
                });
            }


            tv_eyuxianshi.setText("余额支付(" + user_money + "元)");
            tv_xianshi.setText("¥ " + xianshimoney);


            myEdit.setSecurityEditCompleListener(new SecurityPasswordEditText.SecurityEditCompleListener() {
                @Override
                public void onNumCompleted(String num) {
                    // With no callback registered, a completed entry is dropped without notice.
                    if (callBackTradePwd != null) {
                        callBackTradePwd.callBaceTradePwd(num, payment);

                    }


                }
            });
            // 关闭弹窗
            tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });

            // KeyboardUtil gets the popup's view and the password field, and showKeyboard is
            // called before the window is shown.
            KeyboardUtil keyboardUtil = new KeyboardUtil(view, context, myEdit);
            keyboardUtil.showKeyboard();

            popWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            // Older platform versions need a background before outside touches or the back key
            // will dismiss a PopupWindow; the empty BitmapDrawable provides one.
            popWindow.setBackgroundDrawable(new BitmapDrawable());

            popWindow.showAtLocation(lin, Gravity.CENTER, 0, 0);

        }
    }

    /**
     * popWindow is still null until showPopWindow has run, so calling this earlier throws a
     * NullPointerException.
     */
    public void dissWindow() {
        popWindow.dismiss();
    }
}
