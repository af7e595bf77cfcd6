// Stand-in for TimePickerDialog (com.jzxiang.pickerview), a library that no registry serves.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * 日期时间选择对话框：按 Type 显示年、月（、日、时、分）的数字滚轮，点确定后把所选时刻
 * （毫秒）交给 OnDateSetListener。取值限制在 min..max 之内。
 */
public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener callBack;
    private Type type = Type.ALL;
    private String cancel = "取消", sure = "确定", title = "选择时间";
    private String[] units = {"年", "月", "日", "时", "分"};
    private boolean cyclic = true;
    private long min = 0, max = Long.MAX_VALUE, current = System.currentTimeMillis();
    private int themeColor = Color.rgb(0x1E, 0x90, 0xFF);
    private final NumberPicker[] pickers = new NumberPicker[5];
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        row.setGravity(Gravity.CENTER);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(clamp(current));
        // Shows two wheels for YEAR_MONTH and all five for every other type, whereas the library
        // shows only the fields each type names.
        int count = type == Type.YEAR_MONTH ? 2 : 5;
        for (int i = 0; i < count; i++) {
            NumberPicker p = new NumberPicker(getActivity());
            // The wheel ranges are fixed at years 1970 to 2100 and days 1 to 31 for every month,
            // and ignore min and max, which the library uses to bound its wheels. The chosen value
            // is only clamped when it is set. With the lenient Calendar, a pick of 31 February
            // rolls into March.
            int lo = i == 0 ? 1970 : i == 1 ? 1 : i == 2 ? 1 : 0;
            int hi = i == 0 ? 2100 : i == 1 ? 12 : i == 2 ? 31 : i == 3 ? 23 : 59;
            p.setMinValue(lo);
            p.setMaxValue(hi);
            p.setWrapSelectorWheel(cyclic);
            p.setValue(c.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            pickers[i] = p;
            row.addView(p);
            TextView unit = new TextView(getActivity());
            unit.setText(units[i]);
            row.addView(unit);
        }
        TextView head = new TextView(getActivity());
        head.setText(title);
        head.setTextColor(Color.WHITE);
        head.setBackgroundColor(themeColor);
        head.setPadding(24, 24, 24, 24);
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(head)
                .setView(row)
                .setNegativeButton(cancel, null)
                .setPositiveButton(sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDate(selected());
                    }
                })
                .create();
    }

    /** 滚轮当前所指的时刻（未显示的字段取 1 日 0 时 0 分）。 */
    private long selected() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        for (int i = 2; i < 5; i++) {
            if (pickers[i] != null) {
                c.set(FIELDS[i], pickers[i].getValue());
            }
        }
        return c.getTimeInMillis();
    }

    private long clamp(long millis) {
        return Math.max(min, Math.min(max, millis));
    }

    /** 选定一个时刻：限制在 min..max 内，通知回调并关闭对话框（确定按钮走的也是这里）。 */
    public void setDate(long millseconds) {
        current = clamp(millseconds);
        if (callBack != null) {
            callBack.onDateSet(this, current);
        }
        if (getDialog() != null) {
            dismissAllowingStateLoss();
        }
    }

    public static class Builder {
        private final TimePickerDialog d = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) { d.callBack = listener; return this; }
        public Builder setType(Type type) { d.type = type; return this; }
        public Builder setCancelStringId(String s) { d.cancel = s; return this; }
        public Builder setSureStringId(String s) { d.sure = s; return this; }
        public Builder setTitleStringId(String s) { d.title = s; return this; }
        public Builder setYearText(String s) { d.units[0] = s; return this; }
        public Builder setMonthText(String s) { d.units[1] = s; return this; }
        public Builder setDayText(String s) { d.units[2] = s; return this; }
        public Builder setHourText(String s) { d.units[3] = s; return this; }
        public Builder setMinuteText(String s) { d.units[4] = s; return this; }
        public Builder setCyclic(boolean cyclic) { d.cyclic = cyclic; return this; }
        public Builder setMinMillseconds(long millis) { d.min = millis; return this; }
        public Builder setMaxMillseconds(long millis) { d.max = millis; return this; }
        public Builder setCurrentMillseconds(long millis) { d.current = millis; return this; }
        public Builder setThemeColor(int color) { d.themeColor = color; return this; }
        // 滚轮文字的颜色和字号：系统 NumberPicker 不提供设置，保持默认
        public Builder setWheelItemTextNormalColor(int color) { return this; }
        public Builder setWheelItemTextSelectorColor(int color) { return this; }
        public Builder setWheelItemTextSize(int size) { return this; }

        public TimePickerDialog build() {
            return d;
        }
    }
}
