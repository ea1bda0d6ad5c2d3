/*
 * Looks up the search activity's three views by id and assigns them to its fields, then clears
 * them again in unbind. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType fails if an id is missing or has another type.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class ChatRecordSearchActivity_ViewBinding implements Unbinder {
  private ChatRecordSearchActivity target;

  public ChatRecordSearchActivity_ViewBinding(ChatRecordSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatRecordSearchActivity_ViewBinding(ChatRecordSearchActivity target, View source) {
    this.target = target;

    target.queryDataEt = Utils.findRequiredViewAsType(source, R.id.query_data_et, "field 'queryDataEt'", EditText.class);
    target.chatInfoLv = Utils.findRequiredViewAsType(source, R.id.chat_info_lv, "field 'chatInfoLv'", ListView.class);
    target.emptyViewTv = Utils.findRequiredViewAsType(source, R.id.empty_view_tv, "field 'emptyViewTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatRecordSearchActivity target = this.target;
    // A second unbind throws, because target is nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.queryDataEt = null;
    target.chatInfoLv = null;
    target.emptyViewTv = null;
  }
}
