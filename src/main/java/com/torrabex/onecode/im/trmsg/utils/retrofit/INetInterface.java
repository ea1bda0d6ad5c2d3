/*
 * Declares the Retrofit service calls the client makes to the server's PHP scripts, covering
 * login, messaging, groups, rooms, contacts, uploads, offline messages and web visitors. Each
 * method returns an RxJava 1 Observable<String>, so the response body reaches subscribers as a
 * String and each caller parses it. GET methods put their arguments in the query string, while the
 * upload methods send form-encoded body fields. Nearly every call passes the caller's identity as
 * "userids". Script names are relative to the base URL; the methods taking @Url supply their own
 * address instead.
 */
package com.torrabex.onecode.im.trmsg.utils.retrofit;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface INetInterface {

    /*********** 基础数据接口 **********/

    @GET("UserLogin.php")
    Observable<String> getLoginInfo(@Query("userids") String userids, @Query("PWD") String PWD,
                                    @Query("ClientType") String ClientType, @Query("MobileID") String MobileID);

    @GET("UserLogout.php")
    Observable<String> sendLogout(@Query("userids") String userids);

    /**
     * Fetches the user's basic data using the same single "userids" parameter.
     */
    @GET("GetUserBasicData.php")
    Observable<String> getUserBasicData(@Query("userids") String userids);


    /*********** 通用接口 **********/

    @GET("GetChatMessageBySID.php")
    Observable<String> getOffLineMessages(@Query("userids") String userids, @Query("msgsid") String msgsid);

    /**
     * The script name is chosen per call; for example, sendMethod "X.php" with map {a=1} requests
     * X.php?a=1. Retrofit URL-encodes the path value, so a "/" in it becomes %2F.
     */
    @GET("{sendMethod}")
    Observable<String> sendMessage(@Path("sendMethod") String sendMethod, @QueryMap Map<String, String> map);

    @GET
    Observable<String> getFeedBackData(@Url String url);

    /**
     * Uses the same dynamic-URL form as getFeedBackData, and the result is still typed as String.
     */
    @GET
    Observable<String> getAvatar(@Url String url);

    /*********** 群组接口 **********/

    @GET("UserAddGroup.php")
    Observable<String> createGroups(@Query("userids") String userids, @Query("groupname") String groupname, @Query("introduction") String introduction, @Query("joinsetting") String joinsetting);

    /**
     * Adds one member per call, identified by "adduserid".
     */
    @GET("UserAddGroupMember.php")
    Observable<String> addGroupMember(@Query("userids") String userids, @Query("groupid") String groupid, @Query("adduserid") String adduserid);

    @GET("GetGroupOrRoomManageData.php")
    Observable<String> getGroupOrRoomManageData(@Query("userids") String userids);

    /**
     * Ownership moves to "newownerid"; the room version below has the same shape.
     */
    @GET("ChangeGroupOwner.php")
    Observable<String> changeGroupOwner(@Query("userids") String userids, @Query("groupid") String groupid, @Query("newownerid") String newownerid);

    @GET("RemoveGroup.php")
    Observable<String> removeGroup(@Query("userids") String userids, @Query("groupid") String groupid);

    @GET("ExitGroup.php")
    Observable<String> exitGroup(@Query("userids") String userids, @Query("groupid") String groupid);

    @GET("RemoveGroupMember.php")
    Observable<String> removeGroupMember(@Query("userids") String userids, @Query("groupid") String groupid, @Query("memberid") String memberid);

    /**
     * "ismanager" is passed through as a String; the caller builds its value.
     */
    @GET("SetGroupManager.php")
    Observable<String> setGroupManager(@Query("userids") String userids, @Query("groupid") String groupid, @Query("memberid") String memberid, @Query("ismanager") String ismanager);

    /**
     * "groupids" is a single string, so any list format the server expects is built by the caller.
     */
    @GET("GetGroupMembers.php")
    Observable<String> getGroupMembers(@Query("userids") String userids, @Query("groupids") String groupids);

    /**
     * Query keys come from the caller's map; Retrofit throws if the map or any key or value in it
     * is null.
     */
    @GET("SearchGroups.php")
    Observable<String> searchGroups(@QueryMap Map<String, String> map);

    /**
     * Only the fields present in the map are sent, so a caller can change some attributes and
     * leave the others out.
     */
    @GET("UserModifyGroup.php")
    Observable<String> modifyGroupInformation(@QueryMap Map<String, String> map);

    @GET("SendJoinGroupRequest.php")
    Observable<String> sendJoinGroupRequest(@Query("userids") String userids, @Query("groupid") String groupid, @Query("content") String content);

    /**
     * Uses a map rather than fixed parameters, unlike the request call just above.
     */
    @GET("SendJoinGroupResponse.php")
    Observable<String> sendJoinGroupResponse(@QueryMap Map<String, String> map);


    /*********** 聊天室接口 **********/

    @GET("UserAddRoom.php")
    Observable<String> createRooms(@Query("userids") String userids, @Query("roomname") String roomname, @Query("introduction") String introduction, @Query("joinsetting") String joinsetting);

    /**
     * The room calls from here on mirror the group calls, with "roomid" in place of "groupid".
     */
    @GET("UserAddRoomMember.php")
    Observable<String> addRoomMember(@Query("userids") String userids, @Query("roomid") String roomid, @Query("adduserid") String adduserid);

    @GET("RemoveRoom.php")
    Observable<String> removeRoom(@Query("userids") String userids, @Query("roomid") String roomid);

    @GET("ExitRoom.php")
    Observable<String> exitRoom(@Query("userids") String userids, @Query("roomid") String roomid);

    @GET("RemoveRoomMember.php")
    Observable<String> removeRoomMember(@Query("userids") String userids, @Query("roomid") String roomid, @Query("memberid") String memberid);

    /**
     * As with groups, "roomids" is passed as one string.
     */
    @GET("GetRoomMembers.php")
    Observable<String> getRoomMembers(@Query("userids") String userids, @Query("roomids") String roomids);

    @GET("ChangeRoomOwner.php")
    Observable<String> changeRoomOwner(@Query("userids") String userids, @Query("roomid") String roomid, @Query("newownerid") String newownerid);

    @GET("UserModifyRoom.php")
    Observable<String> modifyRoomInformation(@QueryMap Map<String, String> map);


    // 联系人

    @GET("SearchUsers.php")
    Observable<String> searchFriend(@Query("userids") String userids, @Query("searchuserid")String searchuserid, @Query("actualname")String actualname);

    /**
     * Adds the user given by "contactid" to the caller's contacts.
     */
    @GET("AddContact.php")
    Observable<String> addFriend(@Query("userids") String userids, @Query("contactid")String contactid);




    /* * * * * * * * * * * * * * Post接口 * * * * * * * * * * * * */

    // 图片

    @FormUrlEncoded
    @POST("UploadUserPicture.php")
    Observable<String> uploadUserPicture(@Field("sendtouserid") String sendtouserid, @Field("pstr") String pstr, @Field("fileName") String fileName);

    @FormUrlEncoded
    @POST("UploadGroupPicture.php")
    Observable<String> uploadGroupPicture(@Field("sendtogroupid") String sendtogroupid, @Field("pstr") String pstr, @Field("fileName") String fileName);

    @FormUrlEncoded
    @POST("UploadRoomPicture.php")
    Observable<String> uploadRoomPicture(@Field("sendtoroomid") String sendtoroomid, @Field("pstr") String pstr, @Field("fileName") String fileName);


    // 文件

    @FormUrlEncoded
    @POST("UploadUserFile.php")
    Observable<String> uploadUserFile(@Field("userids") String userids, @Field("pstr") String pstr,
                                         @Field("fileName") String fileName, @Field("uusid") String uusid);

    /**
     * File uploads add "uusid", and the same parameter name appears in the matching Complete call
     * below.
     */
    @FormUrlEncoded
    @POST("UploadGroupFile.php")
    Observable<String> uploadGroupFile(@Field("sendtogroupid") String sendtogroupid, @Field("pstr") String pstr,
                                          @Field("fileName") String fileName, @Field("uusid") String uusid);

    @FormUrlEncoded
    @POST("UploadRoomFile.php")
    Observable<String> uploadRoomFile(@Field("sendtoroomid") String sendtoroomid, @Field("pstr") String pstr,
                                         @Field("fileName") String fileName, @Field("uusid") String uusid);


    /**
     * This call is a GET, so file name and size travel in the query string; "filesize" is sent as
     * a String.
     */
    @GET("SendOfflineFileComplete.php")
    Observable<String> sendOfflineFileComplete(@Query("userids") String userids, @Query("sendtouserids") String sendtouserids,
                                               @Query("uusid") String uusid, @Query("fileName") String fileName, @Query("filesize") String filesize);

    @GET("SendGroupShareFileComplete.php")
    Observable<String> sendGroupShareFileComplete(@Query("userids") String userids, @Query("groupid") String groupid,
                                                  @Query("uusid") String uusid, @Query("fileName") String fileName, @Query("filesize") String filesize);

    @GET("SendRoomShareFileComplete.php")
    Observable<String> sendRoomShareFileComplete(@Query("userids") String userids, @Query("roomid") String roomid,
                                                 @Query("uusid") String uusid, @Query("fileName") String fileName, @Query("filesize") String filesize);

    // 离线消息

    @GET("GetGroupOfflineMessages.php")
    Observable<String> getGroupOffLineMessages(@Query("userids") String userids, @Query("groupid") String groupid, @Query("lastreadSid") String lastreadSid);

    /**
     * "lastreadSid" lets the caller ask for messages relative to the last one it read.
     */
    @GET("GetRoomOfflineMessages.php")
    Observable<String> getRoomOffLineMessages(@Query("userids") String userids, @Query("roomid") String roomid, @Query("lastreadSid") String lastreadSid);

    /**
     * Fetches offline system messages with only the user id.
     */
    @GET("GetOffineSYSMSGS.php")
    Observable<String> getOfflineSYSMSG(@Query("userids") String userids);


    // web访客

    @GET("GetWebVisitorData.php")
    Observable<String> getWebVisitorData(@Query("userids") String userids, @Query("visitorid") String visitorid);

    @GET("GetWebVisitorMessages.php")
    Observable<String> getWebVisitorMsg(@Query("userids") String userids, @Query("visitorid") String visitorid, @Query("lastreadSid") String lastreadSid);

    /**
     * The message content and time go in the query string, which Retrofit URL-encodes.
     */
    @GET("MessageToWebVisitor.php")
    Observable<String> sendMsgToWebVisitor(@Query("userids") String userids, @Query("visitorid") String visitorid, @Query("content") String content, @Query("createtime") String createtime);



    @GET("UserActiveLogined.php")
    Observable<String> notifyOtherUserLogin(@Query("userids") String userids);

    /**
     * All five values are query parameters, and a null one is left out.
     */
    @GET("remind.php")
    Observable<String> remind(@Query("userids") String userids, @Query("sendtype") String sendtype, @Query("title") String title, @Query("content") String content, @Query("link") String link);



    // 其他

    @GET("NeedLogin.php")
    Observable<String> isNeedLog(@Query("userids") String userids, @Query("MobileID") String MobileID);

    /**
     * The update check also takes a full or relative URL from the caller.
     */
    @GET
    Observable<String> getUpDateInfo(@Url String url);

}
