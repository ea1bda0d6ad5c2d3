/*
 * Butter Knife binding for ChangeUserInfoActivity. It looks up the nickname field and the save
 * button under the root view and sends save clicks to onViewsClick through a debouncing listener.
 * unbind clears both.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.moon.baselibrary.widget.ClearEditText;
import com.torrabex.onecode.R;

public class ChangeUserInfoActivity_ViewBinding implements Unbinder {
  private ChangeUserInfoActivity target;

  private View saveButtonView;

  public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The save button is not stored on the activity. Only this binding keeps it, so that unbind can
   * remove its listener.
   */
  public ChangeUserInfoActivity_ViewBinding(final ChangeUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewsClick'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewsClick(v);
      }
    });
  }

  /**
   * Throws on a second call, since target is nulled on the first.
   */
  @Override
  public void unbind() {
    ChangeUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_nickname = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
