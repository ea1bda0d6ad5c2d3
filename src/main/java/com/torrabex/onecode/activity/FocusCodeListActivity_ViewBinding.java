/*
 * Binds refreshLayout and recyclerView of FocusCodeListActivity by id, searching from the decor
 * view when only the activity is given. unbind nulls both fields and drops its target, so calling
 * it twice throws IllegalStateException.
 */
package com.torrabex.onecode.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrabex.onecode.R;

public class FocusCodeListActivity_ViewBinding implements Unbinder {
  private FocusCodeListActivity target;

  public FocusCodeListActivity_ViewBinding(FocusCodeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FocusCodeListActivity_ViewBinding(FocusCodeListActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // mismatch shows up at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FocusCodeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
