/*
 * Drives one chat screen: it resolves the conversation title, loads the history from the local
 * database, and turns typed text, images, voice recordings, videos and files into stored messages
 * that are uploaded and sent over HTTP. Database work runs on RxJava io threads, and results come
 * back to the Android main thread, where the view and the list are touched. Outgoing messages go
 * from createMessage to insertMessage, then either straight to sendMessage or through an upload
 * step (upLoadHttp or upLoadUserFile) that swaps the local path for the server file name before
 * calling sendMessage. Outcomes reported to the send and upload listeners end in changeMsgStatus.
 * The list messlist and the single ChatAdapter built on the first refreshView result are shared by
 * every path that adds or updates rows. Incoming messages reach onEventMainThread only between
 * register() and unregister().
 */
package com.torrabex.onecode.im.trmsg.ui.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.im.trmsg.Listener.IVoiceOnClickListener;
import com.torrabex.onecode.im.trmsg.Listener.SendErrorListener;
import com.torrabex.onecode.im.trmsg.adapter.ChatAdapter;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.eventbus.EventTag;
import com.torrabex.onecode.im.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseSendACKXml;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.audio.AudioRecorderButton;
import com.torrabex.onecode.im.trmsg.utils.ftp.FTP;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds one IChatView for its whole life and reads the chat id and chat type from it at each step
 * rather than caching them, so every query and send follows the view's current values.
 */
public class ChatPresenter {

    private int delay = 0;
    private int period = 30 * 1000;
    /**
     * Fetched once when the presenter is built; cleanUnread and changeMsgStatus use this
     * reference, while the other methods call DBManager.getInstance again each time.
     */
    private DBManager dbManager = DBManager.getInstance(MyApplication.getInstance());
    /**
     * Read once at construction with an empty-string default; it scopes every database query here
     * and is the sender id for uploads, while createMessage re-reads the same key for each new
     * message.
     */
    private String userId = (String) SharedPreferencesUtil.get("userId", "");
    /**
     * This exact list instance is handed to ChatAdapter, so it is only changed in place (clear,
     * addAll, add, remove) and never reassigned; replacing it would leave the adapter drawing a
     * stale list.
     */
    private List<ContactMessage> messlist = new ArrayList<>();
    /**
     * Stays null until the first refreshView result arrives; addMessageOnListview, changeMsgStatus
     * and the download event dereference it, so refreshView must have delivered once before they
     * run.
     */
    private ChatAdapter mAdapter;
    private IChatView mView;
    private Timer timer;
    /**
     * Raised by one for each incoming message that belongs to another conversation, and reset only
     * by cleanNewMessageHint.
     */
    private int otherMessageHint;//新消息数量，刚进聊天界面即为0

    /**
     * The title is looked up asynchronously, so setTitle happens later on the main thread. The
     * recorder listener makes each finished recording a voice message in the current chat.
     */
    public ChatPresenter(IChatView view) {
        mView = view;
        initByCurrentType();
        mView.setAudioFinishRecorderListener(new MyAudioFinishRecorderListener());
        mView.setVoiceFilePath();
    }

