/*
 * Callback receiving an integer error code when a login attempt fails.
 */
package com.torrabex.onecode.im.trmsg.Listener;

/**
 * 登录错误监听
 */
public interface onLoginErrorListener {
    void loginError(int errorID);
}
