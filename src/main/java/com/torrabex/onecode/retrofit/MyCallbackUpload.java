package com.torrabex.onecode.retrofit;

import android.content.Context;

import com.google.gson.JsonObject;
import com.lxj.xpopup.core.BasePopupView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Unwraps an upload reply {"status":1,"msg":"...","data":"/upload/..."}: data is the stored file path.
 */
public abstract class MyCallbackUpload<T> implements Callback<String> {
	private final BasePopupView loading;

	public MyCallbackUpload(Context context, boolean showLoading) {
		loading = RetrofitUtils.showLoading(context, showLoading);
	}

	public abstract void onSuccess(String msg, String data);

	public abstract void onFailure(String message);

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		RetrofitUtils.hideLoading(loading);
		JsonObject body = RetrofitUtils.body(response);
		if (body == null) {
			onFailure(response.isSuccessful() ? RetrofitUtils.DATA_ERROR : RetrofitUtils.NETWORK_ERROR);
		} else if (RetrofitUtils.number(body, "status") == 1) {
			onSuccess(RetrofitUtils.string(body, "msg"), RetrofitUtils.string(body, "data"));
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
