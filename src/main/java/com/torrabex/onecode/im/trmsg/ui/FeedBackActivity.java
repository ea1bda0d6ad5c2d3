/*
 * Collects free-text feedback and sends it as a query parameter of a request. The reply is JSON
 * with an integer result and a msg text. The message is always shown, and the screen closes only
 * when result is 1. A progress dialog is shown from onStart until onNext or onError hides it.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.net.Uri;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BasicActivity {
    @BindView(R.id.et_feedback)
    EditText etFeedback;

    @Override
    protected void initView() {
        InitToolBar.init(this, "意见反馈");
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        String feedback = etFeedback.getText().toString().trim();
        // After trimming, text made only of whitespace is rejected here.
        if (feedback.isEmpty()) {
            ToastUtils.showShort("意见反馈不能为空");
        } else {
            // Uri.encode escapes spaces, ampersands and non-ASCII text, so the whole feedback
            // stays one value of the text parameter.
            String url = "https://request.example/plugins/feedback/ajax.ashx?action=feedback&text=" + Uri.encode(feedback);
            // The empty tag is never read, because this anonymous listener serves only this one
            // request.
            HTTPHelper.getInstance(MyApplication.getInstance()).getFeedBack(url, "", new ResultSubscriber.OnResultListener() {
                @Override
                public void onStart(String tag) {
                    showDialog();
                }

                @Override
                public void onError(String e) {
                    hideDialog();
                }

                @Override
                public void onNext(String s, String tag) {
                    hideDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing key throws JSONException, which is only logged; the dialog is
                        // already hidden, so the screen stays usable.
                        int result = (int) jsonObject.get("result");
                        String msg = (String) jsonObject.get("msg");
                        ToastUtils.showShort(msg);
                        if (result == 1) {
                            finish();
                        }
                    } catch (JSONException e) {
                        LogUtils.e("exception", e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCompleted(String tag) {

                }
            });
        }
    }
}
