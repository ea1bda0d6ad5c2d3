/*
 * Connects NetManageActivity's three display fields and its edit row to layout views. The
 * constructor finds the name, address and port text views and routes clicks on the edit row to
 * onViewClicked; unbind nulls the fields and removes that listener.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class NetManageActivity_ViewBinding implements Unbinder {
  private NetManageActivity target;

  /**
   * Stores the edit row so unbind can clear its click listener.
   */
  private View view7f09022a;

  public NetManageActivity_ViewBinding(NetManageActivity target) {
    // When no source view is given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public NetManageActivity_ViewBinding(final NetManageActivity target, View source) {
    this.target = target;

    View view;
    target.netNameContentTv = Utils.findRequiredViewAsType(source, R.id.net_name_content_tv, "field 'netNameContentTv'", TextView.class);
    target.netAddressContentTv = Utils.findRequiredViewAsType(source, R.id.net_address_content_tv, "field 'netAddressContentTv'", TextView.class);
    target.netPortContentTv = Utils.findRequiredViewAsType(source, R.id.net_port_content_tv, "field 'netPortContentTv'", TextView.class);
    // The edit row is found only for its click handler and is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.net_edit_ll, "method 'onViewClicked'");
    view7f09022a = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so one tap opens one
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    NetManageActivity target = this.target;
    // Once target is cleared, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.netNameContentTv = null;
    target.netAddressContentTv = null;
    target.netPortContentTv = null;

    view7f09022a.setOnClickListener(null);
    view7f09022a = null;
  }
}
