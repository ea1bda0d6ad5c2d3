/*
 * Connects MemberAtActivity's three view fields to views found by id under a given root, using the
 * window's decor view when no root is given, and clears them on unbind. findRequiredViewAsType
 * fails when a view is missing or has the wrong type, and names the quoted field in its message.
 * unbind works once; a second call throws IllegalStateException.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class MemberAtActivity_ViewBinding implements Unbinder {
  private MemberAtActivity target;

  public MemberAtActivity_ViewBinding(MemberAtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberAtActivity_ViewBinding(MemberAtActivity target, View source) {
    this.target = target;

    target.memberLv = Utils.findRequiredViewAsType(source, R.id.member_lv, "field 'memberLv'", ListView.class);
    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    target.emptyViewTv = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyViewTv'", TextView.class);
  }

  @Override
  public void unbind() {
    MemberAtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a repeated unbind is detected by the check
    // above.
    this.target = null;

    target.memberLv = null;
    target.queryDataEt = null;
    target.emptyViewTv = null;
  }
}
