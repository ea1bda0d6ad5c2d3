/*
 * Callback receiving the clicked view and its list position for voice messages.
 */
package com.torrabex.onecode.im.trmsg.Listener;

import android.view.View;

/**
 * 语音消息的点击事件
 */
public interface IVoiceOnClickListener {
    void onClick(View view, int position);
}
