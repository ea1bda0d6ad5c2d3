/*
 * Binds UserFragment to its inflated layout. The constructor looks up each required view in source
 * by id and stores it in the fragment's annotated fields. It also attaches a click listener to
 * thirteen views, and every one of them forwards to onViewsClick. Each clickable view is kept in a
 * private field so unbind can detach its listener later. unbind reverses the binding, may run only
 * once, and leaves the fragment's view fields null.
 */
package com.torrabex.onecode.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;
import com.torrabex.onecode.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  private UserFragment target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View btnSignOutView;
  private View llUserInfoView;
  private View llMyTicketView;
  private View llScanCodeRecordView;
  private View llMessageView;
  private View llFeedbackView;
  private View llAboutUsView;
  private View llClearCacheView;
  private View llMakeQrCodeView;
  private View llSearchView;
  private View llFocusCodeView;
  private View llInvitationLinkView;
  private View llWebHomeView;

  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string names
    // the field or method in that error; tv_top needs no cast because its field is a plain View.
    target.tv_top = Utils.findRequiredView(source, R.id.tv_top, "field 'tv_top'");
    // findRequiredViewAsType also checks that the found view is an instance of the field's class.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", AppCompatImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", AppCompatTextView.class);
    target.tv_my_ticket = Utils.findRequiredViewAsType(source, R.id.tv_my_ticket, "field 'tv_my_ticket'", AppCompatTextView.class);
    target.tv_scan_code_record = Utils.findRequiredViewAsType(source, R.id.tv_scan_code_record, "field 'tv_scan_code_record'", AppCompatTextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", AppCompatTextView.class);
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", AppCompatTextView.class);
    target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'", AppCompatTextView.class);
    // One lookup serves both the btn_sign_out field and its click listener, so the description
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_sign_out, "field 'btn_sign_out' and method 'onViewsClick'");
    // castView checks the view already found against MaterialButton instead of searching again.
    target.btn_sign_out = Utils.castView(view, R.id.btn_sign_out, "field 'btn_sign_out'", MaterialButton.class);
    btnSignOutView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
    // pending, so a quick double tap reaches onViewsClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewsClick can switch on its id.
        target.onViewsClick(p0);
      }
    });
    // The remaining rows are bound for clicks only and get no field in the fragment.
    view = Utils.findRequiredView(source, R.id.ll_user_info, "method 'onViewsClick'");
    llUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_ticket, "method 'onViewsClick'");
    llMyTicketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_scan_code_record, "method 'onViewsClick'");
    llScanCodeRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewsClick'");
    llMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewsClick'");
    llFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about_us, "method 'onViewsClick'");
    llAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewsClick'");
    llClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_make_qr_code, "method 'onViewsClick'");
    llMakeQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewsClick'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_focus_code, "method 'onViewsClick'");
    llFocusCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invitation_link, "method 'onViewsClick'");
    llInvitationLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    // If several ids are missing, the first lookup in this order is the one that throws.
    view = Utils.findRequiredView(source, R.id.ll_web_home, "method 'onViewsClick'");
    llWebHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the other fields, so the binding counts as cleared even if a later
    // line fails.
    this.target = null;

    // Nulls the fragment's view fields so it no longer refers to views of the old layout.
    target.tv_top = null;
    target.iv_head = null;
    target.tv_user_name = null;
    target.tv_my_ticket = null;
    target.tv_scan_code_record = null;
    target.tv_message = null;
    target.tv_version_name = null;
    target.tv_cache_size = null;
    target.btn_sign_out = null;

    // Removing each listener drops that listener's reference to the fragment, and then the view
    // field itself is released.
    btnSignOutView.setOnClickListener(null);
    btnSignOutView = null;
    llUserInfoView.setOnClickListener(null);
    llUserInfoView = null;
    llMyTicketView.setOnClickListener(null);
    llMyTicketView = null;
    llScanCodeRecordView.setOnClickListener(null);
    llScanCodeRecordView = null;
    llMessageView.setOnClickListener(null);
    llMessageView = null;
    llFeedbackView.setOnClickListener(null);
    llFeedbackView = null;
    llAboutUsView.setOnClickListener(null);
    llAboutUsView = null;
    llClearCacheView.setOnClickListener(null);
    llClearCacheView = null;
    llMakeQrCodeView.setOnClickListener(null);
    llMakeQrCodeView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    llFocusCodeView.setOnClickListener(null);
    llFocusCodeView = null;
    llInvitationLinkView.setOnClickListener(null);
    llInvitationLinkView = null;
    llWebHomeView.setOnClickListener(null);
    llWebHomeView = null;
  }
}
