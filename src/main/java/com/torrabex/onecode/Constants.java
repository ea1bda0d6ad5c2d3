package com.torrabex.onecode;

import android.text.TextUtils;

import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.bean.LoginBean;

/**
 * App-wide keys and the logged-in user's state kept in SharedPreferences.
 */
public class Constants {
	/** SharedPreferences key of the IM server port, beside "KEY_IP_ADDRESS". */
	public static final String KEY_IP_PORT = "KEY_IP_PORT";
	private static final String KEY_TOKEN = "token";

	public static void setUserInfo(LoginBean loginBean) {
		SharedPreferencesUtil.put("userId", loginBean.userId);
		SharedPreferencesUtil.put(KEY_TOKEN, loginBean.token);
		SharedPreferencesUtil.put("email", loginBean.email);
		SharedPreferencesUtil.put("sex", loginBean.sex);
	}

	/** Logged in while a token is stored; signing out clears it. */
	public static boolean checkLogin() {
		return !TextUtils.isEmpty((String) SharedPreferencesUtil.get(KEY_TOKEN, ""));
	}

	public static String getAuthorization() {
		return "Bearer " + SharedPreferencesUtil.get(KEY_TOKEN, "");
	}
}
