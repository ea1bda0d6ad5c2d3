/*
 * Parses a system-message push and, for each message, stores it and alerts the user. parseXml
 * reads the first attribute of each tag. "userid" starts a new GroupOrRoomManageData stamped with
 * the stored user id, "sysmsgid" marks it as a system message, and later attributes fill title,
 * category, content and link. The "sendtime" attribute completes a message: it is set, then
 * insertAndUpdateUI plays sound and vibration when the app is in the foreground or posts a
 * notification when it is not, and then inserts the record and refreshes the UI. The method
 * returns the reply's error code, or "-1" when an exception is thrown.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Xml;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.utils.NotificationUtil;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 系统消息
 * </pre>
 */
public class ParseSYSMessagesXml {
    private StringReader reader;
    /**
     * The message being assembled; it is replaced each time a "userid" attribute is seen.
     */
    private GroupOrRoomManageData messageEntity;// 消息对象
    private String errorCode;
    private String userId;
    /**
     * Cached player, non-null only while a sound is pending or playing; the completion listener
     * releases it and clears this field.
     */
    private MediaPlayer messagePlayer;
    private Vibrator vibrator;
    private Context mContect;

    public ParseSYSMessagesXml(Context context) {
        userId = (String) SharedPreferencesUtil.get("userId", "");
        mContect = context;
    }

    /**
     * 解析xml入口函数
     *
     * @param xml 包体
     */
    @SuppressWarnings("unused")
    public String parseXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser(); // 创建解析对象
            reader = new StringReader(xml);
            parser.setInput(reader); // 设置数据源
            int eventType = parser.getEventType(); // 得到事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getAttributeCount() > 0) {
                            String nodename = parser.getAttributeName(0);
                            String nodevalue = parser.getAttributeValue(0);
                            // The record's user id comes from the stored preference, not from this
                            // attribute's value; the attribute serves only as the start marker of
                            // a message.
                            if (nodename != null && "userid".equals(nodename)) {
                                messageEntity = new GroupOrRoomManageData();
                                messageEntity.setUserid(userId);
                            } else if (nodename != null && "sysmsgid".equals(nodename)) {
                                // The message id value is not stored; this tag only sets the fixed
                                // command name.
                                messageEntity.setCommandname("function_sys_message");
                            } else if (nodename != null && "title".equals(nodename)) {
                                messageEntity.setTitle(nodevalue);
                            }else if (nodename != null && "category".equals(nodename)) {
                                messageEntity.setCategory(nodevalue);
                            }else if (nodename != null && "content".equals(nodename)) {
                                messageEntity.setContent(nodevalue);
                            } else if (nodename != null && "link".equals(nodename)) {
                                messageEntity.setLink(nodevalue);
                            } else if (nodename != null && "sendtime".equals(nodename)) {
                                // 发送时间
                                messageEntity.setSendtime(nodevalue);
                                // sendtime triggers persistence, so it must be the last field of
                                // each message; a message without it is never saved, and fields
                                // after it are not saved either.
                                insertAndUpdateUI();
                            } else if (nodename != null && "errorcode".equals(nodename)) {
                                // Only the code from the latest errorcode attribute is kept and
                                // returned.
                                errorCode = nodevalue;
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                eventType = parser.next(); // 读取下一个节点
            }
            reader.close();
            return errorCode;
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            return "-1";
        }
    }
    /**
     * 插入表并更新UI
     */
    private void insertAndUpdateUI() {
        // The alert runs before the insert, so the user is alerted even if the later insert or UI
        // refresh throws.
        initNotification();

        // 更新表
        messageEntity.insert();
        // Runs after insert, so the UI refresh can see the stored record.
        messageEntity.updateUI();
    }

    /**
     * 通知栏消息
     */
    private void initNotification() {

        // Both alert settings default to off when no preference has been saved.
        boolean isVibrate = (boolean) SharedPreferencesUtil.get("vibrate_state", false);
        boolean isSound = (boolean) SharedPreferencesUtil.get("sound_state", false);

        // A foreground app alerts directly with sound and vibration; otherwise the notification
        // utility receives the same two flags.
        if (AppUtils.isAppForeground()) {
            try {
                playMessageMp3(isSound);
            } catch (IOException e) {
                LogUtils.e("exception", e.getMessage());
            }
            vibrator(isVibrate);
        } else {
            NotificationUtil.getInstance(MyApplication.getInstance()).showNotification(isVibrate, isSound);
        }
    }

    /**
     * 创建一个铃声MediaPlayer对象
     * @return
     * @throws IOException
     */
    public MediaPlayer createMessageMp3() throws IOException {
        // MediaPlayer.create returns a prepared player; stop moves it to the stopped state, so
        // playMessageMp3 must call prepare before start on a new player.
        MediaPlayer mediaPlayer = MediaPlayer.create(mContect, R.raw.message);
        mediaPlayer.stop();
        return mediaPlayer;
    }
    /**
     * 震动提醒
     *
     * @param isVibrate 是否震动
     */
    public void vibrator(boolean isVibrate) {
        if (isVibrate) {
            // Pattern {500, 500} means wait 500 ms and then vibrate 500 ms; repeat index -1 plays
            // it once.
            long[] pattern = {500, 500};
            // The system service is looked up on first use and cached for later calls.
            if (vibrator == null) {
                vibrator = (Vibrator) mContect.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, -1);
            } else {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    /**
     * 声音提示
     *
     * @param isSound 声音是否打开
     * @throws IOException
     */
    public void playMessageMp3(boolean isSound) throws IOException {
        if (isSound) {
            boolean isStart = false;
            // A new player needs prepare, flagged by isStart; a player still held from an earlier
            // message is started again without prepare.
            if (messagePlayer == null) {
                messagePlayer = createMessageMp3();
                isStart = true;
            }
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Releasing on completion and clearing the field makes the next message build
                    // a fresh player.
                    mediaPlayer.release();
                    messagePlayer = null;
                }
            });
            try {
                if (isStart) {
                    messagePlayer.prepare();
                }
                messagePlayer.start();
            } catch (Exception e) {
                LogUtils.e("exception", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
