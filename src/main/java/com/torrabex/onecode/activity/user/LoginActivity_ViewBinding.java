/*
 * Connects LoginActivity's annotated fields to the views in its layout, sends taps on the
 * register, login and forgot-password views to onViewsClick, and undoes all of this in unbind.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The three clicked views are kept only so unbind can remove their listeners.
     */
    private View view6650;
    private View view3186;
    private View view3274;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // With no explicit root, the window's decor view is searched, so the binding must be made
        // after the content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing ID or a wrong view type fails here, with the quoted
        // field or method name in the message.
        target.ll_root = Utils.findRequiredView(source, R.id.ll_root, "field 'll_root'");
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", AppCompatEditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.tv_register, "method 'onViewsClick'");
        view6650 = view;
        // The debouncing listener drops a tap that follows another too closely, so a quick double
        // tap on login reaches onViewsClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewsClick'");
        view3186 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onViewsClick'");
        view3274 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_root = null;
        target.et_phone = null;
        target.et_password = null;

        view6650.setOnClickListener(null);
        view6650 = null;
        view3186.setOnClickListener(null);
        view3186 = null;
        view3274.setOnClickListener(null);
        view3274 = null;
    }
}
