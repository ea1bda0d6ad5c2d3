/*
 * Looks up each view InfomationActivity declares by id under a root view and assigns it to the
 * matching activity field. Clicks on mess_iv, edit and img_listen are routed to onViewsClick
 * through debouncing listeners. The three clickable views are also kept here so unbind can detach
 * their listeners. unbind nulls every field it set, and a second call throws because target has
 * already been cleared.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrabex.onecode.R;

public class InfomationActivity_ViewBinding implements Unbinder {
  private InfomationActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View messIvView;
  private View editView;
  private View imgListenView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set, or the
   * required-view lookups fail.
   */
  public InfomationActivity_ViewBinding(InfomationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InfomationActivity_ViewBinding(final InfomationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has a different type, and the quoted
    // description names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.viewCount, "field 'viewCount'", TextView.class);
    target.UpdateTime = Utils.findRequiredViewAsType(source, R.id.UpdateTime, "field 'UpdateTime'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // mess_iv is both a bound field and a click target, so it is looked up once, cast for the
    // field and kept for unbind.
    View view = Utils.findRequiredView(source, R.id.mess_iv, "field 'messIv' and method 'onViewsClick'");
    target.messIv = Utils.castView(view, R.id.mess_iv, "field 'messIv'", ImageView.class);
    messIvView = view;
    // The debouncing listener filters out rapid repeated clicks before calling onViewsClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.dataNothing = Utils.findRequiredView(source, R.id.data_nothing, "field 'dataNothing'");
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit, "method 'onViewsClick'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_listen, "method 'onViewsClick'");
    imgListenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InfomationActivity target = this.target;
    // A second unbind fails here instead of silently nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.viewCount = null;
    target.UpdateTime = null;
    target.content = null;
    target.commit = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.messIv = null;
    target.rlContent = null;
    target.scrollview = null;
    target.dataNothing = null;
    target.source = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    messIvView.setOnClickListener(null);
    messIvView = null;
    editView.setOnClickListener(null);
    editView = null;
    imgListenView.setOnClickListener(null);
    imgListenView = null;
  }
}
