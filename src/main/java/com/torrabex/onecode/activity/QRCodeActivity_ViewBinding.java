/*
 * Binds the QR-code screen's views into QRCodeActivity fields and routes clicks from seven layout
 * views to its onViewsClick handler. The constructor looks up each required view under a root
 * view. It stores four typed widgets and two plain views straight into the activity. The clickable
 * views are kept in this object so that unbind can detach them later. unbind may run only once; it
 * clears the activity's fields and the listeners so the views no longer reach the activity.
 */
package com.torrabex.onecode.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class QRCodeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private QRCodeActivity target;

  /**
   * The clickable views are held here, not in the activity, solely so that unbind can remove their
   * listeners.
   */
  private View llColorForegroundView;

  private View llColorBackgroundView;

  private View btnConfirmView;

  private View llWechatView;

  private View llWechatCircleView;

  private View llQqView;

  private View llSaveLocalView;

  @UiThread
  public QRCodeActivity_ViewBinding(QRCodeActivity target) {
    // Uses the window's decor view as the lookup root, so any view in the whole window layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QRCodeActivity_ViewBinding(final QRCodeActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent under source, and the typed form also
    // throws if the view is not of the given class. The quoted text names the field in that error.
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", AppCompatImageView.class);
    target.checkbox_logo = Utils.findRequiredViewAsType(source, R.id.checkbox_logo, "field 'checkbox_logo'", AppCompatCheckBox.class);
    target.checkbox_text = Utils.findRequiredViewAsType(source, R.id.checkbox_text, "field 'checkbox_text'", AppCompatCheckBox.class);
    target.et_code_text = Utils.findRequiredViewAsType(source, R.id.et_code_text, "field 'et_code_text'", AppCompatEditText.class);
    target.view_foreground = Utils.findRequiredView(source, R.id.view_foreground, "field 'view_foreground'");
    target.view_background = Utils.findRequiredView(source, R.id.view_background, "field 'view_background'");
    view = Utils.findRequiredView(source, R.id.ll_color_foreground, "method 'onViewsClick'");
    llColorForegroundView = view;
    // The debounced listener ignores a repeat click that arrives before the previous one has been
    // handled, so one tap triggers onViewsClick once. All seven listeners forward to the same
    // method, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_color_background, "method 'onViewsClick'");
    llColorBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewsClick'");
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'onViewsClick'");
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wechat_circle, "method 'onViewsClick'");
    llWechatCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "method 'onViewsClick'");
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save_local, "method 'onViewsClick'");
    llSaveLocalView = view;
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
    QRCodeActivity target = this.target;
    // A second unbind fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_qrcode = null;
    target.checkbox_logo = null;
    target.checkbox_text = null;
    target.et_code_text = null;
    target.view_foreground = null;
    target.view_background = null;

    // Detaching each listener drops the view's reference to the activity, which the anonymous
    // listener class holds.
    llColorForegroundView.setOnClickListener(null);
    llColorForegroundView = null;
    llColorBackgroundView.setOnClickListener(null);
    llColorBackgroundView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llWechatCircleView.setOnClickListener(null);
    llWechatCircleView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    llSaveLocalView.setOnClickListener(null);
    llSaveLocalView = null;
  }
}
