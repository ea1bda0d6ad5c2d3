/*
 * An OkHttp interceptor that passes the request on unchanged and returns the downstream response.
 * Peeking copies the buffered bytes, so callers can still read the whole body.
 */
package com.torrabex.onecode.im.trmsg.utils.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 拦截器：转发请求并预读响应体（最多 1MB）
 */
public class LoggingInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        System.currentTimeMillis();

        Response response = chain.proceed(request);

        System.currentTimeMillis();

        response.peekBody(1024 * 1024);

        return response;
    }
}
