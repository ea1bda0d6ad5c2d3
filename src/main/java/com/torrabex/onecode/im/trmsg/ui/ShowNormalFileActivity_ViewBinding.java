/*
 * Binds the file name, progress text, progress bar, progress row and download button of a
 * ShowNormalFileActivity to its fields. Button clicks go to the activity's no-argument
 * onViewClicked. unbind may run only once; it clears those fields and detaches the button's
 * listener.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrabex.onecode.R;

public class ShowNormalFileActivity_ViewBinding implements Unbinder {
  private ShowNormalFileActivity target;

  private View downloadView;

  public ShowNormalFileActivity_ViewBinding(ShowNormalFileActivity target) {
    // Searches the activity's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ShowNormalFileActivity_ViewBinding(final ShowNormalFileActivity target, View source) {
    this.target = target;

    View view;
    target.filenameTv = Utils.findRequiredViewAsType(source, R.id.filename_tv, "field 'filenameTv'", TextView.class);
    target.filedownloadProgressTv = Utils.findRequiredViewAsType(source, R.id.filedownload_progress_tv, "field 'filedownloadProgressTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.downloadProgressLl = Utils.findRequiredViewAsType(source, R.id.download_progress_ll, "field 'downloadProgressLl'", LinearLayout.class);
    // The button is looked up as a plain view first because it is both a field and a click source.
    // It is then cast to TextView.
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'onViewClicked'");
    target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShowNormalFileActivity target = this.target;
    // Throws on a second call, since target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filenameTv = null;
    target.filedownloadProgressTv = null;
    target.progressBar = null;
    target.downloadProgressLl = null;
    target.btnDownload = null;

    // downloadView is kept only for this step, so the button no longer reaches the activity
    // through its listener.
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
