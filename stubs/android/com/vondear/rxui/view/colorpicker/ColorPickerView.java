/*
 * Stand-in for RxTool's colour picker (com.vondear.rxui.view.colorpicker), which no registry
 * serves: only the members this app calls, with its own simple picker. Instead of a colour wheel
 * it draws a palette grid: one column per hue (density columns), rows of lighter and darker
 * shades when the lightness row set is on, and a last row of greys from white to black. Tapping a
 * cell reports its opaque colour to the OnColorChangedListener.
 */
package com.vondear.rxui.view.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    /** Saturation and value of each shade row, lightest first. */
    private static final float[][] SHADES = {{0.35f, 1f}, {0.65f, 1f}, {1f, 1f}, {1f, 0.75f}, {1f, 0.5f}};
    private static final float[][] FULL_COLOUR = {{1f, 1f}};

    private final int columns;
    private final float[][] shades;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;

    public ColorPickerView(Context context, int density, boolean lightnessRows) {
        super(context);
        columns = Math.max(2, density);
        shades = lightnessRows ? SHADES : FULL_COLOUR;
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    private int rows() {
        return shades.length + 1;
    }

    /** The colour of a cell; the last row holds the greys. */
    private int colorAt(int row, int column) {
        if (row == shades.length) {
            int grey = 255 - 255 * column / (columns - 1);
            return Color.rgb(grey, grey, grey);
        }
        float hue = 360f * column / columns;
        return Color.HSVToColor(new float[]{hue, shades[row][0], shades[row][1]});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = (int) (300 * getResources().getDisplayMetrics().density);
        int width = resolveSize(defaultWidth, widthMeasureSpec);
        int cell = (width - getPaddingLeft() - getPaddingRight()) / columns;
        setMeasuredDimension(width, cell * rows() + getPaddingTop() + getPaddingBottom());
    }

    private int cellSize() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cell = cellSize();
        int gap = Math.max(1, cell / 12);
        for (int row = 0; row < rows(); row++) {
            for (int column = 0; column < columns; column++) {
                int left = getPaddingLeft() + column * cell;
                int top = getPaddingTop() + row * cell;
                // a thin grey outline keeps white visible on a white dialog
                paint.setColor(Color.LTGRAY);
                canvas.drawRect(left + gap - 1, top + gap - 1, left + cell - gap + 1, top + cell - gap + 1, paint);
                paint.setColor(colorAt(row, column));
                canvas.drawRect(left + gap, top + gap, left + cell - gap, top + cell - gap, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int cell = cellSize();
            int column = cell > 0 ? (int) ((event.getX() - getPaddingLeft()) / cell) : -1;
            int row = cell > 0 ? (int) ((event.getY() - getPaddingTop()) / cell) : -1;
            if (column >= 0 && column < columns && row >= 0 && row < rows()) {
                performClick();
                if (listener != null) {
                    listener.onColorChanged(colorAt(row, column));
                }
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public enum WHEEL_TYPE {
        FLOWER
    }
}
