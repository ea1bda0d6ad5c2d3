/*
 * Butter Knife view binding for WebHomeActivity. The constructor finds the required views under
 * the given root and stores them in the activity's fields. It also routes clicks on both icons to
 * onClick through debouncing listeners, which ignore rapid repeat taps. unbind reverses all of
 * this.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class WebHomeActivity_ViewBinding implements Unbinder {
  private WebHomeActivity target;

  private View imgCloseView;

  private View imgDownLoadView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when
   * binding.
   */
  public WebHomeActivity_ViewBinding(WebHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebHomeActivity_ViewBinding(final WebHomeActivity target, View source) {
    this.target = target;

    // findRequiredView throws if an id is missing from the layout. A layout that drops one of
    // these views therefore fails at bind time.
    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onClick'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_downLoad, "field 'imgDownLoad' and method 'onClick'");
    target.imgDownLoad = Utils.castView(view, R.id.img_downLoad, "field 'imgDownLoad'", ImageView.class);
    imgDownLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is cleared on the first. Removing
   * the listeners drops the views' references back to the activity.
   */
  @Override
  public void unbind() {
    WebHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.imgClose = null;
    target.imgDownLoad = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    imgDownLoadView.setOnClickListener(null);
    imgDownLoadView = null;
  }
}
