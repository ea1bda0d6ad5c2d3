/*
 * Draws a vertical index bar of letters evenly spaced over the view's height. It highlights the
 * letter under the finger and reports each newly touched letter to a listener. realList holds the
 * letters shown: setLetter fills it, and if it is still empty at draw time it falls back to A–Z.
 * choose is the index of the highlighted letter in realList and is shared between touch handling
 * and drawing.
 */
package com.torrabex.onecode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LetterView extends View{

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Holds -1 when no letter is highlighted, and is set back to -1 when the finger lifts.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();

    public LetterView(Context context) {
        super(context);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<String> list = new ArrayList<String>();
    public String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
            "V", "W", "X", "Y", "Z"};

    public List<String> realList = new ArrayList<String>();

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Falling back to all 26 letters also keeps realList non-empty, so the division below
        // never divides by zero.
        if (realList.size() <= 0) {
            setDefalut();
        }

        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division means any leftover height stays empty at the bottom. A height of 1300
        // with 26 letters gives 50 pixels per letter.
        int singleHeight = height / realList.size();// 获取每一个字母的高度

        for (int i = 0; i < realList.size(); i++) {
            paint.setColor(Color.BLACK);
            paint.setAntiAlias(true);
            paint.setTextSize(40);
            // 选中的状态
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);

            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(realList.get(i)) / 2;
            // The baseline sits at the bottom of each slot, so letter 0 is drawn at y 50 when
            // slots are 50 pixels high.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(realList.get(i), xPos, yPos, paint);
            // The reset clears the colour, size and bold setting, so the loop sets them again for
            // every letter.
            paint.reset();// 重置画笔
        }

    }



    private void setDefalut() {
        for (int i = 0; i < letter.length; i++) {
            realList.add(letter[i]);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // The touch y is mapped to a slot by its share of the height. y 260 in a 1300-pixel view
        // with 26 letters gives 5.2, which truncates to 5, the sixth letter.
        final int c = (int) (y / getHeight() * realList.size());// 点击y坐标所占总高度的比例*realList.size()就是点击字母在realList中的位置
        switch (action) {
            case MotionEvent.ACTION_UP:
                choose = -1;
                invalidate();
                break;
            default:
                // The listener fires only when the touched index changes, so dragging within one
                // letter reports it once. Indexes outside the list are ignored.
                if (oldChoose != c) {
                    if (c >= 0 && c < realList.size()) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(realList.get(c));
                        }
                        choose = c;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every event lets this view keep receiving the whole gesture.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Rebuilds realList in A–Z order from only the letters found in data. Duplicates collapse and
     * entries outside A–Z are dropped, so ["C","A","#","A"] gives ["A","C"]. If nothing matches,
     * the next draw falls back to all 26 letters.
     */
    public void setLetter(List<String> data) {
        this.list = data;
        // 原始列表去掉没有的字母，留下原始有的，这样显示才会合理
        realList.clear();
        for (int i = 0; i < letter.length; i++) {
            for (int j = 0; j < data.size(); j++) {
                if (letter[i].equals(data.get(j))) {
                    realList.add(letter[i]);
                    break;
                }
            }
        }

        invalidate();
    }

}
