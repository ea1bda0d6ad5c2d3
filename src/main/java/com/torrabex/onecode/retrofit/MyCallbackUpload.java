package com.torrabex.onecode.retrofit;

import android.content.Context;

/**
 * Unwraps an upload reply {"status":1,"msg":"...","data":"/upload/..."}: data is the stored file path.
 */
public abstract class MyCallbackUpload<T> extends MyCallback4<String> {

	public MyCallbackUpload(Context context, boolean showLoading) {
		super(context, showLoading);
	}
}
