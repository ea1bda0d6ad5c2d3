/*
 * Connects EditGroupInfoActivity to its layout. The constructor finds the four input and label
 * views and casts them into the activity's fields. It gives the submit button and the option row
 * debouncing click listeners that both forward to onViewClicked. References to those two views are
 * kept so unbind can remove the listeners after nulling the fields, and a second unbind throws.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class EditGroupInfoActivity_ViewBinding implements Unbinder {
  private EditGroupInfoActivity target;

  private View view2131296396;

  private View view2131296575;

  public EditGroupInfoActivity_ViewBinding(EditGroupInfoActivity target) {
    // Looks up views under the window's decor view, so the content view has to be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public EditGroupInfoActivity_ViewBinding(final EditGroupInfoActivity target, View source) {
    this.target = target;

    View view;
    target.groupNameEt = Utils.findRequiredViewAsType(source, R.id.group_name_et, "field 'groupNameEt'", EditText.class);
    target.groupCheckTv = Utils.findRequiredViewAsType(source, R.id.group_check_tv, "field 'groupCheckTv'", TextView.class);
    target.groupIntroductionEt = Utils.findRequiredViewAsType(source, R.id.group_introduction_et, "field 'groupIntroductionEt'", EditText.class);
    target.groupNoticeEt = Utils.findRequiredViewAsType(source, R.id.group_notice_et, "field 'groupNoticeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_commit_query_friend, "method 'onViewClicked'");
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The option row is looked up here only as a click target; no field in the activity is
    // assigned from it.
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
    EditGroupInfoActivity target = this.target;
    // target is cleared before any field, so repeated unbind calls are rejected.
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
