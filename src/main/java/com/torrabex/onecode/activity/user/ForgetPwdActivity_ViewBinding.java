/*
 * Binds the four ForgetPwdActivity input fields and the code button by id, and routes clicks on
 * the code and register buttons to onViewsClick. Both listeners are DebouncingOnClickListener,
 * which ignores further clicks until the current one has been handled, so a double tap does not
 * ask for two codes. unbind nulls the fields and removes both listeners, and it throws
 * IllegalStateException if called again.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.torrabex.onecode.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  private View btnVerificationCodeView;

  private View btnRegisterView;

  public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", AppCompatEditText.class);
    target.et_verification_code = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'et_verification_code'", AppCompatEditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", AppCompatEditText.class);
    target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", AppCompatEditText.class);
    View view;
    // One lookup serves both as the bound field and as the click source, and the view is kept so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btn_verification_code' and method 'onViewsClick'");
    target.btn_verification_code = Utils.castView(view, R.id.btn_verification_code, "field 'btn_verification_code'", MaterialButton.class);
    btnVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    // The register button has no field in the activity; it is held here only so unbind can remove
    // its listener.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewsClick'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are released, so a repeated unbind reaches the exception
    // above.
    this.target = null;

    target.et_phone = null;
    target.et_verification_code = null;
    target.et_password = null;
    target.et_password_again = null;
    target.btn_verification_code = null;

    // Removing the listeners stops these views from calling onViewsClick on an activity that is
    // already unbound.
    btnVerificationCodeView.setOnClickListener(null);
    btnVerificationCodeView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
