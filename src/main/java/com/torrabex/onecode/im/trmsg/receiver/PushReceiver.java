/*
 * Reacts to JPush broadcasts: custom messages carry a JSON extra whose "type" field picks what to
 * fetch from the server, and tapping a notification opens MainActivity. For chat types the
 * receiver first alerts the user, then asks HTTPHelper for messages after the last received sid
 * stored in DBManager, passing itself as the result listener. Results come back through onNext
 * keyed by the action string and are handed to the matching XML parser, with a toast for any error
 * code other than "0". The context saved in onReceive is reused by the alert helpers and parsers,
 * so onReceive must run before them.
 */
package com.torrabex.onecode.im.trmsg.receiver;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.activity.MainActivity;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.entity.User;
import com.torrabex.onecode.im.trmsg.entity.Visitor;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseGroupOrRoomManageDataXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseMessageXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseSYSMessagesXml;
import com.torrabex.onecode.im.trmsg.listlogic.ParseVisitorDataXml;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;
import com.torrabex.onecode.im.trmsg.utils.NotificationUtil;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushReceiver extends BroadcastReceiver implements ResultSubscriber.OnResultListener {
    private static final String TAG = "jpush";
    /**
     * Read from preferences once, in the constructor, so a user id saved later is not seen by this
     * instance.
     */
    private String userId;
    /**
     * Cached between alerts; set back to null when playback completes so the next alert builds a
     * fresh player.
     */
    private MediaPlayer messagePlayer;
    private MediaPlayer onlinePlayer;
    private Vibrator vibrator;
    private AlertDialog mDialog;
    /**
     * Context of the latest broadcast, used by initNotification, the sound and vibration helpers
     * and the manage-data and system-message parsers.
     */
    private Context mContext;

    public PushReceiver() {
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.e(TAG, "extra extra is" + bundle.getString(JPushInterface.EXTRA_EXTRA));
            String jsonData = bundle.getString(JPushInterface.EXTRA_EXTRA);
            try {
                JSONObject jsonObject = new JSONObject(jsonData);
                // A JSON extra without "type" throws JSONException here and lands in the catch
                // below, so nothing else happens for that broadcast.
                String type = jsonObject.getString("type");
                // Type "1" fetches one-to-one offline messages; if the user row exists but has no
                // last sid, "0" is sent instead, and if the row is missing no request is made.
                if ("1".equals(type)) {
                    initNotification();
                    User user = DBManager.getInstance(MyApplication.getInstance()).queryUser(userId);
                    if (user != null) {
                        String lastSid = user.getMe_lastrecvmsgsid();
                        if (lastSid != null) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).getOffLineMessages(userId, lastSid, "JpushChat.GetOfflineMessages", this);
                        } else {
                            HTTPHelper.getInstance(MyApplication.getInstance()).getOffLineMessages(userId, "0", "JpushChat.GetOfflineMessages", this);
                        }
                    }
                } else if ("2".equals(type)) {
                    initNotification();
                    String mGroupId = jsonObject.getString("groupid");
                    GroupOrRoom group = DBManager.getInstance(MyApplication.getInstance()).queryGroup(userId, mGroupId);
                    if (group != null && group.getMe_lastrecvmsgsid() != null) {
                        HTTPHelper.getInstance(MyApplication.getInstance()).GetGroupOfflineMessages(userId, mGroupId, group.getMe_lastrecvmsgsid(), "Jpush.GroupChat.GetGroupOfflineMessages", this);
                    } else {
                        HTTPHelper.getInstance(MyApplication.getInstance()).GetGroupOfflineMessages(userId, mGroupId, "0", "Jpush.GroupChat.GetGroupOfflineMessages", this);
                    }
                } else if ("3".equals(type)) {
                    initNotification();
                    String mRoomId = jsonObject.getString("roomid");
                    GroupOrRoom room = DBManager.getInstance(MyApplication.getInstance()).queryRoom(userId, mRoomId);
                    if (room != null && room.getMe_lastrecvmsgsid() != null) {
                        HTTPHelper.getInstance(MyApplication.getInstance()).GetRoomOfflineMessages(userId, mRoomId, room.getMe_lastrecvmsgsid(), "Jpush.RoomChat.GetRoomOfflineMessages", this);
                    } else {
                        HTTPHelper.getInstance(MyApplication.getInstance()).GetRoomOfflineMessages(userId, mRoomId, "0", "Jpush.RoomChat.GetRoomOfflineMessages", this);
                    }

                } else if ("4".equals(type)) {
                    HTTPHelper.getInstance(MyApplication.getInstance()).getOfflineSYSMSG(userId, "Chat.GetOfflineSYSMessages[ACK]", this);
                } else if ("5".equals(type)) {
                    HTTPHelper.getInstance(MyApplication.getInstance()).getGroupOrRoomManageData(userId, "Groups.GetGroupOrRoomManageData[ACK]", this);
                } else if ("6".equals(type)) {
                    EventBus.getDefault().post(new EventModel("tag_login_hint", "", type));
                } else if ("7".equals(type)) {
                    EventBus.getDefault().post(new EventModel("tag_login_hint", "", type));
                } else if ("8".equals(type)) {
                    // Only the visitor id comes from the push; the follow-up message request is
                    // made in onNext once the visitor data has been parsed.
                    String visitorId = jsonObject.getString("visitorid");
                    HTTPHelper.getInstance(MyApplication.getInstance()).getWebVisitorData(userId, visitorId, "JpushChat.GetWebInfo", this);
                } else if ("anotherlogin".equals(type)) {
                    JPushInterface.setAlias(mContext, "", null);
                    //收到其他地方登录的推送
                    initNotification();
                    if (AppUtils.isAppForeground()) {//前台
                        EventBus.getDefault().post(new EventModel("tag_changeloginstatus", null, null));
                    } else {//后台
                        SharedPreferencesUtil.put("key_is_logout", true);
                        Intent mIntent = new Intent(mContext, MainActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(mIntent);
                        LogUtils.e("logout", "startActivity");
                    }
                }
            } catch (JSONException e) {
                LogUtils.e("exception", e.getMessage());
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Intent mIntent = new Intent(mContext, MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

    /**
     * Both preferences default to false, so with nothing saved the user gets no sound or
     * vibration. In the foreground the alert is played directly; in the background both flags go
     * to NotificationUtil instead.
     */
    private void initNotification() {
        boolean isVibrate = (boolean) SharedPreferencesUtil.get("vibrate_state", false);
        boolean isSound = (boolean) SharedPreferencesUtil.get("sound_state", false);
        if (AppUtils.isAppForeground()) {
            try {
                playMessageMp3(isSound);
            } catch (IOException e) {
                LogUtils.e("exception", e.getMessage());
                e.printStackTrace();
            }
            vibrator(isVibrate);
        } else {
            NotificationUtil.getInstance(mContext).showNotification(isVibrate, isSound);
        }
    }

    @Override
    public void onStart(String url) {

    }

    /**
     * Routes each response by the action string that was passed to HTTPHelper. A parser result of
     * "0" means success; any other code is turned into a toast through ErrorInfoUtils.
     */
    @Override
    public void onNext(String result, String action) {
        LogUtils.e("parcexml", result);
        // action is the same string instance that was handed to HTTPHelper
        if (action == "JpushChat.GetOfflineMessages" || action == "Jpush.GroupChat.GetGroupOfflineMessages" || action == "Jpush.RoomChat.GetRoomOfflineMessages" || action == "JpushChat.GetWebMessages") {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String error = new ParseMessageXml().parseXml(result);
                    subscriber.onNext(error);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(String s) {
                    if (!"0".equals(s)) {
                        ToastUtils.showShort(ErrorInfoUtils.errInfo(s));
                    }
                }
            });

        } else if ("Groups.GetGroupOrRoomManageData[ACK]".equals(action)) {
            // This parser and the system-message one below run on whichever thread delivers
            // onNext, unlike the message and visitor parsers, which are moved to an IO thread.
            String error = new ParseGroupOrRoomManageDataXml(mContext).parseXml(result);
            if (!"0".equals(error)) {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(error));
            }
        } else if ("Chat.GetOfflineSYSMessages[ACK]".equals(action)) {
            String error = new ParseSYSMessagesXml(mContext).parseXml(result);
            if (!"0".equals(error)) {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(error));
            }
        } else if ("JpushChat.GetWebInfo".equals(action)) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // Example chain: a type "8" push requests web info; once this parse finishes,
                    // the onNext below requests "JpushChat.GetWebMessages", whose response comes
                    // back through the first branch of this method.
                    String error = new ParseVisitorDataXml().parseXml(result);
                    subscriber.onNext(error);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String s) {
                    // The parse result is not checked here: the visitor row is looked up by user
                    // id alone, and the request sends its stored sid, or "0" when the sid is null.
                    Visitor visitor = DBManager.getInstance(MyApplication.getInstance()).queryVisitor(userId);
                    if (visitor != null) {
                        String sid = visitor.sid;
                        if (sid != null) {
                            HTTPHelper.getInstance(MyApplication.getInstance()).getWebVisitorMsg(userId, visitor.visitorid, sid, "JpushChat.GetWebMessages", PushReceiver.this);
                        } else {
                            HTTPHelper.getInstance(MyApplication.getInstance()).getWebVisitorMsg(userId, visitor.visitorid, "0", "JpushChat.GetWebMessages", PushReceiver.this);
                        }
                    }
                }
            });
        }

    }

    @Override
    public void onCompleted(String url) {

    }

    @Override
    public void onError(String msg) {

    }

    /**
     * Does nothing when sound is off. The completion listener releases the player and clears the
     * field, so each alert that finds no cached player creates and prepares a new one.
     */
    public void playMessageMp3(boolean isSound) throws IOException {
        if (isSound) {
            boolean is_first = false;
            if (messagePlayer == null) {
                messagePlayer = createMessageMp3();
                is_first = true;
            }
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    messagePlayer = null;
                }
            });
            try {
                // Only a newly built player is prepared, because createMessageMp3 stops it, and a
                // stopped MediaPlayer must be prepared again before start; a cached player was
                // already prepared when it was built.
                if (is_first) {
                    messagePlayer.prepare();
                }
                messagePlayer.start();
            } catch (Exception e) {
                LogUtils.e("exception", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * MediaPlayer.create returns an already-prepared player; stopping it at once leaves it in the
     * stopped state that playMessageMp3 expects for a new player.
     */
    public MediaPlayer createMessageMp3() throws IOException {
        MediaPlayer mediaPlayer = null;
        mediaPlayer = MediaPlayer.create(mContext, R.raw.message);
        mediaPlayer.stop();
        return mediaPlayer;
    }

    /**
     * The pattern waits 500 ms and then vibrates for 500 ms; a repeat index of -1 plays it once.
     * The Vibrator service is looked up on first use and cached in the field.
     */
    public void vibrator(boolean isVibrate) {
        if (isVibrate) {
            long[] pattern = {500, 500};
            if (vibrator == null) {
                vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, -1);
            } else {
                vibrator.vibrate(pattern, -1);
            }
        }
    }

    private void showPcLoginHint(final Context context, final String userId) {
    }

}
