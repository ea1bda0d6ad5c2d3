/*
 * Wraps a Retrofit service over OkHttp and RxJava 1, so that each public request method turns its
 * arguments into one INetInterface call and subscribes a fresh ResultSubscriber to the Observable
 * that call returns. One instance is kept in a lazy holder. getInstance stores the given Context
 * in a static field, and initObservable hands it to every new subscriber. initRetrofit reads the
 * saved server address, rewrites the shared DeliverConsts host and URLs, and rebuilds the client,
 * which changeNetIp repeats after the address changes. Requests run on the io scheduler, and
 * results arrive on the Android main thread tagged with the caller's requestType string.
 */
package com.torrabex.onecode.im.trmsg.utils.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.Constants;
import com.torrabex.onecode.im.trmsg.common.DeliverConsts;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网络连接层:主要处理 请求 逻辑
 */
public class HTTPHelper {

    //各种请求标志代码
    public String STRING_BACK="string_back";
    /**
     * Nothing in this class reads these two fields; requestType is whatever string the caller
     * passes, and it is only handed on to the subscriber.
     */
    public String JSON_BACK="json_back";


    /**
     * This field is static and overwritten by every getInstance call, so each later request's
     * subscriber gets the most recently supplied Context, which is kept until the next call
     * replaces it.
     */
    private static Context mcontext;
    /**
     * Both fields are replaced on every initRetrofit call, so the wrapper methods always use the
     * service built from the latest address.
     */
    private INetInterface mNetService;
    private Retrofit mRetrofit;

    /**
     * Runs once, when SingletonHolder is first loaded through getInstance.
     */
    private HTTPHelper() {
        initRetrofit();
    }

