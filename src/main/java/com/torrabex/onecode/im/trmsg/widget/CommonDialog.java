/*
 * Collects dialog text and button settings in a Builder, then turns them into a CommonDialog in
 * create. String resource ids are resolved through the builder's context when each setter is
 * called. create only builds the dialog; the caller still has to show it, and each call yields a
 * new dialog that uses the same listeners.
 */
package com.torrabex.onecode.im.trmsg.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 通用对话框: title, message and up to two buttons. A button with a null listener just closes
 * the dialog.
 */
public class CommonDialog extends AlertDialog {

    /**
     * Protected, so outside the package and its subclasses, dialogs come from Builder.create.
     */
    protected CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the id immediately with getString; an id that is not a string resource throws
         * Resources.NotFoundException.
         */
        public Builder setTitle(int title) {
            return setTitle(context.getString(title));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            return setMessage(context.getString(message));
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public CommonDialog create() {
            CommonDialog dialog = new CommonDialog(context);
            // Title and message are set even when never given, in which case null is passed.
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A button is added only when its text was set, so calling neither setter gives a
            // dialog without buttons.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
