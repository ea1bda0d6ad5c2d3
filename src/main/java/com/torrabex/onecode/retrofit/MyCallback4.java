/*
 * Handles replies that signal success with status 1 and carry their text under msg. The loading
 * popup is hidden first, then the body is checked and the data parsed, and only then is onSuccess
 * called.
 */
package com.torrabex.onecode.retrofit;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.lxj.xpopup.core.BasePopupView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unwraps the forum, news and user-centre reply {"status":1,"msg":"...","data":T}; any other status is a failure with its msg.
 */
public abstract class MyCallback4<T> implements Callback<String> {
	private final BasePopupView loading;

	public MyCallback4(Context context, boolean showLoading) {
		loading = RetrofitUtils.showLoading(context, showLoading);
	}

	public abstract void onSuccess(String msg, T data);

	public abstract void onFailure(String message);

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		RetrofitUtils.hideLoading(loading);
		JsonObject body = RetrofitUtils.body(response);
		if (body == null) {
			onFailure(response.isSuccessful() ? RetrofitUtils.DATA_ERROR : RetrofitUtils.NETWORK_ERROR);
		} else if (RetrofitUtils.number(body, "status") == 1) {
			T data;
			// A JsonParseException while converting data is reported as DATA_ERROR, and the return
			// keeps onSuccess from running.
			try {
				data = RetrofitUtils.<T>read(body.get("data"), RetrofitUtils.typeArgument(this));
			} catch (JsonParseException e) {
				onFailure(RetrofitUtils.DATA_ERROR);
				return;
			}
			onSuccess(RetrofitUtils.string(body, "msg"), data);
		} else {
			// Failure text comes from msg, unlike the code-based callbacks that read message.
			onFailure(RetrofitUtils.string(body, "msg"));
		}
	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		RetrofitUtils.hideLoading(loading);
		// Any transport failure becomes NETWORK_ERROR.
		onFailure(RetrofitUtils.NETWORK_ERROR);
	}
}
