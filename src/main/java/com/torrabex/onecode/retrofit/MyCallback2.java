package com.torrabex.onecode.retrofit;

import android.content.Context;

/**
 * Unwraps the search reply {"code":200,"message":"...","data":T}, T the JSON object of the result.
 */
public abstract class MyCallback2<T> extends MyCallback<T> {

	public MyCallback2(Context context, boolean showLoading) {
		super(context, showLoading);
	}
}
