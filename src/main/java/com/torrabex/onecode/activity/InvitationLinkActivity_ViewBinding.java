/*
 * Binds InvitationLinkActivity's views: the constructor finds the QR image and the share button in
 * the given view and sends debounced share clicks to target.onViewsClick. unbind clears these
 * references and can run only once.
 */
package com.torrabex.onecode.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class InvitationLinkActivity_ViewBinding implements Unbinder {
  private InvitationLinkActivity target;

  private View btnShareView;

  @UiThread
  public InvitationLinkActivity_ViewBinding(InvitationLinkActivity target) {
    // Searches the window's decor view, so this constructor must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitationLinkActivity_ViewBinding(final InvitationLinkActivity target, View source) {
    this.target = target;

    View view;
    target.iv_qr_code = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'iv_qr_code'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onViewsClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationLinkActivity target = this.target;
    // A second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qr_code = null;

    // Removes the listener so the button no longer points at the activity after unbind.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}
