/*
 * Binds RegisterActivity's phone, code, password, confirmation and email fields and its code
 * button to their layout views. It sends taps on the code and register buttons to onViewsClick and
 * clears all of this in unbind.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.torrabex.onecode.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    /**
     * Kept only so unbind can detach the click listeners of the register and code buttons.
     */
    private View view3556;
    private View view3177;

    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches the window's decor view when no other root is given.
        this(target, target.getWindow().getDecorView());
    }

    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", AppCompatEditText.class);
        target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", AppCompatEditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", AppCompatEditText.class);
        target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", AppCompatEditText.class);
        // The code button is looked up once and used both as a field and as a click source.
        // castView fails if the view is not a MaterialButton.
        view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btn_verification_code' and method 'onViewsClick'");
        target.btn_verification_code = Utils.castView(view, R.id.btn_verification_code, "field 'btn_verification_code'", MaterialButton.class);
        view3177 = view;
        // Debouncing keeps a quick double tap from reaching onViewsClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClick(clicked);
            }
        });
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewsClick'");
        view3556 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewsClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // Calling unbind a second time throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.et_verification_code = null;
        target.et_password = null;
        target.et_password_again = null;
        target.btn_verification_code = null;
        target.et_email = null;

        // Listeners are removed so the views no longer call into the unbound activity.
        view3177.setOnClickListener(null);
        view3177 = null;
        view3556.setOnClickListener(null);
        view3556 = null;
    }
}
