/*
 * Reads a pushed XML message with a pull parser and builds ContactMessage objects from element
 * attributes in document order. An element whose first attribute is sid starts a new message, and
 * the elements after it fill that message's fields. The sendtime element then completes the
 * message. Its direction and contact are decided against the signed-in user id, local storage
 * paths are spliced into its content, and it is inserted and the UI refreshed unless the database
 * already holds it. One document can carry several messages this way, and the method returns the
 * errorcode attribute, or "-1" if parsing throws.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.os.Environment;
import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.ContactMessage;
import com.torrabex.onecode.im.trmsg.utils.OpenFileUtil;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析后台推送的XML消息
 */
public class ParseMessageXml {
    /**
     * Read once in the constructor from shared preferences, defaulting to "". It is stored as the
     * owner of every message and compared with sender and receiver ids to decide direction.
     */
    private String userId;
    private StringReader reader;
    /**
     * Holds the last errorcode value seen, or null if none was read. Because it is a field, a
     * value from an earlier parseXml call on the same instance carries into the next call.
     */
    private String errorCode;
    /**
     * The message being assembled. It is replaced at each sid element, so attributes before the
     * next sid belong to the current message.
     */
    private ContactMessage messageEntity;

    public ParseMessageXml() {
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    public String parseXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            reader = new StringReader(xml);
            parser.setInput(reader);// 设置解析的数据源
            int eventType = parser.getEventType();
            // 一直进行解析
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only the first attribute (index 0) of each start tag is examined.
                        // Further attributes on the same element are ignored, and elements without
                        // attributes are skipped.
                        if (parser.getAttributeCount() > 0) {
                            String name = parser.getAttributeName(0);
                            String value = parser.getAttributeValue(0);
                            // Every branch except sid writes into the existing messageEntity, so
                            // for each message the sid element has to come before the others.
                            if (name != null && "userid".equals(name)) {
                                messageEntity.setReceiveId(value);
                            } else if (name != null && "sid".equals(name)) {
                                messageEntity = new ContactMessage();
                                messageEntity.setUserId(userId);
                                messageEntity.setSid(value);
                                messageEntity.setUnread("-1");
                                messageEntity.setStatus("1");
                            } else if (name != null && "groupid".equals(name)) {
                                messageEntity.setGroupId(value);
                            } else if (name != null && "roomid".equals(name)) {
                                messageEntity.setRoomId(value);
                            } else if (name != null && "msgid".equals(name)) {
                                messageEntity.setMsgid(value);
                            } else if (name != null && "msgtype".equals(name)) {
                                messageEntity.setMsgDirection(value);
                            } else if (name != null && "msglevel".equals(name)) {
                                messageEntity.setMsglevel(value);
                            } else if (name != null && "content".equals(name)) {
                                messageEntity.setContent(value);
                            } else if (name != null && "sender_actualname".equals(name)) {
                                messageEntity.setSender_actualname(value);
                            } else if (name != null && "fontstring".equals(name)) {
                                messageEntity.setFontstring(value);
                            } else if (name != null && "sender_userid".equals(name)) {
                                messageEntity.setSender_userid(value);
                                messageEntity.setContactId(value);
                            } else if (name != null && "sender_nickname".equals(name)) {
                                messageEntity.setSender_nickname(value);
                            } else if (name != null && "visitorid".equals(name)) {
                                messageEntity.setVisitorid(value);
                            } else if (name != null && "sender".equals(name)) {
                                messageEntity.setSender(value);
                            } else if (name != null && "sendtime".equals(name)) {
                                messageEntity.setSendtime(value);
                                // All remaining work runs here, so sendtime acts as the last field
                                // of a message; attributes arriving after it are set but never
                                // stored. A non-null receiveId marks a one-to-one message.
                                if (messageEntity.getReceiveId() != null) {
                                    if ((userId.equals(messageEntity.getSender_userid())) && !userId.equals(messageEntity.getReceiveId())) {  //是我自己发的，给他人
                                        messageEntity.setContactId(messageEntity.getReceiveId());
                                        messageEntity.setMsgDirection("0");//发送
                                    } else {
                                        messageEntity.setMsgDirection("1");//接收
                                    }
                                } else {  //分组或群消息
                                    // Without a receiver id, only whether the user is the sender
                                    // decides the direction.
                                    if (userId.equals(messageEntity.getSender_userid())) {
                                        messageEntity.setMsgDirection("0");//自己发送
                                    } else {
                                        messageEntity.setMsgDirection("1");//接收
                                    }
                                }
                                //处理内容中的路径
                                String path = Environment.getExternalStorageDirectory() + "/ZTTMSG";
                                // The path appends one folder per kind to the external storage
                                // root: the user id for one-to-one chats, the group id for groups,
                                // the room id for rooms. If none of the checks holds, only the
                                // base folder is used.
                                if (messageEntity.isContact())
                                    path += ("/chatfiles/" + userId + "/");
                                else if (messageEntity.isGroup())
                                    path += ("/groupchatfiles/" + messageEntity.getGroupId() + "/");
                                else if (messageEntity.isRoom())
                                    path += ("/roomchatfiles/" + messageEntity.getRoomId() + "/");
                                //获取content
                                List<String> list = messageEntity.cutContent();
                                //替换图片、音频、文件的路径
                                String mConent = messageEntity.getContent();
                                // String.replace rewrites every occurrence, so "[Msg_Image]a.jpg"
                                // becomes "[Msg_Image]" + path + "a.jpg"; audio and file tags are
                                // handled the same way.
                                mConent = mConent.replace("[Msg_Image]", "[Msg_Image]" + path);
                                mConent = mConent.replace("[Msg_Audio]", "[Msg_Audio]" + path);
                                mConent = mConent.replace("[Msg_File]", "[Msg_File]" + path);
                                // These entries come from cutContent() before the tag replacements
                                // above, so each holds the content's original text.
                                List<String> urls = list;
                                // The search start for indexOf. Moving it past each rewritten
                                // entry makes repeated identical entries match successive
                                // occurrences rather than the first one again.
                                int from = 0;
                                for (int i = 0; i < urls.size(); i++) {
                                    String entry = urls.get(i);
                                    String url = entry;
                                    if (OpenFileUtil.isReceiveFile(url) || OpenFileUtil.isShareFile(url)) {
                                        url = url.replace("[Msg_ReceiveFile]", "");
                                        url = url.replace("[/Msg_ReceiveFile]", "");
                                        url = url.replace("[Msg_ShareFile]", "");
                                        url = url.replace("[/Msg_ShareFile]", "");
                                        // Example:
                                        // "[Msg_ReceiveFile]x|y|report.pdf[/Msg_ReceiveFile]"
                                        // yields the name "report.pdf". That name, at the end of
                                        // this entry only, is then prefixed with the path.
                                        String[] urlArr = url.split("\\|");
                                        // The name is the last "|"-separated field; with no "|" it
                                        // is the whole stripped entry.
                                        String mName = urlArr[urlArr.length - 1];
                                        int pos = mConent.indexOf(entry, from);
                                        // An entry not found at or after from is left unchanged.
                                        if (pos >= 0) {
                                            // Searching the original entry with its tags, e.g.
                                            // "[Msg_ReceiveFile]x|y|report.pdf[/Msg_ReceiveFile]",
                                            // gives cut = 17 + 4 = 21, so the path is inserted
                                            // right before "report.pdf".
                                            int cut = entry.lastIndexOf(mName);
                                            String newEntry = entry.substring(0, cut) + path + entry.substring(cut);
                                            mConent = mConent.substring(0, pos) + newEntry + mConent.substring(pos + entry.length());
                                            from = pos + newEntry.length();
                                        }
                                    }
                                }
                                messageEntity.setContent(mConent);
                                // Insertion and the UI refresh happen only when isExistMessage
                                // reports no stored match, so what counts as a duplicate is
                                // decided by that DBManager check.
                                if (!DBManager.getInstance(MyApplication.getInstance()).isExistMessage(messageEntity)) {
                                    messageEntity.insert();
                                    messageEntity.updateUI(); //刷新UI
                                }
                            } else if (name != null && "errorcode".equals(name)) {
                                errorCode = value;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                // Text and end-tag events are read past without use; only start tags carry data
                // here.
                eventType = parser.next();
            }
            reader.close();
            // This can be null when the reply has no errorcode attribute.
            return errorCode;
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            // Messages inserted before the exception stay stored even though the method then
            // returns "-1".
            reader.close();
        }
        return "-1";
    }
}
