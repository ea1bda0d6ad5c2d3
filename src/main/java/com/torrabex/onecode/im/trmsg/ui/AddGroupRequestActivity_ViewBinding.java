/*
 * Butter Knife binding for AddGroupRequestActivity. It assigns the six text and layout views to
 * the activity's fields and gives the refuse and agree buttons debouncing listeners that both call
 * onViewClicked. The one-argument constructor binds against the window's decor view. unbind nulls
 * the fields, detaches the listeners, and throws if it is called twice.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class AddGroupRequestActivity_ViewBinding implements Unbinder {
  private AddGroupRequestActivity target;

  /**
   * The two buttons have no fields in the activity; these references exist only so unbind can
   * detach their listeners.
   */
  private View refuseBtnView;
  private View agreeBtnView;

  public AddGroupRequestActivity_ViewBinding(AddGroupRequestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGroupRequestActivity_ViewBinding(final AddGroupRequestActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes findRequiredViewAsType throw, so the layout must
    // define every id used here.
    target.memberNameTv = Utils.findRequiredViewAsType(source, R.id.member_name_tv, "field 'memberNameTv'", TextView.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.starttimeTv = Utils.findRequiredViewAsType(source, R.id.starttime_tv, "field 'starttimeTv'", TextView.class);
    target.requestContentTv = Utils.findRequiredViewAsType(source, R.id.request_content_tv, "field 'requestContentTv'", TextView.class);
    target.handlerResultLl = Utils.findRequiredViewAsType(source, R.id.handler_result_ll, "field 'handlerResultLl'", LinearLayout.class);
    target.handlerResultTv = Utils.findRequiredViewAsType(source, R.id.handler_result_tv, "field 'handlerResultTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'onViewClicked'");
    refuseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_btn, "method 'onViewClicked'");
    agreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddGroupRequestActivity target = this.target;
    // target is cleared on the first call, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberNameTv = null;
    target.groupNameTv = null;
    target.starttimeTv = null;
    target.requestContentTv = null;
    target.handlerResultLl = null;
    target.handlerResultTv = null;

    refuseBtnView.setOnClickListener(null);
    refuseBtnView = null;
    agreeBtnView.setOnClickListener(null);
    agreeBtnView = null;
  }
}
