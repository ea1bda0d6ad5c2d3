/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
 * A PopupWindow dropped down from the anchor view with one row per item (and its icon, when
 * icons are given); tapping a row closes it and reports the row's position and text.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * A PopupWindow dropped under the anchor with showAsDropDown, so the hasShadowBg option has no
 * effect in this stub, whereas XPopup's attach list is its own popup view and can dim the screen
 * behind it.
 */
public class AttachListPopupView extends BasePopupView {
    private final View anchor;
    private final String[] items;
    private final int[] iconIds;
    private final OnSelectListener listener;
    private PopupWindow popup;

    public AttachListPopupView(Context context, boolean shadowBg, boolean dismissOnBackPressed, boolean dismissOnTouchOutside,
                               View anchor, String[] items, int[] iconIds, OnSelectListener listener) {
        super(context, shadowBg, dismissOnBackPressed, dismissOnTouchOutside);
        this.anchor = anchor;
        this.items = items;
        this.iconIds = iconIds;
        this.listener = listener;
    }

    @Override
    public boolean isShow() {
        return popup != null && popup.isShowing();
    }

    @Override
    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    protected void onShow() {
        if (popup == null) {
            popup = new PopupWindow(createContent(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popup.setElevation(dp(8));
            popup.setFocusable(dismissOnBackPressed);
            popup.setOutsideTouchable(dismissOnTouchOutside);
        }
        popup.showAsDropDown(anchor);
    }

    private LinearLayout createContent() {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setPadding(padding * 2, padding, padding * 2, padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setText(items[i]);
            if (iconIds != null && i < iconIds.length) {
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(iconIds[i], 0, 0, 0);
                row.setCompoundDrawablePadding(padding);
            }
            row.setOnClickListener(v -> {
                popup.dismiss();
                if (listener != null) {
                    listener.onSelect(position, items[position]);
                }
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return list;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
