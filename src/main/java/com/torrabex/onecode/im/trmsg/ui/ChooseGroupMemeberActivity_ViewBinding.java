/*
 * Looks up the activity's confirm text, list and search views by id and stores them in its fields.
 * unbind clears those fields and throws if called twice.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class ChooseGroupMemeberActivity_ViewBinding implements Unbinder {
  private ChooseGroupMemeberActivity target;

  @UiThread
  public ChooseGroupMemeberActivity_ViewBinding(ChooseGroupMemeberActivity target) {
    // With no source given, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseGroupMemeberActivity_ViewBinding(ChooseGroupMemeberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is not of the given class.
    target.tv_checked = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'tv_checked'", AppCompatTextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseGroupMemeberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_checked = null;
    target.listView = null;
    target.searchView = null;
  }
}
