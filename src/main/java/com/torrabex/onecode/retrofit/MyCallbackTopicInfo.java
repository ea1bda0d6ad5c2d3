/*
 * Parses a post-detail reply: with status 1 it hands onSuccess the page count, the topicInfo
 * object and the data array. Both are read with the same type argument, so the post and its
 * replies share one bean type T.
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
 * Unwraps a post with a page of its replies (PostDetailBean): {"status":1,"topicInfo":T,"data":[T...],"pageCount":N}.
 */
public abstract class MyCallbackTopicInfo<T> implements Callback<String> {
	private final BasePopupView loading;

	public MyCallbackTopicInfo(Context context, boolean showLoading) {
		loading = RetrofitUtils.showLoading(context, showLoading);
	}

	public abstract void onSuccess(int totalPage, T topicInfo, List<T> list);

	public abstract void onFailure(String message);

	@Override
	public void onResponse(Call<String> call, Response<String> response) {
		RetrofitUtils.hideLoading(loading);
		JsonObject body = RetrofitUtils.body(response);
		if (body == null) {
			onFailure(response.isSuccessful() ? RetrofitUtils.DATA_ERROR : RetrofitUtils.NETWORK_ERROR);
		} else if (RetrofitUtils.number(body, "status") == 1) {
			// pageCount arrives as totalPage. topicInfo is read as a single T, and data as List<T>
			// built with TypeToken.getParameterized.
			onSuccess(RetrofitUtils.number(body, "pageCount"), RetrofitUtils.<T>read(body.get("topicInfo"), RetrofitUtils.typeArgument(this)), RetrofitUtils.<List<T>>read(body.get("data"), TypeToken.getParameterized(List.class, RetrofitUtils.typeArgument(this)).getType()));
		} else {
			onFailure(RetrofitUtils.string(body, "msg"));
		}
	}

	@Override
	public void onFailure(Call<String> call, Throwable t) {
		// Any transport failure is reported as NETWORK_ERROR after the popup is hidden.
		RetrofitUtils.hideLoading(loading);
		onFailure(RetrofitUtils.NETWORK_ERROR);
	}
}
