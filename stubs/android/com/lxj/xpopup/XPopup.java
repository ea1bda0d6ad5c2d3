/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
 * Builder options (shadow, back key, outside touch) apply to the popup built after them.
 */
package com.lxj.xpopup;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

/**
 * The popups in this stub are plain platform windows: the loading spinner is an AppCompatDialog,
 * the confirm is an AlertDialog, and both come back as BasePopupView. XPopup's own builder instead
 * returns its own styled popup views, LoadingPopupView and ConfirmPopupView, for these calls.
 */
public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean shadowBg = true;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private View atView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder hasShadowBg(boolean shadowBg) {
            this.shadowBg = shadowBg;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            this.dismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** The anchor view of an attach list. */
        public Builder atView(View atView) {
            this.atView = atView;
            return this;
        }

        /** A small dialog with a spinning progress indicator. */
        public BasePopupView asLoading() {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, context.getResources().getDisplayMetrics());
            FrameLayout content = new FrameLayout(context);
            content.setPadding(padding, padding, padding, padding);
            content.addView(new ProgressBar(context));
            AppCompatDialog dialog = new AppCompatDialog(context);
            dialog.setContentView(content);
            return new DialogPopupView(dialog);
        }

        /**
         * A dialog with the title, the content and a confirm button (and a cancel button unless
         * isHideCancel); null button texts fall back to the system's OK / Cancel.
         */
        public BasePopupView asConfirm(String title, String content, String cancelText, String confirmText,
                                       OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setPositiveButton(confirmText != null ? confirmText : context.getString(android.R.string.ok), (d, which) -> {
                        if (confirmListener != null) {
                            confirmListener.onConfirm();
                        }
                    });
            if (!isHideCancel) {
                builder.setNegativeButton(cancelText != null ? cancelText : context.getString(android.R.string.cancel), (d, which) -> {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                });
            }
            return new DialogPopupView(builder.create());
        }

        public BottomListPopupView asBottomList(String title, String[] items, OnSelectListener listener) {
            return new BottomListPopupView(context, shadowBg, dismissOnBackPressed, dismissOnTouchOutside, title, items, listener);
        }

        public AttachListPopupView asAttachList(String[] items, int[] iconIds, OnSelectListener listener) {
            return new AttachListPopupView(context, shadowBg, dismissOnBackPressed, dismissOnTouchOutside, atView, items, iconIds, listener);
        }

        /** A popup that is just a prepared dialog. */
        private class DialogPopupView extends BasePopupView {
            private final Dialog dialog;

            DialogPopupView(Dialog dialog) {
                super(Builder.this.context, Builder.this.shadowBg, Builder.this.dismissOnBackPressed,
                        Builder.this.dismissOnTouchOutside);
                this.dialog = applyOptions(dialog);
            }

            @Override
            public boolean isShow() {
                return dialog.isShowing();
            }

            @Override
            public void dismiss() {
                dialog.dismiss();
            }

            @Override
            protected void onShow() {
                dialog.show();
            }
        }
    }
}
