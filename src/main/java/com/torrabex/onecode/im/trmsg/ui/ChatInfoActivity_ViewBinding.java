/*
 * Wires three text views of ChatInfoActivity to its onViewClicked and unwires them on unbind. The
 * constructor finds each required view under the root, attaches a debouncing click listener and
 * keeps the view so unbind can clear that listener. unbind drops the target first, so a second
 * call throws instead of touching views that were already released.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class ChatInfoActivity_ViewBinding implements Unbinder {
  private ChatInfoActivity target;

  private View infoView;
  private View chatRecordView;
  private View chatRecordClearView;

  /**
   * With no root given, the views are looked up from the activity window's decor view, so the
   * content view must already be set.
   */
  public ChatInfoActivity_ViewBinding(ChatInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatInfoActivity_ViewBinding(final ChatInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the text only appears in that error
    // message.
    view = Utils.findRequiredView(source, R.id.info_tv, "method 'onViewClicked'");
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_record_tv, "method 'onViewClicked'");
    chatRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_record_clear_tv, "method 'onViewClicked'");
    chatRecordClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    infoView.setOnClickListener(null);
    infoView = null;
    chatRecordView.setOnClickListener(null);
    chatRecordView = null;
    chatRecordClearView.setOnClickListener(null);
    chatRecordClearView = null;
  }
}
