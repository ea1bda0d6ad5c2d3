/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
 * A dialog at the bottom of the screen with an optional title and one row per item; tapping a
 * row closes it and reports the row's position and text.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A plain AppCompatDialog pinned to the bottom on a white background, with centred text rows and
 * an optional bold title, rather than XPopup's own bottom-sheet popup view. The shadow, back-key
 * and outside-touch options reach this dialog through applyOptions when it is first built.
 */
public class BottomListPopupView extends BasePopupView {
    private final String title;
    private final String[] items;
    private final OnSelectListener listener;
    private AppCompatDialog dialog;

    public BottomListPopupView(Context context, boolean shadowBg, boolean dismissOnBackPressed, boolean dismissOnTouchOutside,
                               String title, String[] items, OnSelectListener listener) {
        super(context, shadowBg, dismissOnBackPressed, dismissOnTouchOutside);
        this.title = title;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onShow() {
        if (dialog == null) {
            dialog = new AppCompatDialog(context);
            dialog.setContentView(createContent());
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            applyOptions(dialog);
        }
        dialog.show();
    }

    private ScrollView createContent() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = createRow(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            list.addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView row = createRow(items[i]);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelect(position, items[position]);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    private TextView createRow(String text) {
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setText(text);
        return row;
    }
}
