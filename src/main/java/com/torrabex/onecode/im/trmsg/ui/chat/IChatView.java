/*
 * Lists what a chat screen offers its controller. It reports the chat type, the chat id and the
 * message it starts from, and sets up a one-to-one or group title bar. It shows the message
 * adapter, scrolls it and shows or hides new-message hints. It also covers offline and delete
 * dialogs, the clipboard, voice recording and playback, file paths and going to login.
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torrabex.onecode.im.trmsg.adapter.ChatAdapter;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.utils.OpenFileUtil;
import com.torrabex.onecode.im.trmsg.utils.audio.AudioRecorderButton;

public interface IChatView {
    ContactMessage.ChatType getChatType();

    void setTitle(String contactId);

    void initContactTitleBar();

    void initGroupTitleBar();

    void setMessageAdapter(ChatAdapter adapter);

    void scrollToDefinePosition(int position);

    void hindNewMessagehint();

    void showOfflineDialog(SweetAlertDialog.OnSweetClickListener callBack,SweetAlertDialog.OnSweetClickListener callback);

    void hideOfflineDialog();

    String getChatId();

    ContactMessage getDefineMessage();

    void clearEdit();

    void toLoginActivity();

    String getActualname();

    void clipBoard(String bd);

    void setVoiceFilePath();

    void showNewMessageHint(int currentNewMessageCount);

    String generateFilePath(OpenFileUtil.FileType type);

    void setAudioFinishRecorderListener(AudioRecorderButton.AudioRecorderFinishListener onAudioFinishRecorderListener);

    void locateFinalitem(int size);

    void playVoice(View view,ContactMessage message);

    void showDeleteTipDialog(int position);
}
