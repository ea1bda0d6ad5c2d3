/*
 * Adds a thin horizontal ProgressBar as a child at the WebView's top-left and drives it, along
 * with an optional title label, from its own WebChromeClient. Only the attribute constructor
 * exists, so the view is created from a layout file or with an AttributeSet.
 */
package com.torrabex.onecode.im.trmsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 顶部带加载进度条的WebView，网页标题显示在setTitleView设置的TextView上
 */
public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    private TextView titleView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp converted to pixels; at density 3 this is 9.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // AbsoluteLayout's LayoutParams, inherited by WebView, take width, height, x and y,
        // placing the bar at 0,0.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        // 页面内的链接在本控件中打开
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The horizontal bar's default maximum is 100, so newProgress maps straight onto
                // its scale. Reaching 100 hides the bar, and any lower value shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null) {
                    titleView.setText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
