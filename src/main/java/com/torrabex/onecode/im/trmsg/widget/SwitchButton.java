/*
 * Draws a pill-shaped switch whose colour and thumb side come only from isOpen. openSwitch and
 * closeSwitch set it and redraw without notifying any listener, so the owner keeps the state in
 * step with clicks.
 */
package com.torrabex.onecode.im.trmsg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torrabex.onecode.R;

/**
 * 开关按钮：openSwitch/closeSwitch切换显示的状态，点击由外部监听处理
 */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the view take clicks, so an OnClickListener set by the owner fires.
        setClickable(true);
    }

    public void openSwitch() {
        isOpen = true;
        invalidate();
    }

    public void closeSwitch() {
        isOpen = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 28 dp. resolveSize keeps an exact parent size and caps the request at an
        // at-most limit. At density 3 the request is 150 by 84 px.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        // 底色：开为主题色，关为灰色
        paint.setColor(ContextCompat.getColor(getContext(), isOpen ? R.color.colorPrimary : R.color.im_switch_close));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 圆形滑块：开在右，关在左
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        float cx = isOpen ? width - radius : radius;
        // With height 84, the radius is 42 and the thumb radius is 42 - 8.4 = 33.6, leaving 8.4 px
        // of track around it. When open, cx is 150 - 42 = 108.
        canvas.drawCircle(cx, radius, radius - height / 10, paint);
    }
}
