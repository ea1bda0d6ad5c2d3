/*
 * Loads the page given by the "url" extra in a WebView with JavaScript on and the cache off, and
 * shows the page title in the top bar. The back key walks back through the WebView's history and
 * closes the activity only when no history is left. An object named "myObj" is exposed to page
 * scripts. onDestroy detaches and destroys the WebView before the activity itself is destroyed.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.BindView;

import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.widget.ProgressWebView;

/**
 * 本地加载WebView控件的载体Activity。
 */
public class WebContentActivity extends BasicActivity {

    @BindView(R.id.webview)
    ProgressWebView mContentWebView;
    @BindView(R.id.top_text)
    TextView title;


    @Override
    protected void initView() {


        InitToolBar.init(WebContentActivity.this, "");

        WebSettings webSettings = mContentWebView.getSettings();

        //启用JavaScript
        webSettings.setJavaScriptEnabled(true);
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String url = getIntent().getStringExtra("url");
        mContentWebView.loadUrl(url);
        mContentWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed, so one press runs goBack once. The key-up
                // and all other keys return false and go on to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // Page scripts reach the @JavascriptInterface methods of JavaScriptObject under the name
        // myObj.
        mContentWebView.addJavascriptInterface(new JavaScriptObject(this), "myObj");//设置webview的接口

        //设置webview的标题
        mContentWebView.setTitleView(title);


    }

    private void goBack() {

        if (mContentWebView.canGoBack()) {
            mContentWebView.goBack();// 返回前一个页面
        } else {
            finish();
        }


    }


    @Override
    protected void initData() {

    }


    @Override
    protected void initEvents() {

    }


    @Override
    protected void onDestroy() {
        mContentWebView.getSettings().setBuiltInZoomControls(true);
        // The WebView is removed from its parent before destroy, so it is no longer attached to
        // the window when it is destroyed.
        if (mContentWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentWebView.getParent()).removeView(mContentWebView);
        }
        mContentWebView.destroy();
        super.onDestroy();
    }

    //供js调用的接口对象
    public class JavaScriptObject {
        public Context mContxt;

        public JavaScriptObject(Context context) {
            mContxt = context;
        }

        @JavascriptInterface
        public void openDetail(String functionInSecond, String address) {

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_web_im;
    }
}
