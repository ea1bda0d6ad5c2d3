/*
 * Butter Knife binding for AddFriendActivity. The constructor finds each bound view in the source
 * view and assigns it to the activity's fields, then attaches debouncing click listeners that all
 * forward to onViewClicked. The one-argument constructor uses the window's decor view as the
 * source. unbind reverses this by nulling the fields and detaching the listeners, and it may run
 * only once.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  /**
   * Kept only so unbind can remove the click listeners it set.
   */
  private View llFriendView;
  private View llGroupView;
  private View btnCommitQueryFriendView;

  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so the layout must contain every bound id.
    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    target.ivFriend = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'ivFriend'", ImageView.class);
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    // ll_friend is both a bound field and a click target, so it is found once, cast for the field,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'llFriend' and method 'onViewClicked'");
    target.llFriend = Utils.castView(view, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGroup = Utils.findRequiredViewAsType(source, R.id.iv_group, "field 'ivGroup'", ImageView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'onViewClicked'");
    target.llGroup = Utils.castView(view, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    llGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvAddfriend = Utils.findRequiredViewAsType(source, R.id.lv_addfriend, "field 'lvAddfriend'", ListView.class);
    // The commit button has no field in the activity; only its listener is attached.
    view = Utils.findRequiredView(source, R.id.btn_commit_query_friend, "method 'onViewClicked'");
    btnCommitQueryFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryDataEt = null;
    target.ivFriend = null;
    target.tvFriend = null;
    target.llFriend = null;
    target.ivGroup = null;
    target.tvGroup = null;
    target.llGroup = null;
    target.lvAddfriend = null;

    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llGroupView.setOnClickListener(null);
    llGroupView = null;
    btnCommitQueryFriendView.setOnClickListener(null);
    btnCommitQueryFriendView = null;
  }
}
