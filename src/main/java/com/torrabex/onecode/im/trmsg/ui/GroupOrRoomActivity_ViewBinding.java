/*
 * Connects GroupOrRoomActivity's annotated fields and click handler to views in its layout. The
 * constructor looks up the list, the title text and the right-hand button, and routes button
 * clicks to onViewClicked; unbind clears those fields and detaches the listener.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class GroupOrRoomActivity_ViewBinding implements Unbinder {
  private GroupOrRoomActivity target;

  /**
   * Kept so unbind can remove the click listener from the exact view it was set on.
   */
  private View view7f090314;

  public GroupOrRoomActivity_ViewBinding(GroupOrRoomActivity target) {
    // With only the activity given, views are looked up from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GroupOrRoomActivity_ViewBinding(final GroupOrRoomActivity target, View source) {
    this.target = target;

    View view;
    target.lvGroupRoom = Utils.findRequiredViewAsType(source, R.id.lv_group_room, "field 'lvGroupRoom'", ListView.class);
    target.mineTitleIv = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'mineTitleIv'", AppCompatTextView.class);
    // One lookup serves both the rightButton field and the click handler; the descriptive string
    // appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.top_right_text, "field 'rightButton' and method 'onViewClicked'");
    target.rightButton = Utils.castView(view, R.id.top_right_text, "field 'rightButton'", AppCompatTextView.class);
    view7f090314 = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession before
    // forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupOrRoomActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvGroupRoom = null;
    target.mineTitleIv = null;
    target.rightButton = null;

    view7f090314.setOnClickListener(null);
    view7f090314 = null;
  }
}
