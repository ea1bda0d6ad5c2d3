/*
 * Binds GroupMemberActivity's list and title-bar fields to views under its window, and nulls them
 * on unbind. mineTitleIv is bound to the top_text text view, and tvTitleBarLeft to the iv_back
 * image view. No listeners are attached, so unbind only clears fields.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class GroupMemberActivity_ViewBinding implements Unbinder {
  private GroupMemberActivity target;

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target) {
    // The decor view is the search root, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public GroupMemberActivity_ViewBinding(GroupMemberActivity target, View source) {
    this.target = target;

    target.groupMemberLv = Utils.findRequiredViewAsType(source, R.id.group_member_lv, "field 'groupMemberLv'", ListView.class);
    target.mineTitleIv = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'mineTitleIv'", AppCompatTextView.class);
    target.btnTitleBarRight = Utils.findRequiredViewAsType(source, R.id.top_right_text, "field 'btnTitleBarRight'", AppCompatTextView.class);
    target.tvTitleBarLeft = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'tvTitleBarLeft'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    GroupMemberActivity target = this.target;
    // target doubles as the bound flag, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupMemberLv = null;
    target.mineTitleIv = null;
    target.btnTitleBarRight = null;
    target.tvTitleBarLeft = null;
  }
}