    private void initRetrofit() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // DEFAULT_TIMEOUT is declared further down, but it is a compile-time constant, so it
        // already reads 5000 ms here, even while the holder is being initialized.
        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        // As a network interceptor it sees each request with the headers OkHttp adds, and it is
        // skipped for responses served from cache.
        httpClientBuilder.addNetworkInterceptor(new LoggingInterceptor());
        // With the "" defaults, an unset address leaves DeliverConsts with its existing URLs.
        String ip = (String) SharedPreferencesUtil.get("KEY_IP_ADDRESS", "");
        String port= (String)SharedPreferencesUtil.get(Constants.KEY_IP_PORT,"");
        if(ip != null && !TextUtils.isEmpty(ip)){
            // BASE_HTTP gets only the bare address, because FTP uses it as its host name and
            // connects on its own port 21; only FTP objects created after this line pick up the
            // new value.
            DeliverConsts.BASE_HTTP = ip;
            // 端口只用于https请求，BASE_HTTP仍是主机名
            String host = port == null || TextUtils.isEmpty(port) ? ip : ip + ":" + port;
            DeliverConsts.BASE_URL = "https://" + host + "/webservice/";
            DeliverConsts.BASE_PICTURE_URL = "https://" + host + "/";//头像地址
            DeliverConsts.FACE_BASE_URL = DeliverConsts.BASE_PICTURE_URL + "faces/";//头像文件夹
            DeliverConsts.UPDATE_URL = DeliverConsts.BASE_PICTURE_URL + "update/UpdateApp.xml";//更新地址
        }
        // The builder reads BASE_URL only after the block above has had a chance to rewrite it.
        // Retrofit requires a base URL ending in "/", which the built URL satisfies. The RxJava
        // adapter lets INetInterface methods return the Observables that initObservable subscribes
        // to.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(DeliverConsts.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new StringConverterFactory())
                .client(httpClientBuilder.build())
                .build();
        mNetService = mRetrofit.create(INetInterface.class);
    }

    /**
     * Rebuilds the client from the currently saved address; requests already subscribed keep
     * running on the old client.
     */
    public void changeNetIp(){
        initRetrofit();
    }

    /**
     * Each call overwrites the static Context before returning the shared instance, and the first
     * call also triggers construction.
     */
    public static HTTPHelper getInstance(Context context) {
        mcontext = context;
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder
     */
    private static class SingletonHolder {
        /**
         * The JVM initializes this field once, when the holder class loads, so creation is lazy
         * and thread-safe without locks.
         */
        private static final HTTPHelper INSTANCE = new HTTPHelper();
    }
    private static final long DEFAULT_TIMEOUT = 5 * 1000L;

    /**
     * 结果过滤器
     *
     * @param <T>
     */
    private class HttpResultFunc<T> implements Func1<IModel, T> {
        /**
         * Returns its input cast to T, and a null result is logged twice and passed on as null.
         * The cast is unchecked, so a wrong T only fails later, where the value is used.
         */
        @Override
        public T call(IModel httpResult) {
            if (httpResult == null) {
                try {
                    throw new Exception("result model is null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpResult == null)
                try {
                    throw new Exception("cast to the model is null");
                } catch (Exception e) {
                    LogUtils.e("exception", e.getMessage());
                    e.printStackTrace();
                }
            if (httpResult == null) {
                return null;
            } else {
                return (T) httpResult;
            }
        }
    }

    /**
     * 订阅
     */
    private Subscriber initObservable(Observable observable, String requestType,ResultSubscriber.OnResultListener onResultListener) {
        // A new ResultSubscriber is created per request and bound to the current static Context,
        // the listener and the requestType tag. subscribeOn(io) keeps the network call off the
        // main thread, and observeOn(mainThread) delivers results where the listener can touch
        // views. The returned Subscriber can be unsubscribed to drop a pending result.
        ResultSubscriber subscriber = new ResultSubscriber(mcontext);
        subscriber.setOnResultListener(onResultListener);
        subscriber.setRequestType(requestType);
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        return subscriber;
    }

    /**
     * The third argument to the service is fixed to "4" for every login; callers cannot change it.
     */
    public void getLoginInfo(String username,String password,String requestType,String mobileId,
                             ResultSubscriber.OnResultListener onResultListener) {
        //进行订阅
        initObservable(mNetService.getLoginInfo(username,password,"4",mobileId), requestType,onResultListener);
    }

    //getUserBasicData
    public void getUserBasicData(String userid,String requestType,ResultSubscriber.OnResultListener mOnResultListener){
        initObservable(mNetService.getUserBasicData(userid),requestType,mOnResultListener);
    }

    //发送消息
    public void sendMsg(String sendMethod, Map<String,String> map, String requestType,
                        ResultSubscriber.OnResultListener mOnResultListener){
        // The map goes to the service as is; it is neither copied nor checked here.
        initObservable(mNetService.sendMessage(sendMethod,map),requestType,mOnResultListener);
    }

    //用户登入通知 移动-----电脑
    public void UserActiveLogined(String userId, String requestType,ResultSubscriber.OnResultListener mOnResultListener){
        initObservable(mNetService.notifyOtherUserLogin(userId),requestType,mOnResultListener);
    }

    //获得离线消息
    public void getOffLineMessages(String userid, String msgsid,String requestType,
                                   ResultSubscriber.OnResultListener mOnResultListener) {
        // The cursor argument goes to the service unchanged, as a string.
        initObservable(mNetService.getOffLineMessages(userid, msgsid),requestType,mOnResultListener);
    }

    //获得群离线消息
    public void GetGroupOfflineMessages(String userid,String groupid,String lastreadSid,String requestType,
                                        ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getGroupOffLineMessages(userid,groupid,lastreadSid),requestType,mOnResultListener);
    }

    //获得房间离线消息
    public void GetRoomOfflineMessages(String userid,String roomid,String lastreadSid,String requestType,
                                       ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getRoomOffLineMessages(userid,roomid,lastreadSid),requestType,mOnResultListener);
    }

    //注销
    public void sendLogout(String userid, String requestType,
                           ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.sendLogout(userid),requestType,mOnResultListener);
    }

    //是否需要登入
    public void isNeedLogin(String userid, String mobileId,String requestType,
                            ResultSubscriber.OnResultListener mOnResultListener) {
        // This wrapper calls the service method isNeedLog, whose name differs from the wrapper's.
        initObservable(mNetService.isNeedLog(userid,mobileId),requestType,mOnResultListener);

    }

    //搜索用户
    public void searchFriend(String userid, String searchUserId, String actualname,String requestType,
                             ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.searchFriend(userid,searchUserId,actualname),requestType,mOnResultListener);
    }

    //加好友
    public void addFriend(String senderid,String receiverid,String requestType,
                          ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.addFriend(senderid,receiverid),requestType,mOnResultListener);
    }

    //获取群成员
    public void getGroupMembers(String userid, String groupid,String requestType,
                                ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getGroupMembers(userid,groupid),requestType,mOnResultListener);
    }

    //获取房间成员
    public void getRoomMembers(String userid, String roomid,String requestType,
                               ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getRoomMembers(userid,roomid),requestType,mOnResultListener);
    }

    //反馈
    public void getFeedBack(String feedback_msg,String requestType,
                            ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getFeedBackData(feedback_msg),requestType,mOnResultListener);
    }

    //获取个人图像
    public void getAvatar(String userid,String requestType,
                          ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getAvatar(userid),requestType,mOnResultListener);
    }

    //搜索分组
    public void searchGroups(Map<String,String> map, String requestType,
                             ResultSubscriber.OnResultListener mOnResultListener) {
        // Search criteria arrive only through the map, so its keys must match what
        // INetInterface.searchGroups expects.
        initObservable(mNetService.searchGroups(map),requestType,mOnResultListener);
    }

    //创建群组
    public void createGroups(String ownerid, String groupname,String introduction,
                             String joinsetting,String requestType,
                             ResultSubscriber.OnResultListener mOnResultListener) {
        // joinsetting is passed as a String, with no validation done here.
        initObservable(mNetService.createGroups(ownerid,groupname,introduction,joinsetting),requestType,mOnResultListener);
    }

    //创建房间
    public void createRooms(String ownerid, String roomname,String introduction,
                            String joinsetting,String requestType,
                            ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.createRooms(ownerid,roomname,introduction,joinsetting),requestType,mOnResultListener);
    }

    //添加成员
    public void addGroupMember(String userid, String groupid,String addUserId,String requestType,
                               ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.addGroupMember(userid,groupid,addUserId),requestType,mOnResultListener);
    }

    //邀请加入会议
    public void addRoomMember(String userid, String roomid,String addUserId,String requestType,
                              ResultSubscriber.OnResultListener mOnResultListener) {
        // addUserId names the member being added, and userid the member doing the adding.
        initObservable(mNetService.addRoomMember(userid,roomid,addUserId),requestType,mOnResultListener);
    }

    //设置成员角色
    public void setGroupManager(String userid, String groupid,String memberid,String isManager,String requestType,
                                ResultSubscriber.OnResultListener mOnResultListener) {
        // isManager is passed as a String rather than a boolean, so the caller chooses its textual
        // form.
        initObservable(mNetService.setGroupManager(userid,groupid,memberid,isManager),requestType,mOnResultListener);
    }

    //移除成员
    public void removeGroupMember(String userid, String groupid,String memberid,String requestType,
                                  ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.removeGroupMember(userid,groupid,memberid),requestType,mOnResultListener);
    }

    //移除房间成员
    public void removeRoomMember(String userid, String roomid,String memberid,String requestType,
                                 ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.removeRoomMember(userid,roomid,memberid),requestType,mOnResultListener);
    }

    //修改组信息
    public void modifyGroupInformation(Map<String,String> map, String requestType,
                                       ResultSubscriber.OnResultListener mOnResultListener) {
        // The whole change set travels in the map, as in modifyRoomInformation below.
        initObservable(mNetService.modifyGroupInformation(map),requestType,mOnResultListener);
    }

    //修改房间信息
    public void modifyRoomInformation(Map<String,String> map, String requestType,
                                      ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.modifyRoomInformation(map),requestType,mOnResultListener);
    }

    //转让群
    public void changeGroupOwner(String userid, String groupid,String newOwnerId,String requestType,
                                 ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.changeGroupOwner(userid,groupid,newOwnerId),requestType,mOnResultListener);
    }

    //转让房间
    public void changeRoomOwner(String userid, String roomid,String newOwnerId,String requestType,
                                ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.changeRoomOwner(userid,roomid,newOwnerId),requestType,mOnResultListener);
    }

    //退出群请求
    public void exitGroup(String userid, String groupid,String requestType,
                          ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.exitGroup(userid,groupid),requestType,mOnResultListener);
    }

    //退出房间请求
    public void exitRoom(String userid, String roomid,String requestType,
                         ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.exitRoom(userid,roomid),requestType,mOnResultListener);
    }


    //移除群请求
    public void removeGroup(String userid,String groupid,String requestType,
                            ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.removeGroup(userid,groupid),requestType,mOnResultListener);
    }

    //移除房间请求
    public void removeRoom(String userid,String roomid,String requestType,
                           ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.removeRoom(userid,roomid),requestType,mOnResultListener);
    }

    //发送加入群请求
    public void sendJoinGroupRequest(String userid,String groupid,String message,String requestType,
                                     ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.sendJoinGroupRequest(userid,groupid,message),requestType,mOnResultListener);
    }

    //获得群、会议管理数据请求
    public void getGroupOrRoomManageData(String userid,String requestType,
                                         ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getGroupOrRoomManageData(userid),requestType,mOnResultListener);
    }

    //获得离线系统通知
    public void getOfflineSYSMSG(String userid,String requestType,
                                 ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.getOfflineSYSMSG(userid),requestType,mOnResultListener);
    }

    //回复加入群请求
    public void sendJoinGroupResponse(Map<String,String> map,String requestType,
                                      ResultSubscriber.OnResultListener mOnResultListener) {
        // The reply is built entirely from the map given by the caller.
        initObservable(mNetService.sendJoinGroupResponse(map),requestType,mOnResultListener);
    }

    /*------------------------------------------*/
    //上传图片
    public void uploadUserPicture(String sendToUserId, String fileBase64, String fileName,String requestType,
                                  ResultSubscriber.OnResultListener mOnResultListener) {
        // The file content is a single String argument, so the whole encoded image is held in
        // memory while the request is built.
        initObservable(mNetService.uploadUserPicture(sendToUserId,fileBase64,fileName),requestType,mOnResultListener);
    }

    //上传群图片
    public void uploadGroupPicture(String groupId, String fileBase64, String fileName,String requestType,
                                   ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.uploadGroupPicture(groupId,fileBase64,fileName),requestType,mOnResultListener);
    }

    //上传房间图片
    public void UploadRoomPicture(String roomId,String fileBase64,String fileName,String requestType,
                                  ResultSubscriber.OnResultListener mOnResultListener){
        initObservable(mNetService.uploadRoomPicture(roomId,fileBase64,fileName),requestType,mOnResultListener);
    }

    //获取更新版本信息
    public void getUpdateInfo(String requestType,ResultSubscriber.OnResultListener mOnResultListener,String appId) {
        // appId comes last in this method's parameters but is the only argument to getUpDateInfo;
        // every other wrapper takes requestType and the listener last.
        initObservable(mNetService.getUpDateInfo(appId),requestType,mOnResultListener);
    }

    //上传聊天个人文件
    public void uploadUserFile(String userId, String fileBase64, String fileName,String uusid,String requestType,
                               ResultSubscriber.OnResultListener mOnResultListener) {
        // The same fileBase64, fileName and uusid arguments reach the service unchanged, so the
        // whole file is in memory as a string.
        initObservable(mNetService.uploadUserFile(userId,fileBase64, fileName,uusid),requestType,mOnResultListener);
    }

    //转发文件操作 C/S 端离线文件
    public void sendOfflineFileComplete(String userId, String sendToUserIds, String uusid,String fileName,String fileSize,String requestType,
                                        ResultSubscriber.OnResultListener mOnResultListener) {
        // sendToUserIds is one String, and fileSize is also passed as text.
        initObservable(mNetService.sendOfflineFileComplete(userId,sendToUserIds, uusid,fileName,fileSize),requestType,mOnResultListener);
    }


    //上传群文件
    public void uploadGroupFile(String groupId, String fileBase64, String fileName,String uusid,String requestType,ResultSubscriber.OnResultListener mOnResultListener) {
        // The group variant takes a groupId in place of a user id and otherwise follows the same
        // argument order as uploadUserFile.
        initObservable(mNetService.uploadGroupFile(groupId,fileBase64,fileName,uusid),requestType,mOnResultListener);
    }

    //上传文件到房间
    public void uploadRoomFile(String roomId, String fileBase64, String fileName,String uusid,String requestType,ResultSubscriber.OnResultListener mOnResultListener) {
        initObservable(mNetService.uploadRoomFile(roomId,fileBase64,fileName,uusid),requestType,mOnResultListener);
    }

    //群组中文件操作,共享文件
    public void sendGroupShareFileComplete(String userId, String groupId, String uusid,String fileName,String fileSize,
                                         String requestType,ResultSubscriber.OnResultListener mOnResultListener) {
        // The call is split across two lines but follows the same routing as the other wrappers.
        initObservable(mNetService.sendGroupShareFileComplete(userId, groupId, uusid,fileName,fileSize),
                requestType,mOnResultListener);
    }

    //房间中文件操作,共享文件
    public void sendRoomShareFileComplete(String userId, String roomId, String uusid,String fileName,String fileSize,
                                          String requestType,ResultSubscriber.OnResultListener mOnResultListener) {
        // This mirrors sendGroupShareFileComplete, using roomId in place of groupId.
        initObservable(mNetService.sendRoomShareFileComplete(userId, roomId, uusid,fileName,fileSize),
                requestType,mOnResultListener);
    }

    /********** 获取web访问人数信息 ***********/
    public void getWebVisitorData(String userId, String visitorId,String requestType,
                                  ResultSubscriber.OnResultListener mOnResultListener) {
        // visitorId and userId go to the service in the same order as the parameters.
        initObservable(mNetService.getWebVisitorData(userId, visitorId),requestType,mOnResultListener);
    }

    /********** 获取web访问人对话内容 ***********/
    public void getWebVisitorMsg(String userId, String visitorId, String lastreadSid,String requestType,
                                 ResultSubscriber.OnResultListener mOnResultListener) {
        // lastreadSid is passed through as a string, as in the group and room offline message
        // calls.
        initObservable(mNetService.getWebVisitorMsg(userId, visitorId, lastreadSid),requestType,mOnResultListener);
    }

    /********** 管理员发消息给web访问人 ***********/
    public void sendMsgToWebVisitor(String userId, String visitorId, String content,String createtime,String requestType,
                                    ResultSubscriber.OnResultListener mOnResultListener) {
        // createtime is passed as a string, so its format is set by the caller.
        initObservable(mNetService.sendMsgToWebVisitor(userId, visitorId, content,createtime),requestType,mOnResultListener);
    }

}
