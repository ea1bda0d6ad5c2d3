/*
 * Binds the ProgressWebView and the top title text of a WebContentActivity to its fields, and
 * unbind, which may run only once, sets them back to null.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.widget.ProgressWebView;

public class WebContentActivity_ViewBinding implements Unbinder {
  private WebContentActivity target;

  public WebContentActivity_ViewBinding(WebContentActivity target) {
    // Uses the window's decor view as the root of the id search.
    this(target, target.getWindow().getDecorView());
  }

  public WebContentActivity_ViewBinding(WebContentActivity target, View source) {
    this.target = target;

    target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mContentWebView'", ProgressWebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    WebContentActivity target = this.target;
    // A repeated unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentWebView = null;
    target.title = null;
  }
}
