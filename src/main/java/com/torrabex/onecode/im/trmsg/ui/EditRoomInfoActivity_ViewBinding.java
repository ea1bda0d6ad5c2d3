/*
 * Connects EditRoomInfoActivity's three input fields and verification label to their views. It
 * routes clicks on the verification row and the save button to the activity's onViewClicked. Both
 * clickable views are kept so unbind can detach their listeners. unbind may run only once, and it
 * clears every reference it set.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class EditRoomInfoActivity_ViewBinding implements Unbinder {
  private EditRoomInfoActivity target;

  private View view2131296396;

  private View view2131296575;

  /**
   * Uses the window's decor view as the root, so the layout must already be inflated when this
   * runs.
   */
  public EditRoomInfoActivity_ViewBinding(EditRoomInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EditRoomInfoActivity_ViewBinding(final EditRoomInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.groupNameEt = Utils.findRequiredViewAsType(source, R.id.group_name_et, "field 'groupNameEt'", EditText.class);
    target.groupCheckTv = Utils.findRequiredViewAsType(source, R.id.group_check_tv, "field 'groupCheckTv'", TextView.class);
    target.groupIntroductionEt = Utils.findRequiredViewAsType(source, R.id.group_introduction_et, "field 'groupIntroductionEt'", EditText.class);
    target.groupNoticeEt = Utils.findRequiredViewAsType(source, R.id.group_notice_et, "field 'groupNoticeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_query_friend, "method 'onViewClicked'");
    view2131296396 = view;
    // The debouncing listener ignores a click that follows too quickly after one just handled, so
    // a quick double tap on save is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_check_rl, "method 'onViewClicked'");
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EditRoomInfoActivity target = this.target;
    // A second call fails here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupNameEt = null;
    target.groupCheckTv = null;
    target.groupIntroductionEt = null;
    target.groupNoticeEt = null;

    view2131296396.setOnClickListener(null);
    view2131296396 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
  }
}
