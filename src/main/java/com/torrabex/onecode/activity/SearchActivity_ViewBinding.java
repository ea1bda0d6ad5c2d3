/*
 * Binds SearchActivity's nine views into its fields and routes clicks on four views to
 * onViewClick. iv_search and tv_cancel are each stored in the activity and also given a listener,
 * so each is looked up once as a plain view and then cast. right_img and custom get a listener
 * only. The four clicked views are also kept here so that unbind can detach them. unbind may run
 * only once, and afterwards the activity's bound fields are null.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.chip.ChipGroup;
import com.torrabex.onecode.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind detects this and throws.
   */
  private SearchActivity target;

  private View ivSearchView;

  private View tvCancelView;

  private View rightImgView;

  private View customView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Lookups start from the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.layout_hot_search = Utils.findRequiredView(source, R.id.layout_hot_search, "field 'layout_hot_search'");
    target.et_search_content = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'et_search_content'", AppCompatEditText.class);
    target.chipGroup = Utils.findRequiredViewAsType(source, R.id.chipGroup, "field 'chipGroup'", ChipGroup.class);
    // One lookup serves both the field and the click binding, so the description names both uses
    // in any missing-id error.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'onViewClick'");
    // castView throws if the view found is not an AppCompatImageView, naming the field in the
    // message.
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", AppCompatImageView.class);
    ivSearchView = view;
    // Debounced, so a rapid second tap is ignored until the first click has been handled. All four
    // listeners call the same method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", AppCompatTextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.ll_hot_search = Utils.findRequiredView(source, R.id.ll_hot_search, "field 'll_hot_search'");
    target.nestedScrollView = Utils.findRequiredView(source, R.id.nestedScrollView, "field 'nestedScrollView'");
    target.ll_search_content = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'll_search_content'", LinearLayout.class);
    target.search_nothing = Utils.findRequiredView(source, R.id.search_nothing, "field 'search_nothing'");
    view = Utils.findRequiredView(source, R.id.right_img, "method 'onViewClick'");
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.custom, "method 'onViewClick'");
    customView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Guards against a second unbind touching state that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_hot_search = null;
    target.et_search_content = null;
    target.chipGroup = null;
    target.iv_search = null;
    target.tv_cancel = null;
    target.ll_hot_search = null;
    target.nestedScrollView = null;
    target.ll_search_content = null;
    target.search_nothing = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners hold.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    customView.setOnClickListener(null);
    customView = null;
  }
}
