/*
 * Callback handed a failed ContactMessage so the caller can send it again.
 */
package com.torrabex.onecode.im.trmsg.Listener;

import com.torrabex.onecode.im.trmsg.entity.ContactMessage;

/**
 * 发送失败的消息重新发送
 */
public interface SendErrorListener {
    void sendMessageAgain(ContactMessage contactMessage);
}
