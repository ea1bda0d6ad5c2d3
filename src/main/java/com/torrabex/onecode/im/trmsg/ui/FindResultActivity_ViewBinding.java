/*
 * Binds FindResultActivity's load-more list to its view and clears that field on unbind. No click
 * listeners are attached here, because the activity sets its own. A second unbind call throws.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.widget.LoadMoreListView;

public class FindResultActivity_ViewBinding implements Unbinder {
  private FindResultActivity target;

  /**
   * Looks the list up under the activity's decor view, so the layout must be inflated first.
   */
  public FindResultActivity_ViewBinding(FindResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindResultActivity_ViewBinding(FindResultActivity target, View source) {
    this.target = target;

    target.findResultLv = Utils.findRequiredViewAsType(source, R.id.findresult_lv, "field 'findResultLv'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    FindResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.findResultLv = null;
  }
}
