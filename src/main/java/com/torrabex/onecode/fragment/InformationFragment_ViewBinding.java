/*
 * Binds four views from an inflated fragment layout onto fields of InformationFragment, and clears
 * them again later. The constructor looks up each id in the source view and fails if any one is
 * missing. unbind may run only once, and after it runs the fragment reference is dropped.
 */
package com.torrabex.onecode.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrabex.onecode.R;

public class InformationFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind, so null means the bindings are already
   * cleared.
   */
  private InformationFragment target;

  @UiThread
  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    target.tv_information_title = Utils.findRequiredView(source, R.id.tv_information_title, "field 'tv_information_title'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.dataNothing = Utils.findRequiredView(source, R.id.data_nothing, "field 'dataNothing'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // A second call to unbind throws here instead of quietly doing nothing, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_information_title = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.dataNothing = null;
  }
}
