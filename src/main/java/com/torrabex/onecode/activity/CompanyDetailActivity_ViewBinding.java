/*
 * Binds ll_search_content of CompanyDetailActivity by id and clears it in unbind. The one-argument
 * constructor searches from the window's decor view, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class CompanyDetailActivity_ViewBinding implements Unbinder {
  private CompanyDetailActivity target;

  public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyDetailActivity_ViewBinding(CompanyDetailActivity target, View source) {
    this.target = target;
    // Throws if the layout has no view with this id, or if that view is not a LinearLayout.
    target.ll_search_content = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'll_search_content'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompanyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_search_content = null;
  }
}
