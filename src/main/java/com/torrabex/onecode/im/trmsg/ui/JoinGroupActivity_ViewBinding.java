/*
 * Connects JoinGroupActivity's text field and join button to its layout views. The constructor
 * finds the field and routes button clicks to the no-argument onViewClicked; unbind nulls the
 * field and removes the listener.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  /**
   * Remembered so unbind can detach the listener from the same view.
   */
  private View view7f0901a0;

  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // Without an explicit source, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    target.joinGroupEt = Utils.findRequiredViewAsType(source, R.id.join_group_et, "field 'joinGroupEt'", EditText.class);
    // The button has no field of its own; it is found only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.join_group_bt, "method 'onViewClicked'");
    view7f0901a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    JoinGroupActivity target = this.target;
    // Calling unbind twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinGroupEt = null;

    view7f0901a0.setOnClickListener(null);
    view7f0901a0 = null;
  }
}
