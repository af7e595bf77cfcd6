// Stand-in for Lock9View (com.takwolf.android.lock9), a library that no registry serves.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 九宫格手势视图：3x3 个点，编号 1..9（从左到右、从上到下）。手指划过的点连成密码，
 * 抬起时交给 CallBack.onFinish。
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private CallBack callBack;
    private final StringBuilder pattern = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Lock9View(Context context) {
        super(context);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** 模拟画出一个手势（如 "12369"），与手指划完抬起的效果相同。 */
    public void drawPattern(String password) {
        pattern.setLength(0);
        for (char c : password.toCharArray()) {
            add(c - '0');
        }
        finish();
    }

    private void add(int cell) {
        if (cell >= 1 && cell <= 9 && pattern.indexOf(String.valueOf(cell)) < 0) {
            pattern.append(cell);
            invalidate();
        }
    }

    private void finish() {
        String password = pattern.toString();
        pattern.setLength(0);
        invalidate();
        if (callBack != null && password.length() > 0) {
            callBack.onFinish(password);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        // Any touch within a third of the view picks that cell (x at half the width gives column
        // 1); the library counts a node only when the touch lands on the node itself.
        int col = (int) (event.getX() * 3 / w), row = (int) (event.getY() * 3 / h);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pattern.setLength(0);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (col >= 0 && col < 3 && row >= 0 && row < 3) {
                    add(row * 3 + col + 1);
                }
                return true;
            case MotionEvent.ACTION_UP:
                finish();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library also draws lines joining the chosen nodes; this stub draws only the nine
        // dots.
        float cw = getWidth() / 3f, ch = getHeight() / 3f, r = Math.min(cw, ch) / 6f;
        for (int i = 0; i < 9; i++) {
            boolean on = pattern.indexOf(String.valueOf(i + 1)) >= 0;
            paint.setColor(on ? Color.rgb(0x30, 0x90, 0xF0) : Color.LTGRAY);
            canvas.drawCircle(cw * (i % 3 + 0.5f), ch * (i / 3 + 0.5f), r, paint);
        }
    }
}
