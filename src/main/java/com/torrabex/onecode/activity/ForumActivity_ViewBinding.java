/*
 * Connects ForumActivity's fields to its layout and routes clicks on the userName and search views
 * to ForumActivity.onClick. The one-argument constructor searches from the window's decor view.
 * The two clickable views are kept in view7f09038b and view7f0902a7 so unbind can remove their
 * listeners. unbind also nulls every bound field, and a second call throws IllegalStateException
 * because target is already null.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torrabex.onecode.R;

public class ForumActivity_ViewBinding implements Unbinder {
  private ForumActivity target;

  private View view7f09038b;

  private View view7f0902a7;

  public ForumActivity_ViewBinding(ForumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForumActivity_ViewBinding(final ForumActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing or its view has the wrong type, so the
    // layout must contain all of these ids.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.dataNothing = Utils.findRequiredViewAsType(source, R.id.data_nothing, "field 'dataNothing'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", AppCompatImageView.class);
    // userName is both a bound field and a click source, so it is looked up once as a plain View
    // and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.userName, "field 'userName' and method 'onClick'");
    target.userName = Utils.castView(view, R.id.userName, "field 'userName'", TextView.class);
    view7f09038b = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs on the
    // main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The search view has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    view7f0902a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForumActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.dataNothing = null;
    target.iv_head = null;
    target.userName = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    view7f09038b.setOnClickListener(null);
    view7f09038b = null;
    view7f0902a7.setOnClickListener(null);
    view7f0902a7 = null;
  }
}
