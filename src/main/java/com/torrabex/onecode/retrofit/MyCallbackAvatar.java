package com.torrabex.onecode.retrofit;

import android.content.Context;

/**
 * Unwraps an avatar reply {"status":1,"msg":"...","data":"https://..."}: data is the avatar URL.
 */
public abstract class MyCallbackAvatar<T> extends MyCallback4<T> {

	public MyCallbackAvatar(Context context, boolean showLoading) {
		super(context, showLoading);
	}
}
