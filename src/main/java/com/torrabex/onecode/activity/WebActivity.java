/*
 * Shows the page named by the intent's url extra in an in-app WebView, optionally with the user's
 * token added as a query parameter. Location permission is requested before the first load, but
 * the page loads whether or not it is granted. Links stay inside the WebView, and the toolbar
 * title follows the page title. The back key walks the page history before leaving the screen.
 */
package com.torrabex.onecode.activity;

import android.Manifest;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;

public class WebActivity extends BasicActivity {
    @BindView(R.id.webView)
    WebView webView;
    private RxPermissions rxPermissions;

    private String url;
    private boolean needToken;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        // Defaults to true, so a caller must pass false to keep the token out of the URL.
        needToken = getIntent().getBooleanExtra("needToken",true);
        if(needToken&&Constants.checkLogin()){
            url = url+(url.contains("?") ? "&" : "?")+"token="+Constants.getAuthorization().substring(7);
        }
        rxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initEvents() {
        WebSettings webSettings = webView.getSettings();
        // 设置与Js交互的权限
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        /** 设置WebView使用缓存 */
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        /** 设置WebView使用DOM Storage,用于存储大量的key—values */
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The version check keeps this call off platforms before API 21, where the method does
            // not exist. On newer platforms, HTTP content inside an HTTPS page is blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, which keeps navigation inside the app
                // instead of handing it to a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                askForLocation(origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    InitToolBar.init(WebActivity.this, title);
                } else {
                    // A page with no title falls back to a fixed label.
                    InitToolBar.init(WebActivity.this, "网页");
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    protected void initData() {
        rxPermissions
            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .subscribe(granted -> {
                // A denial only shows a toast and the page still loads. The page's geolocation
                // requests still go through askForLocation.
                if (!granted) {
                    ToastUtils.show(R.string.permissions_msg);
                }
                webView.loadUrl(url);
            });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the web history first, and the activity handles it only when there is
        // no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
