/*
 * Models one chat message and carries it from an arriving record to local storage, the
 * conversation list and the UI. Message bodies are tagged strings: cutContent splits them into
 * text and tag-wrapped segments, and toItem, getMessageType, getChatContent and updateUI classify
 * those segments to build a list preview, a type, a plain-text form or file downloads. Which of
 * groupId, roomId, contactId and visitorid is non-empty picks the conversation, with group ahead
 * of room. For a received message, insert writes the list item and message, then the last-received
 * sid, then the contact, and updateUI is called separately to post events and start downloads.
 */
package com.torrabex.onecode.im.trmsg.entity;

import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.onecode.im.trmsg.ui.ShowNormalFileActivity;
import com.torrabex.onecode.im.trmsg.utils.AES;
import com.torrabex.onecode.im.trmsg.utils.OpenFileUtil;
import com.torrabex.onecode.im.trmsg.utils.ftp.FTP;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.io.File;
import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ContactMessage implements Serializable {
    /**
     * Fixed serialization version, so stored or passed instances stay readable as long as the
     * field layout stays compatible.
     */
    static final long serialVersionUID = 536871008L;
    private String sid; // 消息唯一标识
    private Long Id;
    private String userId;
    private String contactId; // 好友编号
    private String msgDirection;
    private String sender; // 发送者
    private String sender_userid; // 发送者编号
    private String sender_nickname; // 发送者昵称
    private String sender_actualname; // 发送者真实名称
    private String visitorid; // 访客编号
    private String groupId; // 群的编号
    private String roomId; // 会议室或者是项目室的编号
    private String msgid; // 消息流水号
    private String receiveId; // 接收方用户Id
    private String status; // 流水状态
    private String msglevel;
    private String content; // 消息主体内容
    private String fontstring;
    private String sendtime; // 发送时间
    private String unread;
    private String time; // 列表时间
    /*content是否已经解密*/
    boolean isAES = false;

    public ContactMessage() {
        super();
    }

    public ContactMessage(Long id, String sid, String userId, String contactId, String receiveId, String groupId, String roomId, String msgid,
                          String visitorid, String msgDirection, String msglevel, String content, String fontstring, String sender, String sendtime,
                          String sender_userid, String sender_nickname, String sender_actualname, String status, String unread, String time,
                          boolean isAES) {
        super();
        this.Id = id;
        this.sid = sid;
        this.userId = userId;
        this.contactId = contactId;
        this.receiveId = receiveId;
        this.groupId = groupId;
        this.roomId = roomId;
        this.msgid = msgid;
        this.visitorid = visitorid;
        this.msgDirection = msgDirection;
        this.msglevel = msglevel;
        this.content = content;
        this.fontstring = fontstring;
        this.sender = sender;
        this.sendtime = sendtime;
        this.sender_userid = sender_userid;
        this.sender_nickname = sender_nickname;
        this.sender_actualname = sender_actualname;
        this.status = status;
        this.unread = unread;
        this.time = time;
        this.isAES = isAES;
    }

    public String getVisitorid() {
        return visitorid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSender_actualname() {
        return sender_actualname;
    }

    public void setSender_actualname(String sender_actualname) {
        this.sender_actualname = sender_actualname;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }

    public String getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(String msgDirection) {
        this.msgDirection = msgDirection;
    }

    public String getSender_userid() {
        return sender_userid;
    }

    public void setSender_userid(String sender_userid) {
        this.sender_userid = sender_userid;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getFontstring() {
        return fontstring;
    }

    public void setFontstring(String fontstring) {
        this.fontstring = fontstring;
    }

    /**
     * Decrypts lazily and caches the result: content holds hex ciphertext until the first call,
     * then plaintext. isAES records which form it holds.
     */
    public String getContent() {
        // 尚未解密时，用AES解密十六进制内容
        if (!isAES) {
            try {
                // Hex is turned into bytes and decrypted with a fixed key, and the plaintext
                // replaces the field. isAES is set only after this succeeds. If the decrypt
                // throws, content keeps the hex form, the flag stays false, and the next call
                // tries again. Methods that read the content field directly, such as cutContent
                // and the isXxx checks, see whichever form is stored at that moment.
                content = new String(AES.decrypt(AES.parseHexStr2Byte(content), "YOUR_AES_KEY_16B", 16));
                isAES = true;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsglevel() {
        return msglevel;
    }

    public void setMsglevel(String msglevel) {
        this.msglevel = msglevel;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long id) {
        this.Id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "ContactMessage{" +
                "Id=" + Id +
                ", sid='" + sid + '\'' +
                ", userId='" + userId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", receiveId='" + receiveId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", msgid='" + msgid + '\'' +
                ", msgdirection='" + msgDirection + '\'' +
                ", msglevel='" + msglevel + '\'' +
                ", content='" + content + '\'' +
                ", fontstring='" + fontstring + '\'' +
                ", sendtime='" + sendtime + '\'' +
                ", sender_userid='" + sender_userid + '\'' +
                ", sender_nickname='" + sender_nickname + '\'' +
                ", sender_actualname='" + sender_actualname + '\'' +
                ", status='" + status + '\'' +
                ", unread='" + unread + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * Builds the conversation-list row for this message: a short preview text, the owner, the send
     * time, the conversation type and key, the @-flag and an unread count one higher than the
     * stored row's.
     */
    public Item toItem() {
        Item item = new Item();
        String itemcontent = "";
        StringBuilder sb = new StringBuilder();

        // Segments are checked in a fixed order (image, voice, file, received or shared file,
        // @-mention, then plain text), and the first match decides the preview label.
        List<String> cutContent = cutContent();
        for (String str : cutContent) {
            if (OpenFileUtil.isImg(str)) {
                sb.append("[图片]");
            } else if (OpenFileUtil.isVoice(str)) {
                sb.append("[语音]");
            } else if (OpenFileUtil.isFile(str)) {
                // Tags are stripped so the file name and extension can be read. An "mp4" extension
                // shows as video, and anything else shows as a file followed by its name with any
                // UUID removed.
                str = str.replace("[Msg_File]", "").replace("[/Msg_File]", "");
                String filename = OpenFileUtil.getFileName(str);
                // lastIndexOf returns -1 when there is no dot, so the whole name becomes the
                // "extension". For example, "readme" yields "readme" and falls into the file
                // branch.
                String prefix = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
                if ("mp4".equals(prefix)) {
                    sb.append("[视频]");
                } else {
                    sb.append("[文件]");
                    String fileNameWithoutUUID = getFileNameWithoutUUID(str);
                    sb.append(fileNameWithoutUUID);
                }
            } else if (OpenFileUtil.isReceiveFile(str) || OpenFileUtil.isShareFile(str)) {
                str = str.replace("[Msg_ReceiveFile]", "").replace("[/Msg_ReceiveFile]", "").replace("[Msg_ShareFile]", "")
                        .replace("[/Msg_ShareFile]", "");
                sb.append("[文件]");
                String fileNameWithoutUUID = getFileNameWithoutUUID(str);
                sb.append(fileNameWithoutUUID);
            } else if (OpenFileUtil.isAt(str)) {
                // A mention segment holds "name-userId". For example,
                // "[Msg_UserId]Tom-u42[/Msg_UserId]" becomes "Tom-u42", then ["Tom","u42"]. The
                // row is flagged as an @ when "u42" equals this message's userId.
                str = str.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] split = str.split("-");
                String receiveId = split.length > 1 ? split[1] : null;
                if (userId.equals(receiveId)) {
                    item.setIsAt("1"); // 被@的是自己
                }

                // The name is shown only when the split yields exactly two parts. A name that
                // contains "-" adds no text, and its second piece is still the id compared above.
                if (split.length == 2) {
                    sb.append(split[0]);
                }
            } else {
                // Any text segment that contains an emoticon tag is replaced as a whole by the
                // emoticon label, so the surrounding text in that segment is not shown.
                if (str.contains("[EM]") )
                {
                    sb.append("[表情]");
                }
                else
                {
                    sb.append(str);
                }

            }
        }

        itemcontent = sb.toString();

        item.setContent(itemcontent);
        item.setUserid(userId);
        item.setCreatetime(getSendtime());
        // Order matters: a message with both groupId and roomId counts as a group. Visitor is the
        // fallback when group, room and contact all fail.
        if (isGroup()) { // 群聊
            item.setItemtype(Item.TYPE_GROUP);
            item.setItemvalue(getGroupId());
        } else if (isRoom()) { // 会议室
            item.setItemtype(Item.TYPE_ROOM);
            item.setItemvalue(getRoomId());
        } else if (isContact()) { // 单聊
            item.setItemtype(Item.TYPE_CONTACT);
            item.setItemvalue(getContactId());
        } else { // 客服聊天
            item.setItemtype(Item.TYPE_VISITOR);
            item.setItemvalue(getVisitorid());
        }
        // 判断该条消息是否已经收到一个呗@的消息
        Item existItem = DBManager.getInstance(MyApplication.getInstance()).queryItem(userId, item.getItemtype(), item.getItemvalue());
        // Merges with the stored row for the same owner, type and key. An @-flag already set stays
        // set until that row is replaced elsewhere.
        if (existItem != null) {
            if (existItem.getIsAt() != null && "1".equals(existItem.getIsAt())) {
                item.setIsAt("1");
            }
            // Each call adds one unread to the stored count. For example, stored 3 gives 4, and no
            // stored row gives 1.
            item.setUnreadCount(existItem.getUnreadCount() + 1);
        } else {
            item.setUnreadCount(1);
        }
        return item;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Classifies the content by its segments. A single segment is typed by its tag, and untagged
     * text counts as TXT. Two or more segments give MUTIL, and an empty list (empty content)
     * returns null.
     */
    public MsgType getMessageType() {
        List<String> list = cutContent();
        MsgType msgType = null;
        if (list.size() == 1) {
            String content = list.get(0);
            if (OpenFileUtil.isImg(content)) {
                msgType = MsgType.MSG_TYPE_IMG;
            } else if (OpenFileUtil.isVoice(content)) {
                msgType = MsgType.MSG_TYPE_AUDIO;
            } else if (OpenFileUtil.isFile(content)) {
                content = content.replace("[Msg_File]", "").replace("[/Msg_File]", "");
                String extension = OpenFileUtil.getFileExtension(content);

                if ("mp4".equals(extension)) {
                    msgType = MsgType.MSG_TYPE_VIDEO;
                } else {
                    msgType = MsgType.MSG_TYPE_FILE;
                }
            } else if (OpenFileUtil.isReceiveFile(content) || OpenFileUtil.isShareFile(content)) {
                msgType = MsgType.MSG_TYPE_FILE;
            } else {
                msgType = MsgType.MSG_TYPE_TXT;
            }
        } else if (list.size() > 1) {
            // Mixed content is never split into per-segment types here. Callers must treat MUTIL
            // as a composite.
            msgType = MsgType.MSG_TYPE_MUTIL;
        }

        return msgType;
    }

    /**
     * These checks read the raw content field and need the whole body to be one tagged block. They
     * throw if content is null.
     */
    public boolean isFile() {
        return content.startsWith("[Msg_File]") && content.endsWith("[/Msg_File]");
    }

    public boolean isReceiveFile() {
        return content.startsWith("[Msg_ReceiveFile]") && content.endsWith("[/Msg_ReceiveFile]");
    }

    public boolean isShareFile() {
        return content.startsWith("[Msg_ShareFile]") && content.endsWith("[/Msg_ShareFile]");
    }

    public boolean isVoice() {
        return content.startsWith("[Msg_Audio]") && content.endsWith("[/Msg_Audio]");
    }

    /**
     * Unlike the other checks, this one matches the tags anywhere, so text with an embedded image
     * also counts as an image.
     */
    public boolean isImg() {
        return content.contains("[Msg_Image]") && content.contains("[/Msg_Image]");
    }

    public boolean isVideo() {
        return content.startsWith("[Msg_Video]") && content.endsWith("[/Msg_Video]");
    }

    /**
     * True only when the body neither starts nor ends with any file, audio, image, video,
     * received-file or shared-file tag. A body that ends with an image tag after leading text is
     * therefore not text.
     */
    public boolean isTxt() {
        return !content.startsWith("[Msg_File]") && !content.endsWith("[/Msg_File]") && !content.startsWith("[Msg_Audio]")
                && !content.endsWith("[/Msg_Audio]") && !content.startsWith("[Msg_Image]") && !content.endsWith("[/Msg_Image]")
                && !content.startsWith("[Msg_Video]") && !content.endsWith("[/Msg_Video]")
                && !content.startsWith("[Msg_ReceiveFile]") && !content.endsWith("[/Msg_ReceiveFile]")
                && !content.startsWith("[Msg_ShareFile]") && !content.endsWith("[/Msg_ShareFile]");
    }

    /**
     * A one-to-one chat needs a non-empty contactId with both groupId and roomId empty. Visitor
     * messages without a contactId are false here.
     */
    public boolean isContact() {
        if (contactId == null || "".equals(contactId)) return false;
        if (groupId == null || "".equals(groupId)) {
            if (roomId == null || "".equals(roomId)) return true;
        }
        return false;
    }

    // 是否是群消息
    public boolean isGroup() {
        return groupId != null && !"".equals(groupId);
    }

    public boolean isRoom() {
        return roomId != null && !"".equals(roomId);
    }

    public boolean isVisitorId() {
        boolean isVisitor = visitorid != null && !"".equals(visitorid);
        LogUtils.e("Boolean", isVisitor);
        return isVisitor;
    }

    /**
     * Compares the sender with the logged-in user id kept in shared preferences. Concatenating
     * with "" turns the stored value into a String before equals, and an absent key falls back to
     * "".
     */
    public boolean isMine() {
        if (sender_userid == null) return false;
        return sender_userid.equals("" + SharedPreferencesUtil.get("userId", ""));
    }

    // 将接收到的消息存入数据库
    public void insert() {
        // The list row and message are written first, then the last-received sid, then the
        // contact. The contact lookup is asynchronous and may finish later.
        insertReceivedMessageAndItem();
        // 最后更新进来的消息的sid(最新进来消息在服务器上的唯一标识)
        messageSidUpdate();
        // 更新联系人表
        if (isContact()) {
            // 自己发给自己的消息不插入联系人表
            if (!userId.equals(contactId)) {
                // Skipped when the contact is the owner themselves, so a self-chat never creates a
                // contact entry.
                insertOrUpdataContact();
            }
        }
    }

    // 将发送消息插入到中间的聊天记录窗口和左边的列表
    public void insertMessageAndItem() {
        // 更新列表
        Item item = this.toItem();
        // 自己发送的消息不计入未读数
        if (item.getUnreadCount() > 0) {
            // toItem already added one unread for this message. Taking it back leaves a sent
            // message's row at its previous count, for example 2 staying 2.
            item.setUnreadCount(item.getUnreadCount() - 1);
        }
        DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateItem(item);
        // 更新聊天记录(如果是多人聊天消息的话，并且消息内容中含有@函数)
        if (isRoom() || isGroup()) {
            // The original body is saved, because the mention tags are replaced only in the copy
            // written to the chat log.
            String tempContent = content;
            // Matches each "[Msg_UserId]...[/Msg_UserId]" block whose inner text has no "]". With
            // exactly one "-", the block is replaced by the display name, for example "hi
            // [Msg_UserId]Tom-u42[/Msg_UserId]" becomes "hi Tom".
            Matcher matcher = Pattern.compile("\\[Msg_UserId\\][^\\]]+\\[/Msg_UserId\\]").matcher(content);
            while (matcher.find()) {
                String group = matcher.group(0);
                String replace = group.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] split = replace.split("-");
                if (split.length == 2) {
                    String userText = split[0]; // 提取@多少哪一位好友
                    // String.replace swaps every copy of this block, so a repeated mention is
                    // rewritten in one pass.
                    content = content.replace(group, userText);
                }
            }
            // 更新聊天记录
            DBManager.getInstance(MyApplication.getInstance()).insertContactMessage(this);
            // Restores the tagged body after storing, so later calls on this object still see the
            // mention tags.
            content = tempContent;
        } else {
            // 更新聊天记录
            DBManager.getInstance(MyApplication.getInstance()).insertContactMessage(this);
        }
    }

    // 将接收到的消息插入到数据库
    public void insertReceivedMessageAndItem() {
        // 更新列表
        DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateItem(this.toItem());
        // 更新聊天记录
        if (isRoom() || isGroup()) { // 多人聊天消息需要处理@函数
            // Same rewrite as for sent messages, but the body is not restored. After this call the
            // object's content keeps the names without tags.
            Matcher matcher = Pattern.compile("\\[Msg_UserId\\][^\\]]+\\[/Msg_UserId\\]").matcher(content);

            while (matcher.find()) {
                String group = matcher.group(0);
                String replace = group.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] split = replace.split("-");
                if (split.length == 2) {
                    String userText = split[0]; // 提取@多少哪一位好友
                    content = content.replace(group, userText);
                }
            }
        }
        // The message is stored for every conversation type. Only group and room messages have
        // their mentions rewritten first.
        DBManager.getInstance(MyApplication.getInstance()).insertContactMessage(this);
    }

    // 更新联系人表
    private void insertOrUpdataContact() {
        // Only an unknown contact triggers a server lookup. Contacts already in the local table
        // are left as they are.
        Contact contact = DBManager.getInstance(MyApplication.getInstance()).queryContact(userId, contactId);
        if (contact == null) {
            // query it from server
            HTTPHelper.getInstance(MyApplication.getInstance()).searchFriend(userId, contactId, "", "", new ResultSubscriber.OnResultListener() {
                @Override
                public void onStart(String result) {

                }

                @Override
                public void onNext(String result, String info) {
                    // The reply is XML, which is parsed into contacts. The callback runs after
                    // insert has returned.
                    ParseQueryFriendACKXml parse = new ParseQueryFriendACKXml();
                    List<Contact> list = parse.parseXml(result);
                    // Exactly one match is saved and announced with a list-refresh event. Zero,
                    // several or a failed parse all fall to the else branch.
                    if (list != null && list.size() == 1) {
                        Contact contact = list.get(0);
                        DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateContact(contact);
                        EventBus.getDefault().post(new EventModel("tag_updatecontactlist", null, null));
                    } else {
                        // Without a single confirmed contact, the list row opened for this contact
                        // is removed.
                        Item item = DBManager.getInstance(MyApplication.getInstance()).queryItem(userId, Item.TYPE_CONTACT, contactId);
                        if (item != null) {
                            DBManager.getInstance(MyApplication.getInstance()).deleteItem(item);
                        }
                    }
                }

                @Override
                public void onError(String result) {

                }

                @Override
                public void onCompleted(String result) {

                }
            });
        }
    }

    // 更新最后收到消息的sid
    public void messageSidUpdate() {
        // Records the newest server sid on the owner's group, room, user or visitor record. A null
        // or empty sid changes nothing.
        if (sid != null && !TextUtils.isEmpty(sid)) {
            if (isGroup() || isRoom()) {
                // Group is checked before room, so a message carrying both ids updates only the
                // group.
                GroupOrRoom gor = null;
                if (isGroup()) {
                    gor = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, groupId);
                } else if (isRoom()) {
                    gor = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, roomId);
                }
                if (gor != null) {
                    gor.setMe_lastrecvmsgsid(sid);
                    DBManager.getInstance(MyApplication.getInstance()).updateGroup(gor);
                } else { // 同时保存
                    // When no group or room record exists yet, one is created just to hold the
                    // sid. A room is stored with type "room" and its id in the groupid field.
                    GroupOrRoom newgor = new GroupOrRoom();
                    newgor.setUserId(userId);
                    if (isGroup()) {
                        newgor.setType("group");
                        newgor.setGroupid(groupId);
                        newgor.setMe_lastrecvmsgsid(sid);
                    } else if (isRoom()) {
                        newgor.setType("room");
                        newgor.setGroupid(roomId);
                        newgor.setMe_lastrecvmsgsid(sid);
                    }
                    DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateGroup(newgor);
                }
            } else if (isContact()) {
                // The sid is saved on the owner's own user record, looked up by userId rather than
                // contactId. Nothing is saved if that record is missing.
                User user = DBManager.getInstance(MyApplication.getInstance()).queryUser(userId);
                // new User message sid
                if (user != null) {
                    user.setMe_lastrecvmsgsid(sid);
                    DBManager.getInstance(MyApplication.getInstance()).updateUser(user);
                }
            } else if (isVisitorId()) {
                // Visitor records are also looked up by the owner's userId, and an absent record
                // is skipped.
                Visitor visitor = DBManager.getInstance(MyApplication.getInstance()).queryVisitor(userId);
                if (visitor != null) {
                    visitor.sid = sid;
                    DBManager.getInstance(MyApplication.getInstance()).updateVisitor(visitor);
                }
            }
        }
    }

    private void updateTotalUnreadNumber() {
        // Adds one to the app-wide unread total on every call and posts an event so the badge
        // redraws. Nothing here lowers it.
        MyApplication.setTotalUnreadNumber(MyApplication.getTotalUnreadNumber() + 1);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
    }

    /**
     * Posts one receive event whose tag depends on the chat kind, raises the unread total, then
     * queues downloads for media segments.
     */
    public void updateUI() {
        // 更新UI
        if (!TextUtils.isEmpty(groupId))
            EventBus.getDefault().post(new EventModel("tag_receivedgroupmessage", "0", this));
        else if (!TextUtils.isEmpty(roomId))
            EventBus.getDefault().post(new EventModel("tag_receivedroommessage", "0", this));
        else if (!TextUtils.isEmpty(visitorid))
            EventBus.getDefault().post(new EventModel("tag_receivedwebmessage", "0", this));
        else
            EventBus.getDefault().post(new EventModel("tag_receivedmessage", "0", this));

        // Runs for every message passed here, whatever its sender or whether it is read.
        updateTotalUnreadNumber();

        // 图片、文件、语音消息，下载文件
        String downloadPath = DeliverConsts.BASE_PICTURE_URL;

        // The server folder follows the chat kind. A visitor message matches none of these
        // branches and downloads from the base URL itself.
        if (isContact()) downloadPath += "chatfiles/";
        else if (isGroup()) downloadPath += "groupchatfiles/" + groupId + "/";
        else if (isRoom()) downloadPath += "roomchatfiles/" + roomId + "/";

        // One listener serves every download queued below. Each completed file posts the same
        // download event with no payload.
        FileDownloadListener queueTarget;
        queueTarget = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.e("filedownload", "soFarBytes is" + soFarBytes + " totalBytes is" + totalBytes);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                EventBus.getDefault().post(new EventModel("tag_download", "0", null));
                LogUtils.e("filedownload", "completed");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtils.e("exception", "error" + e.getMessage());
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

        List<String> lists = cutContent();
        for (String str : lists) {
            // Only image, file and voice segments are downloaded. Received or shared files,
            // mentions and text are skipped.
            if (!OpenFileUtil.isImg(str) && !OpenFileUtil.isFile(str) && !OpenFileUtil.isVoice(str)) {
                continue;
            }
            String path = OpenFileUtil.removeContentTag(str);
            // 只下载到 ZTTMSG 目录之内
            if (!ShowNormalFileActivity.isInsideFolder(Environment.getExternalStorageDirectory() + "/ZTTMSG", path)) continue;
            // The segment's path, without its tag, is the local destination. The file name alone
            // is added to the server folder to form the URL.
            String filename = OpenFileUtil.getFileName(path); // 获取file的文件名
            // Spaces are percent-encoded only in the URL name. The local path keeps them.
            filename = filename.replaceAll(" ", "%20");
            if (OpenFileUtil.isFile(str)) {
                // For file segments, only .mp3 and .mp4 are fetched. Images and voice always are.
                String prefix2 = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
                if (!"mp3".equals(prefix2) && !"mp4".equals(prefix2)) continue;
            }
            LogUtils.e("Test", downloadPath + filename);
            // Each task retries once and is added to the listener's queue rather than started
            // alone.
            FileDownloader.getImpl().create(downloadPath + filename).setPath(path).setAutoRetryTimes(1).setListener(queueTarget).asInQueueTask().enqueue();
            // Starts the queue bound to this listener, with true requesting serial processing. It
            // runs once per media segment, after each enqueue.
            FileDownloader.getImpl().start(queueTarget, true);
        }
    }

    // 判断是不是同一条消息
    @Override
    public boolean equals(Object o) {
        // Two messages are equal when their msgid values match, whatever their other fields are.
        if (o instanceof ContactMessage) {
            return ((ContactMessage) o).getMsgid().equals(msgid);
        }
        return false;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Splits the body into ordered pieces by putting a '*' before each opening tag and after each
     * closing tag for image, file, audio, received file, shared file and mention, then splitting
     * on '*'.
     */
    public List<String> cutContent() {
        List<String> collectData = new ArrayList<String>();
        // A local copy is edited, so the stored content is never changed.
        String content = this.content;
        // For example, "hi[Msg_Image]/a.jpg[/Msg_Image]there" becomes
        // "hi*[Msg_Image]/a.jpg[/Msg_Image]*there", which yields ["hi",
        // "[Msg_Image]/a.jpg[/Msg_Image]", "there"].
        if (content.contains("[Msg_Image]"))
            content = content.replace("[Msg_Image]", "*[Msg_Image]");
        if (content.contains("[/Msg_Image]"))
            content = content.replace("[/Msg_Image]", "[/Msg_Image]*");

        if (content.contains("[Msg_File]"))
            content = content.replace("[Msg_File]", "*[Msg_File]");
        if (content.contains("[/Msg_File]"))
            content = content.replace("[/Msg_File]", "[/Msg_File]*");

        if (content.contains("[Msg_Audio]"))
            content = content.replace("[Msg_Audio]", "*[Msg_Audio]");
        if (content.contains("[/Msg_Audio]"))
            content = content.replace("[/Msg_Audio]", "[/Msg_Audio]*");

        if (content.contains("[Msg_ReceiveFile]"))
            content = content.replace("[Msg_ReceiveFile]", "*[Msg_ReceiveFile]");
        if (content.contains("[/Msg_ReceiveFile]"))
            content = content.replace("[/Msg_ReceiveFile]", "[/Msg_ReceiveFile]*");

        if (content.contains("[Msg_ShareFile]"))
            content = content.replace("[Msg_ShareFile]", "*[Msg_ShareFile]");
        if (content.contains("[/Msg_ShareFile]"))
            content = content.replace("[/Msg_ShareFile]", "[/Msg_ShareFile]*");

        if (content.contains("[Msg_UserId]"))
            content = content.replace("[Msg_UserId]", "*[Msg_UserId]");
        if (content.contains("[/Msg_UserId]"))
            content = content.replace("[/Msg_UserId]", "[/Msg_UserId]*");

        // The split is on every '*', so a literal '*' in user text also starts a new piece. Video
        // tags get no markers and stay inside the text around them.
        String[] split = content.split("\\*");
        for (int i = 0; i < split.length; i++) {
            // Empty pieces from back-to-back or edge markers are dropped. For example, a body that
            // is only one image tag yields a single piece.
            if (!"".equals(split[i])) {
                collectData.add(split[i]);
            }
        }
        return collectData;
    }

    /**
     * Builds a plain-text form of the body. Images, voice and mp4 files add nothing, other files
     * add their path, received or shared files add their name without a UUID, mentions add the
     * name, and text has emoticon blocks removed.
     */
    public String getChatContent() {
        List<String> cutContent = cutContent();
        StringBuilder sb = new StringBuilder();
        String fileNameWithoutUUID;
        for (String str : cutContent) {
            // The empty branches deliberately emit nothing for these segment kinds.
            if (OpenFileUtil.isImg(str)) {
            } else if (OpenFileUtil.isVoice(str)) {
            } else if (OpenFileUtil.isFile(str)) {
                str = str.replace("[Msg_File]", "").replace("[/Msg_File]", "");
                String filename = OpenFileUtil.getFileName(str);

                String prefix = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
                if ("mp4".equals(prefix)) {
                } else {
                    // Here the whole untagged path is appended, not just the file name.
                    sb.append(str);
                }
            } else if (OpenFileUtil.isReceiveFile(str) || OpenFileUtil.isShareFile(str)) {
                str = str.replace("[Msg_ReceiveFile]", "").replace("[/Msg_ReceiveFile]", "").replace("[Msg_ShareFile]", "")
                        .replace("[/Msg_ShareFile]", "");
                // Received and shared files show only the trimmed file name, as in the list
                // preview.
                fileNameWithoutUUID = getFileNameWithoutUUID(str);
                sb.append(fileNameWithoutUUID);
            } else if (OpenFileUtil.isAt(str)) {
                // The mention is turned into "name-userId" and split on "-". The part before the
                // first "-" is appended.
                str = str.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] split = str.split("-");
                String receiveId = split[1];
                if (split.length > 0) {
                    sb.append(split[0]);
                }
            } else {
                // 去掉表情
                if (content.contains("[EM]")) {
                    // The outer check looks at the whole body, but the removal applies to this
                    // piece. Each "[EM]...[/EM]" block whose inner text has no "]" is deleted, and
                    // the rest is kept.
                    String regex = "\\[EM\\][^\\]]+\\[/EM\\]"; //去掉表情图标
                    Pattern pattern = Pattern.compile(regex);
                    Matcher matcher = pattern.matcher(str);
                    while (matcher.find()) {
                        String group = matcher.group();
                        str = str.replace(group, ""); //去掉表情图标
                    }
                    sb.append(str);
                } else {
                    sb.append(str);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Shortens a stored name that carries a UUID: everything before the first "-" plus the
     * lower-cased extension. Names without a UUID come back unchanged.
     */
    private String getFileNameWithoutUUID(String filepath) {
        String filename = OpenFileUtil.getFileName(filepath);
        // The extension is the text after the last dot. With no dot it is the whole name,
        // lower-cased.
        String prefix = filename.substring(filename.lastIndexOf(".") + 1).toLowerCase();
        String regex = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(filename);
        // For example, "report-1b4e28ba-2fa1-11d2-883f-0050568b0000.PDF" matches, so it splits to
        // "report" and returns "report.pdf".
        if (matcher.find()) {
            String[] split = filename.split("-");
            if (split.length > 0) {
                // Only the first "-" piece is kept. A name that starts with the UUID keeps just
                // its first eight hex characters.
                return split[0] + "." + prefix;
            }
            return null;
        }

        return filename;
    }

    /**
     * Fetches an image segment over FTP into the app's private files folder, or returns at once
     * when the tag's path already exists on disk.
     */
    private void downloadImg(final String content) {
        String relativeDir = "";
        String str = content.replace("[Msg_Image]", "").replace("[/Msg_Image]", "");
        File file = new File(str); //判断文件是否存在
        if (file.exists()) {
            LogUtils.e("图片存在，不下载");
            return;
        }
        // Contact images come from a folder keyed by the owner's userId. Group and room images
        // come from folders keyed by their ids, and visitor messages use an empty folder.
        if (isContact()) relativeDir = "chatfiles/" + userId + "/";
        else if (isGroup()) relativeDir = "groupchatfiles/" + groupId + "/";
        else if (isRoom()) relativeDir = "roomchatfiles/" + roomId + "/";

        String filename = OpenFileUtil.getFileName(str);  // 获取file的文件名
        // The local folder mirrors the remote relative folder under the app's files directory.
        String storePath = MyApplication.getInstance().getFilesDir() + "/" + relativeDir;
        try {
            // Download status arrives as text messages through the listener. Exceptions thrown
            // while starting are only logged.
            new FTP().downloadSingleFile(relativeDir + filename, storePath, filename, new FTP.DownLoadProgressListener() {
                @Override
                public void onDownLoadProgress(String result, long currentStep, File file) {
                    // Only the success message posts an event. Inside this anonymous class, this
                    // is the listener, so that listener is the payload.
                    if (result.equals("ftp文件下载成功")) {
                        LogUtils.d("FTP下载图片成功");
                        EventBus.getDefault().post(new EventModel("tag_download", "0", this));
                    } else if (result.equals("ftp文件正在下载")) {
                        LogUtils.d("FTP下载图片中");
                    } else if (result.equals("ftp文件下载失败")) {
                        LogUtils.d("FTP下载图片失败");
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
        }
    }

    public boolean getIsAES() {
        return this.isAES;
    }

    public void setIsAES(boolean isAES) {
        this.isAES = isAES;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * The four conversation kinds that the id fields choose between.
     */
    public enum ChatType {
        CHAT_SINGLE, CHAT_GROUP, CHAT_ROOM, CHAT_VISITOR
    }

    /**
     * Results of getMessageType. MUTIL marks a body with more than one segment.
     */
    public enum MsgType {
        MSG_TYPE_TXT, MSG_TYPE_IMG, MSG_TYPE_AUDIO, MSG_TYPE_FILE, MSG_TYPE_VIDEO, MSG_TYPE_MUTIL
    }
}
