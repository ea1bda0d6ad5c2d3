/*
 * Connects PostSendActivity's annotated fields and its onClick method to views in the inflated
 * layout, and undoes that in unbind. The constructor looks up each view by id and stores it in the
 * activity. It routes clicks on send, emoji and mess_iv to onClick and keeps those three views
 * here so unbind can remove their listeners.
 */
package com.torrabex.onecode.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class PostSendActivity_ViewBinding implements Unbinder {
  private PostSendActivity target;

  private View view7f0902bb;

  private View view7f0900fd;

  private View view7f090210;

  @UiThread
  public PostSendActivity_ViewBinding(PostSendActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostSendActivity_ViewBinding(final PostSendActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, raises an exception whose message names the field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    view7f0902bb = view;
    // The debouncing listener ignores repeat clicks until the main thread has handled the previous
    // one, so a fast double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoji, "field 'emoji' and method 'onClick'");
    target.emoji = Utils.castView(view, R.id.emoji, "field 'emoji'", ImageView.class);
    view7f0900fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mess_iv, "field 'messIv' and method 'onClick'");
    target.messIv = Utils.castView(view, R.id.mess_iv, "field 'messIv'", ImageView.class);
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mEmoViewPager, "field 'mViewPager'", ViewPager.class);
    target.bottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'bottomContainerLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostSendActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the listeners breaks the references between the activity and
    // its views after unbinding.
    target.title = null;
    target.content = null;
    target.send = null;
    target.emoji = null;
    target.messIv = null;
    target.mViewPager = null;
    target.bottomContainerLl = null;

    view7f0902bb.setOnClickListener(null);
    view7f0902bb = null;
    view7f0900fd.setOnClickListener(null);
    view7f0900fd = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
  }
}
