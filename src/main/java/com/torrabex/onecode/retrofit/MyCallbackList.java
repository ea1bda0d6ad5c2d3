/*
 * Parses paged list replies: status 1 means success, and the pageCount plus the data array are
 * handed to onSuccess.
 */
package com.torrabex.onecode.retrofit;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unwraps a page {"status":1,"msg":"...","data":[T...],"pageCount":N}: the page count and the rows.
 */
public abstract class MyCallbackList<T> implements Callback<String> {
	/**
	 * Created by showLoading at construction and hidden at the start of both outcomes.
	 */
	private final BasePopupView loading;

	public MyCallbackList(Context context, boolean showLoading) {
		loading = RetrofitUtils.showLoading(context, showLoading);
	}

	public abstract void onSuccess(int pageCount, List<T> list);

	public abstract void onFailure(String message);

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		RetrofitUtils.hideLoading(loading);
		JsonObject body = RetrofitUtils.body(response);
		if (body == null) {
			// A missing body is DATA_ERROR only when the HTTP status was a success.
			onFailure(response.isSuccessful() ? RetrofitUtils.DATA_ERROR : RetrofitUtils.NETWORK_ERROR);
		} else if (RetrofitUtils.number(body, "status") == 1) {
			// TypeToken.getParameterized builds the type List<E> from the element type that
			// typeArgument returns for this callback, so data is read as a list of T.
			onSuccess(RetrofitUtils.number(body, "pageCount"), RetrofitUtils.<List<T>>read(body.get("data"), TypeToken.getParameterized(List.class, RetrofitUtils.typeArgument(this)).getType()));
		} else {
			onFailure(RetrofitUtils.string(body, "msg"));
		}
	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		RetrofitUtils.hideLoading(loading);
		onFailure(RetrofitUtils.NETWORK_ERROR);
	}
}
