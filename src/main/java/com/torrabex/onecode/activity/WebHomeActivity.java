/*
 * Shows the page named by the "url" intent extra in a WebView. When the "needDownLoad" extra is
 * non-empty, it also offers close and download icons that fetch an APK through APKDownloadManager.
 * initView reads the extras and builds the download manager, initEvents starts the manager and
 * configures the WebView, and initData requests location permission before loading the page. The
 * WebView keeps all link navigation inside itself, cancels pages with SSL errors and takes the
 * toolbar title from the page title. The back key steps through WebView history before leaving the
 * activity.
 */
package com.torrabex.onecode.activity;

import android.Manifest;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.moon.baselibrary.toast.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.moon.baselibrary.utils.NetworkUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;
import com.torrabex.onecode.utils.APKDownloadManager;

/**
 * WEB主页
 */
public class WebHomeActivity extends BasicActivity {


    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_downLoad)
    ImageView imgDownLoad;

    private String url;
    private RxPermissions rxPermissions;
    private String name;
    private APKDownloadManager appDownloadManager;

    /**
     * The close icon only hides both icons. It does nothing to a download that has already
     * started.
     */
    @OnClick({R.id.img_close, R.id.img_downLoad})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                imgClose.setVisibility(View.GONE);
                imgDownLoad.setVisibility(View.GONE);
                break;
            case R.id.img_downLoad:
                downLoad();
                break;
        }
    }

    /**
     * On Wi-Fi the download starts at once. On any other connection it starts only from the
     * dialog's positive button, and the negative button is given no action. The notification text
     * is built from name, which is non-empty whenever the download icon is visible.
     */
    private void downLoad() {
        name.equals("WMS");
        if (NetworkUtil.isWifi(this)) {
            appDownloadManager.downloadApk("https://downloads.example/wms.apk", "下载", name+"正在下载");
        } else {
            new CommonDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("当前处于移动网络数据,是否继续下载?")
                    .setPositiveButton(getString(R.string.sure), (dialog, which) -> {
                        appDownloadManager.downloadApk("https://downloads.example/wms.apk", "下载", name+"正在下载");
                        dialog.dismiss();
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create().show();
        }
    }

    /**
     * The download manager is built even when name is empty, because initEvents and onDestroy both
     * call it without a check.
     */
    @Override
    protected void initView() {
        url = getIntent().getStringExtra("url");
        rxPermissions = new RxPermissions(this);
        name = getIntent().getStringExtra("needDownLoad");
        if (TextUtils.isEmpty(name)) {
            imgClose.setVisibility(View.GONE);
            imgDownLoad.setVisibility(View.GONE);
        } else {
            imgClose.setVisibility(View.VISIBLE);
            imgDownLoad.setVisibility(View.VISIBLE);
        }
        appDownloadManager = new APKDownloadManager(this, "com.torrabex.onecode.provider.ZttOneCodeFileProvider",name);

    }

    @Override
    protected void onDestroy() {
        appDownloadManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Only a RESULT_OK reply to the install-permission request installs the pending APK.
     * Cancellation and other results are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果取消安装也可以通过requestCode进行对应的操作提示等
        if (resultCode == RESULT_OK && requestCode == APKDownloadManager.REQUEST_INSTALL_PERMISSION) {
            appDownloadManager.installApk();
        }
    }

    /**
     * Uses appDownloadManager, so it must run after initView has created it. JavaScript, DOM
     * storage and geolocation are enabled for loaded pages. On Lollipop and later, HTTP resources
     * inside HTTPS pages are blocked.
     */
    @Override
    protected void initEvents() {
        appDownloadManager.onStart();
        final WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);// 启用定位
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Loading each requested URL in the same view and returning true keeps links from opening
        // an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            // Cancelling rejects the page on any certificate error instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                askForLocation(origin, callback);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // A page with an empty or missing title gets the fixed fallback title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    InitToolBar.init(WebHomeActivity.this, title);
                } else {
                    InitToolBar.init(WebHomeActivity.this, "网页");
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * The page loads whether or not the location permission is granted. A denial only shows a
     * toast.
     */
    @Override
    protected void initData() {
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (!granted) {
                        ToastUtils.show(R.string.permissions_msg);
                    }
                    // 加载页面
                    webView.loadUrl(url);
                });
    }

    /**
     * While the WebView has history, back goes to the previous page. Only at the first page does
     * the key fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_home;
    }
}
