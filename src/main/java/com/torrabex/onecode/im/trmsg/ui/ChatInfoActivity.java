/*
 * Menu screen for a one-to-one chat named by the "chatId" intent extra. It offers the contact's
 * details, a search of the chat record, and clearing of stored messages. Each row goes through
 * onViewClicked either to an activity start with a slide animation or to a confirmation dialog.
 * Clearing deletes the messages between userId and chatId through DBManager only after the
 * positive button is pressed.
 */
package com.torrabex.onecode.im.trmsg.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.moon.baselibrary.utils.InitToolBar;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.basic.BasicActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.widget.CommonDialog;

public class ChatInfoActivity extends BasicActivity {

    private String chatId;
    private CommonDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_info;
    }

    @Override
    protected void initView() {
        InitToolBar.init(this, R.string.chat_info);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        // chatId is read in initEvents, and every click handler uses it; it is null if the extra
        // is absent.
        chatId = getIntent().getStringExtra("chatId");
    }

    private void toChatRecordSearchActivity() {
        Intent intent = new Intent(mContext, ChatRecordSearchActivity.class);
        intent.putExtra("chatId", chatId);
        // The chat type tells ChatRecordSearchActivity this is a single chat rather than a group.
        intent.putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void toPersonalDataActivity() {
        Intent intent = new Intent(mContext, PersonalDataActivity.class);
        intent.putExtra("type", "noSendMessage");
        intent.putExtra("contactId", chatId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void showClearRecordDialog() {
        // The hint is formatted with the contact's actualname from the database. getContactName
        // uses the queryContact result directly, so the contact must exist locally for userId and
        // chatId.
        String message = String.format(getString(R.string.clear_chat_record_hint), getContactName(chatId));
        dialog = new CommonDialog.Builder(mContext).setTitle(R.string.hint).setMessage(message).setPositiveButton(
                R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearChatRecord(userId, chatId);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, null).create();
        dialog.show();
    }

    private void clearChatRecord(String owenId, String otherId) {
        // Only local stored messages for this owner and contact pair are removed; no request is
        // sent.
        DBManager.getInstance(MyApplication.getInstance()).deleteContactMessages(owenId, otherId);
    }

    private String getContactName(String otherId) {
        Contact contactBean = DBManager.getInstance(MyApplication.getInstance()).queryContact(userId, otherId);
        return contactBean.getActualname();
    }

    @OnClick({R.id.info_tv, R.id.chat_record_tv, R.id.chat_record_clear_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_tv:
                toPersonalDataActivity();
                break;
            case R.id.chat_record_tv:
                toChatRecordSearchActivity();
                break;
            case R.id.chat_record_clear_tv:
                // This is the last case, so its missing break causes no fall-through.
                showClearRecordDialog();
        }
    }
}
