/*
 * Binds RefuseRequestActivity's reason input from a source hierarchy; the lookup throws if the id
 * is missing, and unbind clears the field and may run only once.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class RefuseRequestActivity_ViewBinding implements Unbinder {
  private RefuseRequestActivity target;

  public RefuseRequestActivity_ViewBinding(RefuseRequestActivity target) {
    // Uses the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RefuseRequestActivity_ViewBinding(RefuseRequestActivity target, View source) {
    this.target = target;

    target.refuseContentEt = Utils.findRequiredViewAsType(source, R.id.refuse_content_et, "field 'refuseContentEt'", EditText.class);
  }

  @Override
  public void unbind() {
    RefuseRequestActivity target = this.target;
    // A second unbind throws rather than clearing a field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refuseContentEt = null;
  }
}
