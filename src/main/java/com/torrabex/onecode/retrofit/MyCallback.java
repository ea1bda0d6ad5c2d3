/*
 * Follows the same flow as the login callback, but onSuccess also receives the code and message.
 * The one-argument constructor passes false for showLoading.
 */
package com.torrabex.onecode.retrofit;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BasePopupView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unwraps the app API reply {"code":200,"message":"...","data":T}; any other code is a failure with its message.
 */
public abstract class MyCallback<T> implements Callback<String> {
	/**
	 * Returned by RetrofitUtils.showLoading and handed back to hideLoading on every outcome.
	 */
	private final BasePopupView loading;

	public MyCallback(Context context, boolean showLoading) {
		loading = RetrofitUtils.showLoading(context, showLoading);
	}

	public MyCallback(Context context) {
		this(context, false);
	}

	public abstract void onSuccess(int code, String message, T data);

	public abstract void onFailure(String message);

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		RetrofitUtils.hideLoading(loading);
		JsonObject body = RetrofitUtils.body(response);
		if (body == null) {
			onFailure(response.isSuccessful() ? RetrofitUtils.DATA_ERROR : RetrofitUtils.NETWORK_ERROR);
		} else if (RetrofitUtils.number(body, "code") == 200) {
			// Re-reads code, which this branch has just matched as 200, before reading message and
			// data from the same body.
			onSuccess(RetrofitUtils.number(body, "code"), RetrofitUtils.string(body, "message"), RetrofitUtils.<T>read(body.get("data"), RetrofitUtils.typeArgument(this)));
		} else {
			onFailure(RetrofitUtils.string(body, "message"));
		}
	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		// Transport failures from Retrofit all surface as NETWORK_ERROR; the Throwable is not
		// passed on.
		RetrofitUtils.hideLoading(loading);
		onFailure(RetrofitUtils.NETWORK_ERROR);
	}
}