    //根据不同的消息类型，初始化聊天界面
    private void initByCurrentType() {
        // Emits at most one title string from an io thread and applies it with setTitle on the
        // main thread; the database is read here only when the view holds no usable name.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Each chat type has its own fallback order for the title: a stored name first,
                // then the raw chat id.
                switch (mView.getChatType()) {
                    case CHAT_SINGLE:
                        String actualname = mView.getActualname();
                        if (actualname != null && !"".equals(actualname)) { // 直接从属性中获取
                            subscriber.onNext(actualname);
                        } else {
                            // Looks the contact up under the logged-in user's id, so the same
                            // contact id can carry different names for different local accounts.
                            Contact contact = DBManager.getInstance(MyApplication.getInstance()).
                                    queryContact((String) SharedPreferencesUtil.get("userId", ""),
                                            mView.getChatId());
                            if (contact == null) {
                                // A single chat whose id equals the logged-in user's own id and
                                // has no contact row gets a fixed label instead of the raw id.
                                if (userId.equals(mView.getChatId())) {
                                    subscriber.onNext("我的电脑");
                                } else {
                                    subscriber.onNext(mView.getChatId());
                                }
                            } else {
                                subscriber.onNext(contact.getActualname());
                            }
                        }
                        break;

                    case CHAT_GROUP:
                        GroupOrRoom group = DBManager.getInstance(
                                MyApplication.getInstance()).queryGroup(userId, mView.getChatId());
                        // A group that is missing, or whose name is null or empty, falls back to
                        // showing the group id.
                        if (group == null || group.getGroupname() == null || "".equals(group.getGroupname())) {
                            subscriber.onNext(mView.getChatId());
                        } else {
                            subscriber.onNext(group.getGroupname());
                        }
                        break;

                    case CHAT_ROOM:
                        GroupOrRoom room = DBManager.getInstance(
                                MyApplication.getInstance()).queryRoom(userId, mView.getChatId());
                        // Rooms use the same fallback as groups but query the room table, which
                        // shares the GroupOrRoom entity.
                        if (room == null || room.getGroupname() == null || "".equals(room.getGroupname())) {
                            subscriber.onNext(mView.getChatId());
                        } else {
                            subscriber.onNext(room.getGroupname());
                        }
                        break;

                    // Visitor chats emit nothing, so setTitle is not called and the view keeps the
                    // title it already has.
                    case CHAT_VISITOR:

                        break;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                        mView.setTitle(s);
                    }
                });
    }

    /**
     * 刷新界面
     */
    public void refreshView() {
        // Reloads the whole history for the current chat from the database and swaps it into
        // messlist; the first call also builds the adapter, the resend hook and the initial scroll
        // position.
        Observable.create(new Observable.OnSubscribe<List<ContactMessage>>() {
            @Override
            public void call(Subscriber<? super List<ContactMessage>> subscriber) {
                switch (mView.getChatType()) {
                    case CHAT_SINGLE:
                        // A chat with oneself skips the contact title bar, while every other
                        // single chat gets it before the history query.
                        if (!userId.equals(mView.getChatId())) {
                            mView.initContactTitleBar();
                        }
                        subscriber.onNext(DBManager.getInstance(MyApplication.getInstance()).
                                queryContactMessage(userId, mView.getChatId()));
                        break;
                    case CHAT_GROUP:
                        mView.initGroupTitleBar();
                        subscriber.onNext(DBManager.getInstance(MyApplication.getInstance()).
                                queryGroupMessage(userId, mView.getChatId()));
                        break;
                    case CHAT_ROOM:
                        mView.initGroupTitleBar();
                        subscriber.onNext(DBManager.getInstance(MyApplication.getInstance()).
                                queryRoomMessage(userId, mView.getChatId()));
                        break;
                    // Visitor chats load their history without setting up any title bar.
                    case CHAT_VISITOR:
                        subscriber.onNext(DBManager.getInstance(MyApplication.getInstance()).
                                queryVisitorMessage(userId, mView.getChatId()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ContactMessage>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<ContactMessage> contactMessages) {
                        // Clearing and refilling the shared list keeps the adapter pointed at the
                        // same instance while its contents are fully replaced.
                        messlist.clear();
                        messlist.addAll(contactMessages);
                        // The adapter is built once; later refreshes only notify it and move to
                        // the requested message.
                        if (mAdapter == null) {
                            // The view is cast to Context, so IChatView must be implemented by a
                            // Context such as an Activity, or this line throws ClassCastException.
                            mAdapter = new ChatAdapter(((Context) mView), messlist, mView.getChatType(), new IVoiceOnClickListener() {
                                @Override
                                public void onClick(View view, int positon) {
                                    // The clicked position indexes messlist directly, so it must
                                    // match the adapter's row order, which comes from this same
                                    // list.
                                    mView.playVoice(view, messlist.get(positon));
                                }
                            });
                            mView.setMessageAdapter(mAdapter);
                            // A failed message tapped for resend goes back through the step that
                            // matches its content tag, so an attachment whose upload failed is
                            // uploaded again before sending.
                            mAdapter.setSendErrorListener(new SendErrorListener() {
                                @Override
                                public void sendMessageAgain(ContactMessage contactMessage) {
                                    if (contactMessage.isTxt()) // 如果是文字消息，直接发送
                                        sendMessage(contactMessage);
                                    else if (contactMessage.isImg() || contactMessage.isVoice() || contactMessage.isFile()) // 如果有附件，先上传，再发送
                                        upLoadHttp(contactMessage);
                                    else if (contactMessage.isReceiveFile() || contactMessage.isShareFile()) // 如果type是文件，先上传文件
                                        upLoadUserFile(contactMessage);

                                }
                            });
                            ContactMessage defineMessage = mView.getDefineMessage();// 如果有反向进入的contatcMessage，就获取
                            if (defineMessage != null) {
                                // indexOf depends on ContactMessage.equals; a result of -1 means
                                // the message is not in this history and no scroll happens.
                                int num = messlist.indexOf(defineMessage);
                                if (num != -1) {
                                    mView.scrollToDefinePosition(num);
                                }
                            } else {
                                // 滚动到底部
                                mView.scrollToDefinePosition(messlist.size() - 1);
                            }

                        } else {
                            // On later refreshes the list only moves when a target message is set;
                            // otherwise the scroll position is left as it is.
                            mAdapter.notifyDataSetChanged();
                            ContactMessage defineMessage = mView.getDefineMessage();
                            if (defineMessage != null) {
                                int selection = messlist.indexOf(defineMessage);
                                if (selection != -1) {
                                    // 设置默认选中项
                                    mView.scrollToDefinePosition(selection);
                                }
                            }
                        }
                    }
                });

    }

    /*
     * 发送文字信息
     * */
    public void clickSend(String content) {
        // Text messages pass an empty time field, which is used only for the length of a voice
        // message.
        createMessage(content, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_TXT, "");
        // 清空输入框
        mView.clearEdit();
    }

    /*
     * 发送图片信息
     * */
    public void selectedImgs(ArrayList<String> path) {
        // Each path starts its own createMessage pipeline on the io scheduler, so every image
        // becomes a separate message with its own msgid and upload.
        for (int i = 0; i < path.size(); i++) {
            String str = path.get(i);
            createMessage(str, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_IMG, "");
        }
    }

    public void selectedImg(String path) {
        createMessage(path, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_IMG, "");
    }

    /*
     * 发送语音信息
     * */
    private void sendVoiceMessage(String path, float mTime) {
        // The recording length becomes a string in the time field, for example 3.5f seconds
        // becomes "3.5".
        createMessage(path, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_AUDIO, mTime + "");
    }

    /*
     * 发送视频信息
     * */
    public void sendVideoMessage(String path) {
        createMessage(path, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_VIDEO, "");
    }

    /*
     * 发送文件信息
     * */
    public void sendFileMessage(String path) {
        createMessage(path, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_FILE, "");
    }

    /*
     * 创建一条消息
     * */
    private void createMessage(final String content, final String chatId, final ContactMessage.ChatType type, final ContactMessage.MsgType msgType, final String time) {
        // Builds the stored content string for the message type, fills in the sender fields from
        // preferences, and hands the new message to insertMessage; this block runs on an io
        // thread.
        Observable.create(new Observable.OnSubscribe<ContactMessage>() {
            @Override
            public void call(Subscriber<? super ContactMessage> subscriber) {
                String msgContent = "";
                // Content formats by type, for example an image at /sdcard/a.jpg becomes
                // "[Msg_Image]/sdcard/a.jpg[/Msg_Image]", and text is stored unchanged.
                if (ContactMessage.MsgType.MSG_TYPE_TXT == msgType) {
                    msgContent = content;
                } else if (ContactMessage.MsgType.MSG_TYPE_IMG == msgType) {
                    msgContent = "[Msg_Image]" + content + "[/Msg_Image]";
                } else if (ContactMessage.MsgType.MSG_TYPE_AUDIO == msgType) {
                    msgContent = "[Msg_Audio]" + content + "[/Msg_Audio]";
                } else if (ContactMessage.MsgType.MSG_TYPE_FILE == msgType) {
                    // The share id is the lowercase MD5 hex of a random UUID; upLoadUserFile later
                    // reads it back as the second-to-last "|" field.
                    String fileId = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()).
                            toLowerCase();
                    // File layout depends on the view's chat type: single chats store "id|path",
                    // groups "1|groupId|id|path", rooms "2|roomId|id|path".
                    if (mView.getChatType() == ContactMessage.ChatType.CHAT_SINGLE)
                        msgContent = "[Msg_ReceiveFile]" + fileId + "|" + content + "[/Msg_ReceiveFile]";
                    else if (mView.getChatType() == ContactMessage.ChatType.CHAT_GROUP)
                        msgContent = "[Msg_ShareFile]1|" + chatId + "|" + fileId + "|" + content + "[/Msg_ShareFile]";
                    else if (mView.getChatType() == ContactMessage.ChatType.CHAT_ROOM)
                        msgContent = "[Msg_ShareFile]2|" + chatId + "|" + fileId + "|" + content + "[/Msg_ShareFile]";
                } else if (ContactMessage.MsgType.MSG_TYPE_VIDEO == msgType) {
                    // Video paths are wrapped in the same tags as plain attachments, so they go
                    // through upLoadHttp.
                    msgContent = "[Msg_File]" + content + "[/Msg_File]";
                }
                // The MD5 hex string of a random UUID becomes the msgid that sendMessage sends and
                // changeMsgStatus uses to find the row again.
                String msgNo = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString());
                // The send time is the current moment converted by DelphiTimeUtils.JTime2DTime and
                // kept as a string.
                String sendtime = DelphiTimeUtils.JTime2DTime(new Date(System.currentTimeMillis())) + "";
                // Sender id, nickname and display name are read from preferences at creation time,
                // so a change to the stored profile only affects messages created afterwards.
                String sendName = (String) SharedPreferencesUtil.get("userId", "");
                String sendNickName = (String) SharedPreferencesUtil.get("key_nickname", "");
                String sendActualname = (String) SharedPreferencesUtil.get("key_actualname", "");
                // Only one target slot gets chatId, picked by type. Single chat fills two slots,
                // group, room and visitor chats fill one each.
                ContactMessage contactMessage = new
                        ContactMessage(null, null, sendName,
                        type == ContactMessage.ChatType.CHAT_SINGLE ? chatId : null,
                        type == ContactMessage.ChatType.CHAT_SINGLE ? chatId : null,
                        type == ContactMessage.ChatType.CHAT_GROUP ? chatId : null,
                        type == ContactMessage.ChatType.CHAT_ROOM ? chatId : null,
                        msgNo, type == ContactMessage.ChatType.CHAT_VISITOR ? chatId : null, "0", "0",
                        msgContent, DeliverConsts.FONT_SEND, "0", sendtime, sendName, sendNickName, sendActualname,
                        "0", "1", time, true);
                // Storing and displaying continue in insertMessage, which moves the work to the
                // main thread.
                insertMessage(contactMessage);
            }

        }).subscribeOn(Schedulers.io())
                .subscribe();
    }

    /*
     * 插入一条消息，在联系人表上更新信息
     * */
    private void insertMessage(final ContactMessage message) {
        // Writes the message and its conversation item, then shows it and starts the send or
        // upload chosen by its content tag.
        Observable.create(new Observable.OnSubscribe<ContactMessage>() {
            @Override
            public void call(Subscriber<? super ContactMessage> subscriber) {
                // insertMessageAndItem runs on the main thread because the subscription is placed
                // there, so this database write happens on the UI thread.
                message.insertMessageAndItem();
                subscriber.onNext(message);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContactMessage>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("exception", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(ContactMessage contactMessage) {
                        // The message is added to the list before any network call, so it shows up
                        // at once and changeMsgStatus later updates that same row in place.
                        addMessageOnListview(contactMessage);
                        // Routing follows the content tags set in createMessage: plain text is
                        // sent directly, tagged attachments are uploaded first, and receive or
                        // share files take the two-step file upload.
                        if (contactMessage.isTxt()) // 如果是文字消息，直接发送
                            sendMessage(message);
                        else if (contactMessage.isImg() ||
                                contactMessage.isVoice() ||
                                contactMessage.isFile() ||
                                contactMessage.isVideo())
                            upLoadHttp(contactMessage);
                        else if (contactMessage.isReceiveFile() || contactMessage.isShareFile())
                            upLoadUserFile(contactMessage);
                    }
                });
    }

    /*
     * 上传文件，包括单聊文件又或者群聊文件
     * */
    private void upLoadUserFile(final ContactMessage contactMessage) {
        // Uploads a file-type message in two requests, the file data and then a completion notice,
        // and sends the chat message only after both succeed.
        String content = contactMessage.getContent();
        String base64Content = "";
        // 1|roomid|uuid|filepath为接收文件字串处理方式
        String[] names = content.replace("[Msg_ReceiveFile]", "").
                replace("[/Msg_ReceiveFile]", "").
                replace("[Msg_ShareFile]", "").
                replace("[/Msg_ShareFile]", "").
                split("\\|");
        // Taking fields from the end lets one parse serve both layouts. "abc|/sdcard/a.txt" splits
        // to [abc, /sdcard/a.txt], and "1|g1|abc|/sdcard/a.txt" splits to [1, g1, abc,
        // /sdcard/a.txt]; either way shareId is "abc" and localPath is "/sdcard/a.txt".
        final String shareId = names[names.length - 2];
        final String localPath = names[names.length - 1];
        // File.length returns 0 for a path that does not exist, so the reported size is "0" in
        // that case.
        final File file = new File(localPath);
        final String fileSize = file.length() + "";
        // The server file name gets a fresh UUID each time, so a resend uploads under a new name.
        final String uuidName = getUUIDFileName(localPath);
        try {
            // If encoding fails, base64Content stays empty, none of the upload branches below run,
            // and the message is marked "-1".
            base64Content = FileUtils.encodeBase64File(localPath);
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            // The message is marked failed here, but the method goes on; the empty base64 string
            // is what keeps the upload calls below from starting.
            changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
        }

        // Each request gets its own listener instance, and the function tag passed with the
        // request tells onNext which of the two stages answered.
        class Mylistener implements ResultSubscriber.OnResultListener {
            @Override
            public void onStart(String function) {
            }

            @Override
            public void onCompleted(String function) {
            }

            @Override
            public void onError(String msg) {
                changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
            }

            @Override
            public void onNext(String obj, String f) {
                if (DeliverConsts.FUNCTION_SENDFILE.equals(f)) {
                    // The upload stage replies with a number, and only a value above zero moves on
                    // to the completion request; a non-numeric reply makes parseInt throw.
                    int result = Integer.parseInt(obj);
                    if (result > 0) {
                        // The completion call matches the upload target: the receiver id for
                        // single chats, otherwise the group or room id.
                        if (contactMessage.isContact()) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).sendOfflineFileComplete(userId
                                    , contactMessage.getReceiveId(), shareId, uuidName, fileSize
                                    , DeliverConsts.FUNCTION_SENDFILE_COMPLETE, new Mylistener());
                        } else if (contactMessage.isGroup()) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).sendGroupShareFileComplete(userId
                                    , contactMessage.getGroupId(), shareId, uuidName, fileSize, DeliverConsts.FUNCTION_SENDFILE_COMPLETE
                                    , new Mylistener());
                        } else if (contactMessage.isRoom()) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).sendRoomShareFileComplete(userId,
                                    contactMessage.getRoomId(), shareId, uuidName,
                                    fileSize, DeliverConsts.FUNCTION_SENDFILE_COMPLETE,
                                    new Mylistener());
                        }
                    } else {
                        changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
                    }
                } else if (DeliverConsts.FUNCTION_SENDFILE_COMPLETE.equals(f)) {
                    // The completion stage replies with XML, and ParseSendACKXml pulls out its
                    // result code.
                    String code = new ParseSendACKXml().parseXml(obj);
                    // A non-zero code shows a toast and marks the message "-1".
                    if (!EventTag.ERRORCODE_OK.equals(code)) {
                        ToastUtils.showShort(ErrorInfoUtils.errInfo(code));
                        changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
                        return;
                    }
                    // The content keeps the share id but swaps the local path for the server name,
                    // for example "abc|/sdcard/a.txt" becomes "abc|a-{UUID}.txt", so the sent
                    // message points at the uploaded copy.
                    if (contactMessage.isContact()) {
                        contactMessage.setContent("[Msg_ReceiveFile]" + shareId + "|" + uuidName + "[/Msg_ReceiveFile]");
                    } else if (contactMessage.isGroup()) {
                        contactMessage.setContent("[Msg_ShareFile]1|" + contactMessage.getGroupId() + "|" +
                                shareId + "|" + uuidName + "[/Msg_ShareFile]");
                    } else if (contactMessage.isRoom()) {
                        contactMessage.setContent("[Msg_ShareFile]2|" + contactMessage.getRoomId() + "|" +
                                shareId + "|" + uuidName + "[/Msg_ShareFile]");
                    }
                    sendMessage(contactMessage);
                }
            }
        }

        // The upload endpoint is chosen by message kind, and nothing is started when the encoding
        // failed or the message is none of the three kinds.
        if (contactMessage.isContact() && !base64Content.isEmpty()) {
            HTTPHelper.getInstance(MyApplication.getInstance()).uploadUserFile(userId, base64Content, uuidName, shareId
                    , DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
        } else if (contactMessage.isGroup() && !base64Content.isEmpty()) {
            HTTPHelper.getInstance(MyApplication.getInstance()).uploadGroupFile(contactMessage.getGroupId()
                    , base64Content, uuidName, shareId, DeliverConsts.FUNCTION_SENDFILE
                    , new Mylistener());
        } else if (contactMessage.isRoom() && !base64Content.isEmpty()) {
            HTTPHelper.getInstance(MyApplication.getInstance()).uploadRoomFile(contactMessage.getRoomId()
                    , base64Content, uuidName, shareId, DeliverConsts.FUNCTION_SENDFILE
                    , new Mylistener());
        }
    }

    /*
     * 发送一条消息
     * */
    private void sendMessage(final ContactMessage contactMessage) {
        // Sends a stored message through one of two HTTP calls chosen by the view's chat type, and
        // on a zero code saves the server sid and marks the message sent.
        String op = "";
        if (mView.getChatType().equals(ContactMessage.ChatType.CHAT_VISITOR)) {
            // Visitor chats use their own endpoint and send the current time rather than the
            // message's stored send time.
            HTTPHelper.getInstance(MyApplication.getInstance()).sendMsgToWebVisitor(contactMessage.getUserId(),
                    contactMessage.getVisitorid(), contactMessage.getContent(),
                    DelphiTimeUtils.JTime2DTime(new Date(System.currentTimeMillis())) + ""
                    , "Chat.SendMessage"
                    , new ResultSubscriber.OnResultListener() {
                        @Override
                        public void onStart(String string) {

                        }

                        @Override
                        public void onCompleted(String string) {

                        }

                        @Override
                        public void onError(String msg) {
                            changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
                        }

                        @Override
                        public void onNext(String obj, String function) {
                            // The reply is parsed into an array whose first entry is the result
                            // code and whose second is the server-side sid.
                            String[] datas = new ParseMsgACKXml().parseXml(obj);
                            if ("0".equals(datas[0])) {
                                // The sid is saved to the message before its status changes, so
                                // the stored row keeps the server id on success.
                                contactMessage.setSid(datas[1]);
                                contactMessage.messageSidUpdate();
                                changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_OK);
                            } else {
                                // A non-zero code is turned into a readable message through
                                // ErrorInfoUtils and shown as a toast before the message is marked
                                // failed.
                                ToastUtils.showShort(ErrorInfoUtils.errInfo(datas[0]));
                                changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
                            }
                        }
                    });
        } else {
            // Sender id, client msgid and content are common form fields; the switch adds the
            // target field and picks the script name.
            Map<String, String> map = new HashMap<>();
            map.put("userids", contactMessage.getUserId());
            map.put("msgid", contactMessage.getMsgid());
            map.put("content", contactMessage.getContent());
            switch (mView.getChatType()) {
                case CHAT_SINGLE:
                    op = "SendMessage.php";
                    map.put("sendtouserids", contactMessage.getContactId());
                    break;
                case CHAT_GROUP:
                    op = "SendGroupMessage.php";
                    map.put("groupid", contactMessage.getGroupId());
                    break;
                case CHAT_ROOM:
                    op = "SendRoomMessage.php";
                    map.put("roomid", contactMessage.getRoomId());
                    break;
                // Visitor chats are handled by the outer branch, so this case is never reached
                // from here.
                case CHAT_VISITOR:
                    break;
            }
            // The function name passed here is handed back to the listener's callbacks.
            HTTPHelper.getInstance(MyApplication.getInstance()).sendMsg(op, map, "Chat.SendMessage", new ResultSubscriber.OnResultListener() {
                @Override
                public void onStart(String function) {
                }

                @Override
                public void onCompleted(String function) {
                }

                @Override
                public void onError(String msg) {
                    changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
                }

                @Override
                public void onNext(String obj, String function) {
                    String[] datas = new ParseMsgACKXml().parseXml(obj);
                    if ("0".equals(datas[0])) {
                        contactMessage.setSid(datas[1]);
                        contactMessage.messageSidUpdate();
                        changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_OK);
                    } else {
                        ToastUtils.showShort(ErrorInfoUtils.errInfo(datas[0]));
                        // Server rejections and transport errors in onError both end in the same
                        // failed status.
                        changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
                    }
                }
            });
        }
    }

    /*
     * 上传图片、语音、文件、视频等附件
     * */
    private void upLoadHttp(final ContactMessage contactMessage) {
        // Uploads an image, voice, file or video attachment in one request, then rewrites the
        // content with the server name and sends the message.
        String content = contactMessage.getContent();
        String base64Content = "";
        // Removing every known tag pair leaves the local path, for example
        // "[Msg_Image]/sdcard/a.jpg[/Msg_Image]" becomes "/sdcard/a.jpg".
        String localPath = content.replace("[Msg_Image]", "").
                replace("[/Msg_Image]", "").
                replace("[Msg_Audio]", "").
                replace("[/Msg_Audio]", "").
                replace("[Msg_File]", "").
                replace("[/Msg_File]", "").
                replace("[Msg_Video]", "").
                replace("[/Msg_Video]", "");
        // 每个图片在传输时，名字都被附带编码，每次传输都是不同的名字。
        final String uuidName = getUUIDFileName(localPath);
        try {
            base64Content = FileUtils.encodeBase64File(localPath);
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            // The failure status is set here, and the empty base64 string then stops the upload
            // branches below from running.
            changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
        }

        class Mylistener implements ResultSubscriber.OnResultListener {
            @Override
            public void onStart(String function) {

            }

            @Override
            public void onCompleted(String function) {

            }

            @Override
            public void onError(String msg) {
                changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
            }

            @Override
            public void onNext(String obj, String function) {
                // A positive reply means the upload was accepted; the content then becomes the tag
                // plus the server name, for example "[Msg_Image]a-{UUID}.jpg[/Msg_Image]".
                int result = Integer.parseInt(obj);
                if (result > 0) {
                    if (contactMessage.isImg()) {
                        contactMessage.setContent("[Msg_Image]" + uuidName + "[/Msg_Image]");
                    } else if (contactMessage.isVoice()) {
                        contactMessage.setContent("[Msg_Audio]" + uuidName + "[/Msg_Audio]");
                    } else if (contactMessage.isFile()) {
                        contactMessage.setContent("[Msg_File]" + uuidName + "[/Msg_File]");
                    } else if (contactMessage.isVideo()) {
                        contactMessage.setContent("[Msg_Video]" + uuidName + "[/Msg_Video]");
                    }
                    sendMessage(contactMessage);
                } else {
                    changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
                }
            }
        }

        // 分为单聊消息，群组消息，和聊天室消息
        if (contactMessage.isContact() && !base64Content.isEmpty()) {
            LogUtils.e("Content", uuidName);
            // Single-chat attachments are sent against the contact id, while the file upload in
            // upLoadUserFile uses the sender's id instead.
            HTTPHelper.getInstance(MyApplication.getInstance()).uploadUserPicture(contactMessage.getContactId(),
                    base64Content, uuidName, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
        } else if (contactMessage.isGroup() && !base64Content.isEmpty()) {
            HTTPHelper.getInstance(MyApplication.getInstance()).uploadGroupPicture(contactMessage.getGroupId(),
                    base64Content, uuidName, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
        } else if (contactMessage.isRoom() && !base64Content.isEmpty()) {
            HTTPHelper.getInstance(MyApplication.getInstance()).UploadRoomPicture(contactMessage.getRoomId(),
                    base64Content, uuidName, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
        }
    }

    /*
    * UUID设计初衷，每个文件上传都不一样。
    * */
    private String getUUIDFileName(String content) {
        // Builds a fresh server file name from the last path segment, replacing an existing UUID
        // in it or adding one if there is none.
        String name = new File(content).getName();
        // Matches the standard 8-4-4-4-12 hex layout in either letter case.
        String pattern = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(name);
        String uuidName = "";
        if (m.find()) {
            // String.replace swaps every occurrence of the first matched UUID for one new
            // upper-case UUID, and the rest of the name is kept.
            uuidName = name.replace(m.group(), UUID.randomUUID().toString().toUpperCase());
        } else {
            // A name with no UUID gets one inserted before the extension, e.g. "photo.jpg" becomes
            // "photo-{UUID}.jpg" with the UUID in upper case; a name without one gets it at its end.
            int dot = name.lastIndexOf(".") < 0 ? name.length() : name.lastIndexOf(".");
            name = name.substring(0, dot) + "-{" + UUID.randomUUID().toString().toUpperCase() + "}" + name.substring(dot);
            uuidName = name;
        }
        return uuidName;
    }

    /*
    * 为了注册eventbus
    * */
    public void register() {
        // onEventMainThread receives events only after this call; it must be paired with
        // unregister so the presenter is not kept alive by the bus.
        EventBus.getDefault().register(this);
    }

    /*
    * 反注册
    * */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /*
    * 清空未读消息
    * */
    public void cleanUnread() {
        // Resets the unread count of this conversation's item in the database; it runs on the
        // caller's thread, with no Rx scheduling.
        Item item = null;
        switch (mView.getChatType()) {
            case CHAT_SINGLE:
                item = dbManager.queryItem(userId, Item.TYPE_CONTACT, mView.getChatId());
                break;
            case CHAT_GROUP:
                item = dbManager.queryItem(userId, Item.TYPE_GROUP, mView.getChatId());
                // Group and room items also get their mention flag cleared to "0" along with the
                // unread count.
                if (item != null) {
                    item.setIsAt("0");
                }
                break;
            case CHAT_ROOM:
                item = dbManager.queryItem(userId, Item.TYPE_ROOM, mView.getChatId());
                if (item != null) {
                    item.setIsAt("0");
                }
                break;
            case CHAT_VISITOR:
                item = dbManager.queryItem(userId, Item.TYPE_VISITOR, mView.getChatId());
                break;
        }
        // When the conversation has no item row, nothing is written.
        if (item != null) {
            item.setUnreadCount(0);
            dbManager.updateItem(item);
        }
    }

    //便于点击时候，读取内容
    public ContactMessage getMessage(int position) {
        // Indexes the shared list directly, so the position must be a current row or get throws
        // IndexOutOfBoundsException.
        return messlist.get(position);
    }

    /*
    * 判断收到的消息是否属于当前聊天界面，
    * 属于则加入列表，否则显示新消息提示
    * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventModel eventModel) {
        // Each message tag is matched to the id field that identifies its conversation, and the
        // message is added only when that id equals this chat's id.
        String receive = eventModel.getTag();
        if (receive.equals("tag_receivedmessage")) {
            ContactMessage contactMessage = (ContactMessage) eventModel.getObject();
            // Single-chat messages are matched on contactId, so a message for another conversation
            // only raises the hint counter.
            if (mView.getChatId().equals(contactMessage.getContactId())) {
                addMessageOnListview(contactMessage);
            } else {
                showNewMessageHint();
            }
        } else if (receive.equals("tag_receivedwebmessage")) {
            ContactMessage contactMessage = (ContactMessage) eventModel.getObject();
            if (mView.getChatId().equals(contactMessage.getVisitorid())) {
                addMessageOnListview(contactMessage);
            } else {
                showNewMessageHint();
            }
        } else if (receive.equals("tag_receivedgroupmessage")) {
            ContactMessage contactMessage = (ContactMessage) eventModel.getObject();
            if (mView.getChatId().equals(contactMessage.getGroupId())) {
                addMessageOnListview(contactMessage);
            } else {
                showNewMessageHint();
            }
        } else if (receive.equals("tag_receivedroommessage")) {
            ContactMessage contactMessage = (ContactMessage) eventModel.getObject();
            if (mView.getChatId().equals(contactMessage.getRoomId())) {
                addMessageOnListview(contactMessage);
            } else {
                showNewMessageHint();
            }
        } else if (receive.equals("tag_download")) {//下载附件完成之后
            mAdapter.notifyDataSetChanged();//刷新适配器
        }
    }

    /*
    * 收到不属于当前会话的消息后，显示新消息数量
    * */
    private void showNewMessageHint() {
        // Counts messages that arrived for other conversations since the last reset, for example
        // three such events show 3.
        otherMessageHint += 1;
        mView.showNewMessageHint(otherMessageHint);
    }

    //清空新消息数量，回到界面的初始0
    public void cleanNewMessageHint() {
        // Resets the counter to zero and hides the hint in the view.
        otherMessageHint = 0;
        mView.hindNewMessagehint();
    }

    /*
    * 更新消息的发送状态并刷新列表
    * */
    private void changeMsgStatus(final ContactMessage contactMessage, final String status) {
        // Re-reads the stored row, sets its status, writes it back on an io thread, then swaps the
        // updated row into the list on the main thread.
        if (contactMessage != null) {
            Observable.create(new Observable.OnSubscribe<ContactMessage>() {
                @Override
                public void call(Subscriber<? super ContactMessage> subscriber) {
                    // The row is found by user, group, room, contact, msgid and visitor id
                    // together, so the msgid made in createMessage is what matches it.
                    ContactMessage downMessage = dbManager.queryContactMessage(
                            contactMessage.getUserId(), contactMessage.getGroupId(),
                            contactMessage.getRoomId(), contactMessage.getContactId(), contactMessage.getMsgid(), contactMessage.getVisitorid());
                    downMessage.setStatus(status);
                    DBManager.getInstance(MyApplication.getInstance()).updateContactMessage(downMessage);
                    subscriber.onNext(downMessage);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ContactMessage>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(ContactMessage contactMessage) {
                            if (contactMessage != null) {
                                // The list entry equal to the re-read row is replaced by that row
                                // at the same index, so the row shows the new status without
                                // moving.
                                int num = messlist.indexOf(contactMessage);
                                messlist.remove(contactMessage);
                                messlist.add(num, contactMessage);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * New rows go to the end of the list, and the view scrolls to the last index so the newest
     * message is visible.
     */
    private void addMessageOnListview(ContactMessage contactMessage) {
        Log.e("Test","addMessageOnListview");
        messlist.add(contactMessage);
        mAdapter.notifyDataSetChanged();
        mView.scrollToDefinePosition(messlist.size() - 1);
    }

    /**
     * Turns each finished recording into a voice message, passing the length in seconds as the
     * time field.
     */
    class MyAudioFinishRecorderListener implements AudioRecorderButton.AudioRecorderFinishListener {

        @Override
        public void onFinish(float seconds, String filePath) {
            sendVoiceMessage(filePath, seconds);
        }
    }

    /*
    * 监听ftp上传情况
    * */
    class MyUploadProgressListener implements FTP.UploadProgressListener {

        private ContactMessage contactMessage;
        private String localPath;
        private String sendPath;

        public MyUploadProgressListener(ContactMessage contactMessage, String localPath, String sendPath) {
            this.contactMessage = contactMessage;
            this.localPath = localPath;
            this.sendPath = sendPath;
        }

        @Override
        public void onUploadProgress(String currentStep, long uploadSize, File file) {
            // Steps are told apart by exact text comparison with two fixed step strings.
            if (currentStep.equals("ftp文件上传成功")) {
                uploadSuccess();
            } else if (currentStep.equals("ftp文件上传失败")) {
                uploadFailed();
            }
        }

        private void clean() {
            if (!localPath.equals(sendPath)) { // 图片压缩保存后的路径和 图库选择的源路径不相同
                File sendFile = new File(sendPath);
                if (sendFile.exists()) {
                    sendFile.delete(); // 删除压缩后的文件
                }
            }
        }

        private void uploadSuccess() {
            // After a successful FTP upload the message is sent with its content as it stands,
            // with no path rewrite.
            sendMessage(contactMessage);
        }

        private void uploadFailed() {
            // A failed FTP upload marks the stored message failed and refreshes its row.
            changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
        }
    }
}
