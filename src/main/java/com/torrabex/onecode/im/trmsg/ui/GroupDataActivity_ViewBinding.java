/*
 * Wires GroupDataActivity's annotated view fields and its click method to views in the layout, and
 * undoes that wiring on unbind. The constructor looks up each required id under the source view,
 * checks its type and assigns it directly into the activity's fields. Four clickable views are
 * kept here so unbind can detach their listeners. All four forward to the single onViewClicked
 * method, which tells them apart by view id.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class GroupDataActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as already released.
   */
  private GroupDataActivity target;

  private View groupBtnView;
  private View groupInfoView;
  private View groupManagerView;
  /**
   * Kept only so unbind can remove its listener. The member row has no field in the activity, so
   * this is the only reference to it.
   */
  private View groupMemberView;

  public GroupDataActivity_ViewBinding(GroupDataActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // when binding.
    this(target, target.getWindow().getDecorView());
  }

  public GroupDataActivity_ViewBinding(final GroupDataActivity target, View source) {
    this.target = target;

    View view;
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.groupIntroductionTv = Utils.findRequiredViewAsType(source, R.id.group_introduction_tv, "field 'groupIntroductionTv'", TextView.class);
    target.groupCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.group_create_time_tv, "field 'groupCreateTimeTv'", TextView.class);
    // findRequiredView fails with the quoted description if the id is missing, and castView then
    // requires a TextView.
    view = Utils.findRequiredView(source, R.id.btn_group, "field 'btnGroup' and method 'onViewClicked'");
    target.btnGroup = Utils.castView(view, R.id.btn_group, "field 'btnGroup'", TextView.class);
    groupBtnView = view;
    // The debouncing listener drops rapid repeat taps before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_info_rl, "field 'groupInfoRl' and method 'onViewClicked'");
    target.groupInfoRl = Utils.castView(view, R.id.group_info_rl, "field 'groupInfoRl'", RelativeLayout.class);
    groupInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_manager_rl, "field 'groupManagerRl' and method 'onViewClicked'");
    target.groupManagerRl = Utils.castView(view, R.id.group_manager_rl, "field 'groupManagerRl'", RelativeLayout.class);
    groupManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupContentGv = Utils.findRequiredViewAsType(source, R.id.group_content_gv, "field 'groupContentGv'", GridView.class);
    target.chatRecordContainerLl = Utils.findRequiredViewAsType(source, R.id.chat_record_container_ll, "field 'chatRecordContainerLl'", LinearLayout.class);
    target.findChatRecordRl = Utils.findRequiredViewAsType(source, R.id.find_chat_record_rl, "field 'findChatRecordRl'", RelativeLayout.class);
    target.clearChatRecordRl = Utils.findRequiredViewAsType(source, R.id.clear_chat_record_rl, "field 'clearChatRecordRl'", RelativeLayout.class);
    // Only a click is bound for the member row, and no field receives the view.
    view = Utils.findRequiredView(source, R.id.group_member_rl, "method 'onViewClicked'");
    groupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupDataActivity target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameTv = null;
    target.groupIntroductionTv = null;
    target.groupCreateTimeTv = null;
    target.btnGroup = null;
    target.groupInfoRl = null;
    target.groupManagerRl = null;
    target.groupContentGv = null;
    target.chatRecordContainerLl = null;
    target.findChatRecordRl = null;
    target.clearChatRecordRl = null;

    // Removing the listeners stops these views from holding references back to the activity after
    // unbind.
    groupBtnView.setOnClickListener(null);
    groupBtnView = null;
    groupInfoView.setOnClickListener(null);
    groupInfoView = null;
    groupManagerView.setOnClickListener(null);
    groupManagerView = null;
    groupMemberView.setOnClickListener(null);
    groupMemberView = null;
  }
}
