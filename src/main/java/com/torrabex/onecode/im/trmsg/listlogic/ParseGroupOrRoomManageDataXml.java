/*
 * Parses a server command message in XML, where each element's first attribute carries one field,
 * and acts on it as soon as the content element arrives. A commandname element creates a new
 * GroupOrRoomManageData for the stored user, marked unhandled and stamped with the current time
 * converted by DelphiTimeUtils, and the later elements fill its fields. On content, a switch on
 * the command name decides whether to store and show the record, remove the matching group or room
 * item from the database, or update a group's owner. Storing a record first alerts the user: sound
 * and vibration in the foreground, or a system notification in the background. parseXml returns
 * the errorcode value, or "-1" on any exception.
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
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.onecode.im.trmsg.entity.Item;
import com.torrabex.onecode.im.trmsg.utils.DelphiTimeUtils;
import com.torrabex.onecode.im.trmsg.utils.NotificationUtil;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class ParseGroupOrRoomManageDataXml {

    private StringReader reader;
    private String errorCode;
    private GroupOrRoomManageData messageEntity;
    /**
     * Read once, when the instance is created, and defaults to an empty string if nothing is
     * saved.
     */
    private String userId=(String) SharedPreferencesUtil.get("userId","");
    /**
     * Cached between alerts; its completion listener releases it and sets it back to null, so the
     * next sound builds a fresh player.
     */
    private MediaPlayer messagePlayer;
    /**
     * Fetched from the context on first use and reused afterwards.
     */
    private Vibrator vibrator;
    private Context mContect;

    public ParseGroupOrRoomManageDataXml(Context mContext){
        this.mContect=mContext;

    }

    // 解析xml的方法
    public String parseXml(String xml) {
        // Reset on each call so an earlier message's code is not returned; if the document has no
        // errorcode element, the result is null.
        errorCode = null;

        try {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            reader = new StringReader(xml);
            parser.setInput(reader); // 设置输入流

            int eventType = parser.getEventType(); // 产生第一个事件
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:
                        if (parser.getAttributeCount() > 0) {
                            String tag = parser.getAttributeName(0); // 获取属性名
                            String value = parser.getAttributeValue(0); // 获取属性值
                            if (tag != null && "commandname".equals(tag)) {
                                // commandname must precede the other fields, since every later
                                // branch writes into the entity created here.
                                messageEntity = new GroupOrRoomManageData();
                                messageEntity.setUserid(userId);
                                messageEntity.setCommandname(value);
                                messageEntity.setIsHandled("0");
                                String sendTime=DelphiTimeUtils.JTime2DTime(new Date(System.currentTimeMillis()))+"";
                                messageEntity.setSendtime(sendTime);
                            } else if (tag != null && "grouporroomid".equals(tag)) {
                                messageEntity.setGrouporroomid(value);
                            } else if (tag != null && "grouporroomname".equals(tag)) {
                                messageEntity.setGrouporroomname(value);
                            } else if (tag != null && "memberid".equals(tag)) {
                                messageEntity.setMemberid(value);
                            } else if (tag != null && "membername".equals(tag)) {
                                messageEntity.setMembername(value);
                            } else if (tag != null && "content".equals(tag)) {
                                messageEntity.setContent(value);
                                // content has to be the last field sent, because this switch reads
                                // memberid and grouporroomid already set by earlier elements.
                                // AddGroupMember, AddRoomMember and SetGroupManager fall through
                                // to one shared branch.
                                switch (messageEntity.getCommandname()){
                                    case "Server:ModifyGroup":
                                        //修改群信息
                                        String groupId=messageEntity.getGrouporroomid();
                                        // ModifyGroup only refreshes the group's info; no record
                                        // is stored and no alert is given.
                                        messageEntity.getGroupInfo(groupId);
                                        break;
                                    case "Server:AddGroupMember":
                                        //添加群成员
                                    case "Server:AddRoomMember":
                                        //添加讨论组成员
                                    case "Server:SetGroupManager":
                                        //设置/取消群管理
                                        if(userId.equals(messageEntity.getMemberid())){
                                            insertAndUpdateUI();
                                        }
                                        break;
                                    case "Server:ChangeGroupOwner":
                                        //更改群主
                                        if(userId.equals(messageEntity.getMemberid())){
                                            insertAndUpdateUI();
                                        }else{
                                            // When someone else becomes owner, only the local
                                            // group row's ownerid is updated, and nothing is
                                            // stored or shown.
                                            GroupOrRoom groupOrRoom=DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId,messageEntity.getGrouporroomid());
                                            if(groupOrRoom != null){
                                                groupOrRoom.setOwnerid(messageEntity.getMemberid());
                                                DBManager.getInstance(MyApplication.getInstance()).updateGroup(groupOrRoom);
                                            }
                                        }
                                        break;
                                    case "Server:RemoveGroupMember":
                                        //删除群成员
                                        if(userId.equals(messageEntity.getMemberid())){
                                            // The group's list item is deleted before the record
                                            // is stored, so the UI update runs without it.
                                            removeGroupItemFromDB(messageEntity.getGrouporroomid());
                                            insertAndUpdateUI();
                                        }
                                        break;
                                    case "Server:RemoveRoomMember":
                                        //删除讨论组成员
                                        if(userId.equals(messageEntity.getMemberid())){
                                            removeRoomItemFromDB(messageEntity.getGrouporroomid());
                                            insertAndUpdateUI();
                                        }
                                        break;
                                    // Both join-group commands fall through to one branch and are
                                    // always stored and shown, whoever the member is.
                                    case "Server:ReceivedJoinGroupResponse":
                                        //申请入群审核
                                    case "Server:ReceivedJoinGroupRequest":
                                        insertAndUpdateUI();
                                        break;
                                    case "Server:RemoveGroup":
                                        //解散群
                                        removeGroupItemFromDB(messageEntity.getGrouporroomid());
                                        insertAndUpdateUI();
                                        break;
                                    case "Server:RemoveRoom":
                                        //解散讨论组
                                        removeRoomItemFromDB(messageEntity.getGrouporroomid());
                                        insertAndUpdateUI();
                                        break;
                                }
                            } else if (tag != null && "errorcode".equals(tag)) {
                                // If several errorcode elements appear, the last one wins.
                                errorCode = value;
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        break;
                }

                eventType = parser.next(); // 进入下一个元素并触发相应事件

            }

            reader.close();
            return errorCode;

        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            // "-1" separates a parse or processing failure from any code the server sent.
            return "-1";
        }

    }

    /**
     * Order matters: the alert plays first, then the record is inserted, then the UI is told to
     * refresh.
     */
    private void insertAndUpdateUI(){
        initNotification();
        messageEntity.insert();
        messageEntity.updateUI();
    }

    private void removeRoomItemFromDB(String groupOrRoomId){
        // Looks up the item by user, room type and id, so a group with the same id is left alone.
        Item item=DBManager.getInstance(MyApplication.getInstance()).queryItem(userId,Item.TYPE_ROOM,groupOrRoomId);
        if(item != null){
            DBManager.getInstance(MyApplication.getInstance()).deleteItem(item);
        }
    }

    private void removeGroupItemFromDB(String groupOrRoomId){
        Item item=DBManager.getInstance(MyApplication.getInstance()).queryItem(userId,Item.TYPE_GROUP,groupOrRoomId);
        if(item != null){
            DBManager.getInstance(MyApplication.getInstance()).deleteItem(item);
        }
    }

    private void initNotification() {
        // Both preferences default to false, so with nothing saved there is no sound and no
        // vibration, and the background notification gets false for both.
        boolean isVibrate = (boolean) SharedPreferencesUtil.get("vibrate_state",false);
        boolean isSound = (boolean) SharedPreferencesUtil.get("sound_state",false);
        if(AppUtils.isAppForeground()){
            //前台
            try {
                playMessageMp3(isSound);
            } catch (IOException e) {
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
            }
            vibrator(isVibrate);
        }
        else {
            //后台
            NotificationUtil notificationUtil=NotificationUtil.getInstance(MyApplication.getInstance());
            notificationUtil.showNotification(isVibrate,isSound);
        }
    }

    //消息提示音
    public MediaPlayer createMessageMp3() throws IOException {
        // MediaPlayer.create returns a prepared player; stopping it moves it to the stopped state,
        // so prepare must run before start.
        MediaPlayer mp = MediaPlayer.create(mContect, R.raw.message);
        mp.stop();
        return mp;
    }

    public void vibrator(boolean bool){
        if(bool){
            // 500 ms wait, then 500 ms of vibration; a repeat index of -1 plays the pattern once.
            long[] pattern = {500,500}; // 停止 开启
            if(vibrator == null){
                vibrator = (Vibrator) mContect
                        .getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern,-1);
            }
            else{
                vibrator.vibrate(pattern,-1);
            }
        }

    }

    public void playMessageMp3(boolean bool) throws IOException {
        if(bool){
            // Only a player created here is in the stopped state and needs prepare; a player kept
            // from an earlier sound that has not completed is started again directly.
            boolean created = false;
            if(messagePlayer == null){
                messagePlayer = createMessageMp3();
                created = true;
            }
            // Set on every call, so whichever player finishes frees itself and clears the field.
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                    messagePlayer = null;
                }
            });
            try {
                if(created){
                    messagePlayer.prepare();
                }
                messagePlayer.start();
            } catch (Exception e) {
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
            }
        }

    }

}
