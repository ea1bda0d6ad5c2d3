/*
 * Finds the two switches and the personal-data and feedback rows of a SettingActivity and stores
 * the switches in its fields. Clicks on all four views are routed to its onViewClicked. The views
 * are also kept here so that unbind can detach their click listeners and clear the fields, and
 * unbind may run only once.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View switchSoundView;
  private View switchVibrateView;
  private View personDataView;
  private View feedbackView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the activity's decor view as the search root, so the layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.switch_sound, "field 'switchSound' and method 'onViewClicked'");
    target.switchSound = Utils.castView(view, R.id.switch_sound, "field 'switchSound'", SwitchButton.class);
    switchSoundView = view;
    // The debouncing listener passes the clicked view to onViewClicked, which switches on its id.
    // Quick repeated taps are ignored until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_vibrate, "field 'switchVibrate' and method 'onViewClicked'");
    target.switchVibrate = Utils.castView(view, R.id.switch_vibrate, "field 'switchVibrate'", SwitchButton.class);
    switchVibrateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These rows have no field in the activity; they are looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.tv_person_data, "method 'onViewClicked'");
    personDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchSound = null;
    target.switchVibrate = null;

    // The listeners are removed so that the views no longer reach the activity through them.
    switchSoundView.setOnClickListener(null);
    switchSoundView = null;
    switchVibrateView.setOnClickListener(null);
    switchVibrateView = null;
    personDataView.setOnClickListener(null);
    personDataView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
  }
}
