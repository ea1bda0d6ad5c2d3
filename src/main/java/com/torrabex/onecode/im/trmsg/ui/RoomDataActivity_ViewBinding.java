/*
 * Connects RoomDataActivity's @BindView fields and @OnClick handler to the views of its layout,
 * following Butter Knife's Unbinder contract. The constructor looks up each required view, failing
 * if one is missing or of the wrong type, and routes the info, manager and member rows to
 * onViewClicked through debounced listeners. unbind undoes this once by nulling the fields and
 * detaching the listeners.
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

public class RoomDataActivity_ViewBinding implements Unbinder {
  private RoomDataActivity target;

  /**
   * Views holding click listeners are kept so that unbind can detach them; group_member_rl has no
   * field in the activity, so this is its only reference.
   */
  private View groupInfoRlView;
  private View groupManagerRlView;
  private View groupMemberRlView;

  public RoomDataActivity_ViewBinding(RoomDataActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public RoomDataActivity_ViewBinding(final RoomDataActivity target, View source) {
    this.target = target;

    View view;
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.groupIntroductionTv = Utils.findRequiredViewAsType(source, R.id.group_introduction_tv, "field 'groupIntroductionTv'", TextView.class);
    target.groupCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.group_create_time_tv, "field 'groupCreateTimeTv'", TextView.class);
    target.btnGroup = Utils.findRequiredViewAsType(source, R.id.btn_group, "field 'btnGroup'", TextView.class);
    // The description string names the field and method, and it appears in the error raised when
    // the view is absent.
    view = Utils.findRequiredView(source, R.id.group_info_rl, "field 'groupInfoRl' and method 'onViewClicked'");
    target.groupInfoRl = Utils.castView(view, R.id.group_info_rl, "field 'groupInfoRl'", RelativeLayout.class);
    groupInfoRlView = view;
    // Butter Knife's debouncing listener drops a second click that arrives right after another, so
    // a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_manager_rl, "field 'groupManagerRl' and method 'onViewClicked'");
    target.groupManagerRl = Utils.castView(view, R.id.group_manager_rl, "field 'groupManagerRl'", RelativeLayout.class);
    groupManagerRlView = view;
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
    view = Utils.findRequiredView(source, R.id.group_member_rl, "method 'onViewClicked'");
    groupMemberRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RoomDataActivity target = this.target;
    // A second unbind throws, because target is set to null by the first.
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

    groupInfoRlView.setOnClickListener(null);
    groupInfoRlView = null;
    groupManagerRlView.setOnClickListener(null);
    groupManagerRlView = null;
    groupMemberRlView.setOnClickListener(null);
    groupMemberRlView = null;
  }
}
