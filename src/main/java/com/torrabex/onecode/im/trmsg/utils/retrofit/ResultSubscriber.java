/*
 * An RxJava 1 Subscriber for String responses that forwards each lifecycle event to an
 * OnResultListener and tags it with a request type string. A no-op listener is installed until a
 * non-null one is set. The request type is null unless setRequestType is called before events
 * arrive. Errors are logged and shown as a toast before the listener is told.
 */
package com.torrabex.onecode.im.trmsg.utils.retrofit;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import rx.Subscriber;

/**
 * 网络请求订阅
 */
public class ResultSubscriber extends Subscriber<String> {
    private OnResultListener mListener = null;
    private String mRequestType;
    private Context mContext;


    /**
     * Starts with an empty listener so every callback can call mListener without a null check.
     */
    public ResultSubscriber(Context context) {
        mContext = context;
        mListener = new OnResultListener() {
            @Override
            public void onStart(String requestType) {

            }

            @Override
            public void onError(String requestType) {

            }

            @Override
            public void onCompleted(String requestType) {

            }

            @Override
            public void onNext(String request, String requestType) {

            }
        };
    }

    @Override
    public void onStart() {
        // RxJava calls this when subscription begins, before any value arrives.
        mListener.onStart(mRequestType);
    }

    @Override
    public void onCompleted() {
        mListener.onCompleted(mRequestType);
    }

    @Override
    public void onError(Throwable e) {
        try {
            // A null throwable is skipped entirely, so the listener's onError is not called in
            // that case.
            if (e != null) {
                LogUtils.e("exception" + e.getMessage());
                // The toast and stack trace appear only when the error has a message, but the
                // listener is notified either way.
                if (e.getMessage() != null) {
                    ToastUtils.showShort("网络异常，请稍后再试");
                    e.printStackTrace();
                }
                mListener.onError(mRequestType);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onNext(String request) {
        mListener.onNext(request, mRequestType);
    }

    public void setOnResultListener(OnResultListener listener) {
        // Passing null keeps the current listener, which is the no-op one if none has been set.
        if (listener != null) {
            this.mListener = listener;
        }
    }

    public void setRequestType(String requestType) {
        this.mRequestType = requestType;
    }

    public interface OnResultListener {
        void onStart(String requestType);

        void onError(String requestType);

        void onCompleted(String requestType);

        void onNext(String request, String requestType);
    }
}
