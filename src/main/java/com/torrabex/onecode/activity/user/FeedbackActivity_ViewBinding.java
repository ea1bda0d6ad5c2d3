/*
 * Butter Knife binding for FeedbackActivity. It binds the description field, the phone field and
 * the counter to the activity's fields. It wires the submit button to submit() through a
 * debouncing listener that ignores rapid repeat taps. unbind nulls the fields and removes the
 * listener.
 */
package com.torrabex.onecode.activity.user;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View submitButtonView;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.et_feedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'et_feedback'", AppCompatEditText.class);
    target.et_user_phone = Utils.findRequiredViewAsType(source, R.id.et_user_phone, "field 'et_user_phone'", AppCompatEditText.class);
    target.tv_feedback_num = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'tv_feedback_num'", AppCompatTextView.class);
    // Only the click is bound, not a field, so submit() takes no view argument and the button
    // reference lives only in this binding.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  /**
   * Throws if called twice, because target is cleared before its fields are nulled.
   */
  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_feedback = null;
    target.et_user_phone = null;
    target.tv_feedback_num = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
