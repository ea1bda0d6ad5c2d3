/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
 * A popup shown in its own window (a Dialog or a PopupWindow, chosen by the subclass).
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public abstract class BasePopupView {
    protected final Context context;
    private final boolean shadowBg;
    protected final boolean dismissOnBackPressed;
    protected final boolean dismissOnTouchOutside;

    protected BasePopupView(Context context, boolean shadowBg, boolean dismissOnBackPressed, boolean dismissOnTouchOutside) {
        this.context = context;
        this.shadowBg = shadowBg;
        this.dismissOnBackPressed = dismissOnBackPressed;
        this.dismissOnTouchOutside = dismissOnTouchOutside;
    }

    /** Shows the popup unless it is already showing; returns this popup. */
    public BasePopupView show() {
        if (!isShow()) {
            onShow();
        }
        return this;
    }

    public abstract boolean isShow();

    public abstract void dismiss();

    /** Puts the popup's window on screen. */
    protected abstract void onShow();

    /** Applies the builder's back-key, outside-touch and dim options to a dialog. */
    protected Dialog applyOptions(Dialog dialog) {
        dialog.setCancelable(dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(dismissOnBackPressed && dismissOnTouchOutside);
        Window window = dialog.getWindow();
        if (!shadowBg && window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }
}
