/*
 * Connects PersonalDataActivity's view fields to the views in a source hierarchy and routes their
 * click and long-click events to the activity's handlers. Each required lookup throws if its id is
 * missing or has the wrong type, and the descriptive strings name the field and methods for that
 * error. The views that receive listeners are kept in fields so unbind can detach them. unbind
 * clears the activity's fields, removes those listeners, and may run only once.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PersonalDataActivity target;

  /**
   * This and the fields below keep only the views that got listeners; fields without handlers are
   * not kept here.
   */
  private View view7f090215;

  private View view7f090216;

  private View view7f09038d;

  private View view7f090394;

  private View view7f090391;

  private View view7f09038f;

  private View view7f09009c;

  /**
   * Uses the window's decor view as the source, so the layout must already be set or the first
   * required lookup fails.
   */
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field assignment and a listener.
    View view;
    target.mineTitleIv = Utils.findRequiredViewAsType(source, R.id.mine_title_iv, "field 'mineTitleIv'", ImageView.class);
    target.mineTitleNameEt = Utils.findRequiredViewAsType(source, R.id.mine_title_name_et, "field 'mineTitleNameEt'", TextView.class);
    target.mineTitleJobTv = Utils.findRequiredViewAsType(source, R.id.mine_title_job_tv, "field 'mineTitleJobTv'", TextView.class);
    target.loginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'loginRl'", LinearLayout.class);
    // Found as a plain View first so the same reference can be stored for unbind and given a
    // listener, then cast to TextView for the field.
    view = Utils.findRequiredView(source, R.id.mine_number_tv, "field 'mineNumberTv' and method 'onViewLongClicked'");
    target.mineNumberTv = Utils.castView(view, R.id.mine_number_tv, "field 'mineNumberTv'", TextView.class);
    view7f090215 = view;
    // Long presses go to onViewLongClicked, and its boolean return is passed back to report
    // whether the press was consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_realname_tv, "field 'mineRealnameTv' and method 'onViewLongClicked'");
    target.mineRealnameTv = Utils.castView(view, R.id.mine_realname_tv, "field 'mineRealnameTv'", TextView.class);
    view7f090216 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userDep = Utils.findRequiredViewAsType(source, R.id.user_dep, "field 'userDep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_dep_tv, "field 'userDepTv' and method 'onViewLongClicked'");
    target.userDepTv = Utils.castView(view, R.id.user_dep_tv, "field 'userDepTv'", TextView.class);
    view7f09038d = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userPhoneNo = Utils.findRequiredViewAsType(source, R.id.user_phone_no, "field 'userPhoneNo'", TextView.class);
    // This field gets both a click and a long-click listener, and so does the mobile field below;
    // the long-click handler returning true keeps a long press from also dialing.
    view = Utils.findRequiredView(source, R.id.userphone_no_et, "field 'userphoneNoEt', method 'onViewClicked', and method 'onViewLongClicked'");
    target.userphoneNoEt = Utils.castView(view, R.id.userphone_no_et, "field 'userphoneNoEt'", TextView.class);
    view7f090394 = view;
    // The debouncing listener drops rapid repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userMobileNo = Utils.findRequiredViewAsType(source, R.id.user_mobile_no, "field 'userMobileNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_mobile_no_et, "field 'userMobileNoEt', method 'onViewClicked', and method 'onViewLongClicked'");
    target.userMobileNoEt = Utils.castView(view, R.id.user_mobile_no_et, "field 'userMobileNoEt'", TextView.class);
    view7f090391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.user_email, "field 'userEmail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_email_et, "field 'userEmailEt' and method 'onViewLongClicked'");
    target.userEmailEt = Utils.castView(view, R.id.user_email_et, "field 'userEmailEt'", TextView.class);
    view7f09038f = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sendMessage, "field 'btnSendMessage' and method 'onViewClicked'");
    target.btnSendMessage = Utils.castView(view, R.id.btn_sendMessage, "field 'btnSendMessage'", TextView.class);
    view7f09009c = view;
    // The send button calls the no-argument onViewClicked, not the View overload that the phone
    // fields use.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Bound with no listener, so it is not kept for unbind.
    target.mineSexTv = Utils.findRequiredViewAsType(source, R.id.mine_sex_tv, "field 'mineSexTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalDataActivity target = this.target;
    // A second unbind throws instead of failing on the nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields stops later code in the activity from reaching views of a dead
    // layout.
    target.mineTitleIv = null;
    target.mineTitleNameEt = null;
    target.mineTitleJobTv = null;
    target.loginRl = null;
    target.mineNumberTv = null;
    target.mineRealnameTv = null;
    target.userDep = null;
    target.userDepTv = null;
    target.userPhoneNo = null;
    target.userphoneNoEt = null;
    target.userMobileNo = null;
    target.userMobileNoEt = null;
    target.userEmail = null;
    target.userEmailEt = null;
    target.btnSendMessage = null;
    target.mineSexTv = null;

    // Both listener kinds are removed from each kept view that had them, and the reference is then
    // dropped.
    view7f090215.setOnLongClickListener(null);
    view7f090215 = null;
    view7f090216.setOnLongClickListener(null);
    view7f090216 = null;
    view7f09038d.setOnLongClickListener(null);
    view7f09038d = null;
    view7f090394.setOnClickListener(null);
    view7f090394.setOnLongClickListener(null);
    view7f090394 = null;
    view7f090391.setOnClickListener(null);
    view7f090391.setOnLongClickListener(null);
    view7f090391 = null;
    view7f09038f.setOnLongClickListener(null);
    view7f09038f = null;
    view7f09009c.setOnClickListener(null);
    view7f09009c = null;
  }
}
