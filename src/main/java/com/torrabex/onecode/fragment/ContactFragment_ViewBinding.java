/*
 * Binds ContactFragment's annotated views and click handler to views found under a source view,
 * and undoes that in unbind. Each of the four clickable views gets a debouncing listener that
 * forwards to onViewClicked, and each is kept in a field so unbind can detach it. findRequiredView
 * and castView throw when an id is missing or its view has the wrong type. unbind nulls the
 * target's view fields and listeners.
 */
package com.torrabex.onecode.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  private View rightImgView;

  private View txtNoticeView;

  private View btnAddressListView;

  private View btnOrganizationView;

  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.ll_forum = Utils.findRequiredViewAsType(source, R.id.ll_forum, "field 'll_forum'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.right_img, "field 'right_img' and method 'onViewClicked'");
    target.right_img = Utils.castView(view, R.id.right_img, "field 'right_img'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_notice, "field 'txtNotice' and method 'onViewClicked'");
    target.txtNotice = Utils.castView(view, R.id.txt_notice, "field 'txtNotice'", TextView.class);
    txtNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_address_list, "field 'btnAddressList' and method 'onViewClicked'");
    target.btnAddressList = Utils.castView(view, R.id.btn_address_list, "field 'btnAddressList'", TextView.class);
    btnAddressListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_organization, "field 'btnOrganization' and method 'onViewClicked'");
    target.btnOrganization = Utils.castView(view, R.id.btn_organization, "field 'btnOrganization'", TextView.class);
    btnOrganizationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // target is cleared first, so a second unbind call throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_forum = null;
    target.right_img = null;
    target.txtNotice = null;
    target.btnAddressList = null;
    target.btnOrganization = null;

    rightImgView.setOnClickListener(null);
    rightImgView = null;
    txtNoticeView.setOnClickListener(null);
    txtNoticeView = null;
    btnAddressListView.setOnClickListener(null);
    btnAddressListView = null;
    btnOrganizationView.setOnClickListener(null);
    btnOrganizationView = null;
  }
}
