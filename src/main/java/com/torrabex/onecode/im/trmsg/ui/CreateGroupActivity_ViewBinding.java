/*
 * Wires CreateGroupActivity to its layout. The constructor looks up each view field by id and
 * casts it, then attaches debouncing click listeners to the option row and the submit button, both
 * of which call onViewClicked. The two clickable views are kept in fields so unbind can detach
 * their listeners. unbind clears every bound field and refuses a second call.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class CreateGroupActivity_ViewBinding implements Unbinder {
  private CreateGroupActivity target;

  private View view2131296396;

  private View view2131296575;

  public CreateGroupActivity_ViewBinding(CreateGroupActivity target) {
    // Uses the window's decor view as the root for all lookups, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CreateGroupActivity_ViewBinding(final CreateGroupActivity target, View source) {
    this.target = target;

    View view;
    target.groupCheckTv = Utils.findRequiredViewAsType(source, R.id.group_check_tv, "field 'groupCheckTv'", TextView.class);
    target.groupNameEt = Utils.findRequiredViewAsType(source, R.id.group_name_et, "field 'groupNameEt'", EditText.class);
    target.groupIntroductionEt = Utils.findRequiredViewAsType(source, R.id.group_introduction_et, "field 'groupIntroductionEt'", EditText.class);
    target.groupNameHintTv = Utils.findRequiredViewAsType(source, R.id.group_name_hint_tv, "field 'groupNameHintTv'", TextView.class);
    target.groupCheckHintTv = Utils.findRequiredViewAsType(source, R.id.group_check_hint_tv, "field 'groupCheckHintTv'", TextView.class);
    target.groupIntroductionHintTv = Utils.findRequiredViewAsType(source, R.id.group_introduction_hint_tv, "field 'groupIntroductionHintTv'", TextView.class);
    // The option row is both a bound field and a click target, so it is found once, cast for the
    // field and kept as view2131296575 for unbinding.
    view = Utils.findRequiredView(source, R.id.group_check_rl, "field 'groupCheckRl' and method 'onViewClicked'");
    target.groupCheckRl = Utils.castView(view, R.id.group_check_rl, "field 'groupCheckRl'", RelativeLayout.class);
    view2131296575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button has no field in the activity; view2131296396 is its only stored reference.
    view = Utils.findRequiredView(source, R.id.btn_commit_query_friend, "method 'onViewClicked'");
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateGroupActivity target = this.target;
    // target is cleared first, so a second unbind call fails with IllegalStateException instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupCheckTv = null;
    target.groupNameEt = null;
    target.groupIntroductionEt = null;
    target.groupNameHintTv = null;
    target.groupCheckHintTv = null;
    target.groupIntroductionHintTv = null;
    target.groupCheckRl = null;

    // Detaching the listeners drops the anonymous classes that hold the final target reference.
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
  }
}
