/*
 * Binds the views of the QR-code making screen to fields of its activity, sends clicks on three
 * views to the activity's onViewsClick, and undoes both on unbind. The constructor looks up each
 * view by resource id under a source view through ButterKnife's Utils, which throws when a
 * required id is missing or has the wrong type. The three clickable views are also kept in this
 * binder, so unbind can remove their listeners after it nulls the activity's fields. Each binder
 * can be unbound only once.
 */
package com.torrabex.onecode.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.torrabex.onecode.R;

public class MakeQRCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binder fills; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private MakeQRCodeActivity target;

  /**
   * Kept only so unbind can remove the listener that was set on the wifi-type view.
   */
  private View tvWifiTypeView;

  private View btnMakeOneCodeView;

  private View btnMakeQrCodeView;

  @UiThread
  public MakeQRCodeActivity_ViewBinding(MakeQRCodeActivity target) {
    // Searches the whole window from its decor view, so every bound id must already be in the
    // activity's view hierarchy, which means the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeQRCodeActivity_ViewBinding(final MakeQRCodeActivity target, View source) {
    this.target = target;

    // Reused for the three views that get a click listener; two of them also fill an activity
    // field.
    View view;
    // Each lookup throws, naming the quoted field, when the id is not found under source or the
    // view is not of the given class, so a layout mismatch fails here instead of leaving a null
    // field.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.rl_qr_code_text = Utils.findRequiredView(source, R.id.rl_qr_code_text, "field 'rl_qr_code_text'");
    target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", AppCompatEditText.class);
    target.tv_text_num = Utils.findRequiredViewAsType(source, R.id.tv_text_num, "field 'tv_text_num'", AppCompatTextView.class);
    target.ll_code_mecard = Utils.findRequiredView(source, R.id.ll_code_mecard, "field 'll_code_mecard'");
    target.et_mecard_name = Utils.findRequiredViewAsType(source, R.id.et_mecard_name, "field 'et_mecard_name'", AppCompatEditText.class);
    target.et_mecard_phone = Utils.findRequiredViewAsType(source, R.id.et_mecard_phone, "field 'et_mecard_phone'", AppCompatEditText.class);
    target.et_mecard_qq = Utils.findRequiredViewAsType(source, R.id.et_mecard_qq, "field 'et_mecard_qq'", AppCompatEditText.class);
    target.et_mecard_email = Utils.findRequiredViewAsType(source, R.id.et_mecard_email, "field 'et_mecard_email'", AppCompatEditText.class);
    target.et_mecard_company = Utils.findRequiredViewAsType(source, R.id.et_mecard_company, "field 'et_mecard_company'", AppCompatEditText.class);
    target.et_mecard_title = Utils.findRequiredViewAsType(source, R.id.et_mecard_title, "field 'et_mecard_title'", AppCompatEditText.class);
    target.et_mecard_url = Utils.findRequiredViewAsType(source, R.id.et_mecard_url, "field 'et_mecard_url'", AppCompatEditText.class);
    target.et_mecard_adr = Utils.findRequiredViewAsType(source, R.id.et_mecard_adr, "field 'et_mecard_adr'", AppCompatEditText.class);
    target.ll_code_msg = Utils.findRequiredView(source, R.id.ll_code_msg, "field 'll_code_msg'");
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", AppCompatEditText.class);
    target.et_msg_phone = Utils.findRequiredViewAsType(source, R.id.et_msg_phone, "field 'et_msg_phone'", AppCompatEditText.class);
    target.tv_msg_num = Utils.findRequiredViewAsType(source, R.id.tv_msg_num, "field 'tv_msg_num'", AppCompatTextView.class);
    target.ll_qr_code_url = Utils.findRequiredView(source, R.id.ll_qr_code_url, "field 'll_qr_code_url'");
    target.et_code_url = Utils.findRequiredViewAsType(source, R.id.et_code_url, "field 'et_code_url'", AppCompatEditText.class);
    target.checkbox_private_link = Utils.findRequiredViewAsType(source, R.id.checkbox_private_link, "field 'checkbox_private_link'", AppCompatCheckBox.class);
    target.radioBtn_weibo_personal = Utils.findRequiredViewAsType(source, R.id.radioBtn_weibo_personal, "field 'radioBtn_weibo_personal'", AppCompatRadioButton.class);
    target.radioBtn_weibo_website = Utils.findRequiredViewAsType(source, R.id.radioBtn_weibo_website, "field 'radioBtn_weibo_website'", AppCompatRadioButton.class);
    target.radioBtn_taobao_product = Utils.findRequiredViewAsType(source, R.id.radioBtn_taobao_product, "field 'radioBtn_taobao_product'", AppCompatRadioButton.class);
    target.radioBtn_taobao_store = Utils.findRequiredViewAsType(source, R.id.radioBtn_taobao_store, "field 'radioBtn_taobao_store'", AppCompatRadioButton.class);
    target.ll_qr_code_wifi = Utils.findRequiredView(source, R.id.ll_qr_code_wifi, "field 'll_qr_code_wifi'");
    target.et_wifi_name = Utils.findRequiredViewAsType(source, R.id.et_wifi_name, "field 'et_wifi_name'", AppCompatEditText.class);
    target.et_wifi_pwd = Utils.findRequiredViewAsType(source, R.id.et_wifi_pwd, "field 'et_wifi_pwd'", AppCompatEditText.class);
    // Looked up once as a plain View and then cast for the field, so the same instance fills
    // tv_wifi_type and receives the click listener.
    view = Utils.findRequiredView(source, R.id.tv_wifi_type, "field 'tv_wifi_type' and method 'onViewsClick'");
    target.tv_wifi_type = Utils.castView(view, R.id.tv_wifi_type, "field 'tv_wifi_type'", AppCompatTextView.class);
    tvWifiTypeView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself. The
    // clicked view is passed on, so onViewsClick can tell which of the three was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    target.ll_qr_code_tel = Utils.findRequiredView(source, R.id.ll_qr_code_tel, "field 'll_qr_code_tel'");
    target.et_code_tel = Utils.findRequiredViewAsType(source, R.id.et_code_tel, "field 'et_code_tel'", AppCompatEditText.class);
    target.ll_qr_code_email = Utils.findRequiredView(source, R.id.ll_qr_code_email, "field 'll_qr_code_email'");
    target.et_code_email = Utils.findRequiredViewAsType(source, R.id.et_code_email, "field 'et_code_email'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_make_one_code, "field 'btn_make_one_code' and method 'onViewsClick'");
    target.btn_make_one_code = Utils.castView(view, R.id.btn_make_one_code, "field 'btn_make_one_code'", AppCompatTextView.class);
    btnMakeOneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    // This button has a click binding but no activity field, so unbind has nothing to null on the
    // activity for it.
    view = Utils.findRequiredView(source, R.id.btn_make_qr_code, "method 'onViewsClick'");
    btnMakeQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeQRCodeActivity target = this.target;
    // A second unbind on the same binder finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field, so the check above fails on every later call.
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, and any activity code
    // that reads these fields after unbind gets null.
    target.tabLayout = null;
    target.rl_qr_code_text = null;
    target.et_text = null;
    target.tv_text_num = null;
    target.ll_code_mecard = null;
    target.et_mecard_name = null;
    target.et_mecard_phone = null;
    target.et_mecard_qq = null;
    target.et_mecard_email = null;
    target.et_mecard_company = null;
    target.et_mecard_title = null;
    target.et_mecard_url = null;
    target.et_mecard_adr = null;
    target.ll_code_msg = null;
    target.et_msg = null;
    target.et_msg_phone = null;
    target.tv_msg_num = null;
    target.ll_qr_code_url = null;
    target.et_code_url = null;
    target.checkbox_private_link = null;
    target.radioBtn_weibo_personal = null;
    target.radioBtn_weibo_website = null;
    target.radioBtn_taobao_product = null;
    target.radioBtn_taobao_store = null;
    target.ll_qr_code_wifi = null;
    target.et_wifi_name = null;
    target.et_wifi_pwd = null;
    target.tv_wifi_type = null;
    target.ll_qr_code_tel = null;
    target.et_code_tel = null;
    target.ll_qr_code_email = null;
    target.et_code_email = null;
    target.btn_make_one_code = null;

    // Listeners are removed through the binder's own references because btn_make_qr_code has no
    // activity field and the other two fields were just nulled on the activity.
    tvWifiTypeView.setOnClickListener(null);
    tvWifiTypeView = null;
    btnMakeOneCodeView.setOnClickListener(null);
    btnMakeOneCodeView = null;
    btnMakeQrCodeView.setOnClickListener(null);
    btnMakeQrCodeView = null;
  }
}
