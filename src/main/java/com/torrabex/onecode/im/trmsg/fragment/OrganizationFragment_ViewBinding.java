/*
 * Fills and clears OrganizationFragment's five ButterKnife view fields. The constructor looks up
 * each view by id in the inflated root and casts it to the field's type; if a view is absent it
 * fails and reports the quoted field name. unbind nulls the same fields and drops the stored
 * target.
 */
package com.torrabex.onecode.im.trmsg.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.widget.CustomExpandableListView;

public class OrganizationFragment_ViewBinding implements Unbinder {
  private OrganizationFragment target;

  public OrganizationFragment_ViewBinding(OrganizationFragment target, View source) {
    this.target = target;

    target.containerSv = Utils.findRequiredViewAsType(source, R.id.container_sv, "field 'containerSv'", ScrollView.class);
    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", RecyclerView.class);
    target.empty_view_tv = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'empty_view_tv'", TextView.class);
    target.contactGroupElv = Utils.findRequiredViewAsType(source, R.id.contact_group_elv, "field 'contactGroupElv'", CustomExpandableListView.class);
  }

  @Override
  public void unbind() {
    OrganizationFragment target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerSv = null;
    target.queryDataEt = null;
    target.searchResultLv = null;
    target.empty_view_tv = null;
    target.contactGroupElv = null;
  }
}
