/*
 * Gathers the fixed values the messaging client shares: FTP status texts, server host and URL
 * bases, local paths, protocol function names, storage keys, read, send and presence status codes,
 * and message type tags. It has no methods; the only work happens in the static initializer, which
 * builds the URL fields from the host and asks the application for its files directory. Most
 * function names come in pairs, a request name and the same name with an "[ACK]" suffix for the
 * reply, while names starting with "Server:" name events the server pushes. Many status codes and
 * type tags are short numeric strings rather than numbers.
 */
package com.torrabex.onecode.im.trmsg.common;

import com.torrabex.onecode.MyApplication;

/**
 * @Description  消息分发过程中的关键变量
 */
public class DeliverConsts {
	// 文件状态
	public final static String FTP_FILE_NOTEXISTS = "ftp上文件不存在";
	/**
	 * The FTP status values are readable Chinese text, not short codes, so any comparison against
	 * them must match the whole string exactly, and rewording one changes what matches.
	 */
	public final static String FTP_CONNECT_SUCCESSS = "ftp连接成功";
	public final static String FTP_CONNECT_FAIL = "ftp连接失败";
	public final static String FTP_DISCONNECT_SUCCESS = "ftp断开连接";
	public final static String FTP_DOWN_LOADING = "ftp文件正在下载";
	public final static String FTP_DOWN_FAIL = "ftp文件下载失败";
	public final static String FTP_DOWN_SUCCESS = "ftp文件下载成功";
	public final static String FTP_UPLOAD_LOADING = "ftp文件正在上传";
	public final static String FTP_UPLOAD_FAIL = "ftp文件上传失败";
	public final static String FTP_UPLOAD_SUCCESS = "ftp文件上传成功";
	public final static String FTP_DELETEFILE_SUCCESS = "ftp文件删除成功";
	public final static String FTP_DELETEFILE_FAIL = "ftp文件删除失败";

	/**
	 * DEFAULT_URL is a bare host with no scheme or path; the fields below add the https prefix and
	 * their own path parts.
	 */
	public final static String DEFAULT_URL = "im.messaging.example";
	/**
	 * BASE_HTTP is not final, but the URL fields after it copy its value once, during class
	 * initialization; assigning a new host to BASE_HTTP later leaves BASE_URL, BASE_PICTURE_URL,
	 * FACE_BASE_URL and UPDATE_URL on the old host unless each is rebuilt as well.
	 */
	public static String BASE_HTTP = DEFAULT_URL;
	/**
	 * Built as the https prefix, then the host, then "/webservice/"; the trailing slash lets a
	 * path name such as SendMessage.php be joined on without adding a separator.
	 */
	public static String BASE_URL = "https://" + BASE_HTTP + "/webservice/";
	public static String BASE_PICTURE_URL = "https://" + BASE_HTTP + "/";
	/**
	 * FACE_BASE_URL is built from BASE_PICTURE_URL, so declaration order matters: static fields
	 * initialize top to bottom, and moving this line above BASE_PICTURE_URL would be an illegal
	 * forward reference.
	 */
	public static String FACE_BASE_URL = BASE_PICTURE_URL + "faces/";
	/**
	 * Not a compile-time constant, so it is computed when DeliverConsts is first initialized, by
	 * taking the application's files directory and appending a faces folder; the application
	 * instance must already be available by then. Plain static final string literals are inlined
	 * by the compiler, and reading only those does not trigger this initialization.
	 */
	public static final String FTP_FACE_LOCAL_DIR = MyApplication.getInstance().getFilesDir()
			+ "/faces/";
	/**
	 * Like FACE_BASE_URL, derived from BASE_PICTURE_URL at class initialization, so it follows the
	 * host as it was at that moment.
	 */
	public static String UPDATE_URL = BASE_PICTURE_URL + "update/UpdateApp.xml";
	/**
	 * Comma-separated fields: a bracketed font name, the size 12, an empty bracketed field, and a
	 * bracketed six-digit value; the separators and brackets must be kept as they are for the
	 * string to keep this shape.
	 */
	public static String FONT_SEND = "[微软雅黑],12,[],[000000]";
	/**
	 * Edit status is a string, "-1" while editing and "0" when done, so checks must use string
	 * equality rather than numeric comparison.
	 */
	public static String EDIT_STATUS_ING = "-1";
	public static String EDIT_STATUS_END = "0";
	/**
	 * The FTP settings are static final literals, so they are inlined into every class that reads
	 * them; changing one here only takes effect in classes that are recompiled.
	 */
	public static final String FTP_IP = "203.0.113.10";
	public static final String FTP_USERNAME = "ftpuser";
	public static final String FTP_PASSWORD = "FTP_PASSWORD_PLACEHOLDER";


	// 功能点
	public final static String FUNCTION_LOGIN = "Users.Login";
	/**
	 * The reply name is the request name plus "[ACK]", for example Users.Login and
	 * Users.Login[ACK]; the pairs below follow the same rule.
	 */
	public final static String FUNCTION_LOGIN_BACK = "Users.Login[ACK]";
	// 用户注销
	public final static String FUNCTION_LOGOUT = "Users.Logout";
	public final static String FUNCTION_LOGOUT_BACK = "Users.Logout[ACK]";
	// 强制与服务器连接
	public final static String FUNCTION_ISNEEDLOGIN = "function_isneedlogin";
	// 发送消息
	public static final String FUNCTION_SENDMESSAGE = "Chat.SendMessage";
	/**
	 * FUNCTION_RECEIVEDMESSAGEREPORT holds this same string, so both constants can never appear as
	 * separate case labels in one switch, and a match on either also matches the other.
	 */
	public static final String FUNCTION_SENDMESSAGE_BACK = "Chat.SendMessage[ACK]";

	// 发送讨论组消息
	public static final String FUNCTION_SENDROOMMESSAGE = "RoomChat.SendRoomMessage";
	public static final String FUNCTION_SENDROOMMESSAGE_BACK = "RoomChat.SendRoomMessage[ACK]";
	// 发送群消息
	public static final String FUNCTION_SENDGROUPMESSAGE = "GroupChat.SendGroupMessage";
	public static final String FUNCTION_SENDGROUPMESSAGE_BACK = "GroupChat.SendGroupMessage[ACK]";

	/**
	 * The outgoing writing status has a request and [ACK] pair; the incoming side arrives under
	 * the separate name Server:ReceivedWritingStatus.
	 */
	public static final String FUNCTION_SENDWRITINGSTATUS = "Chat.SendWritingStatus";
	public static final String FUNCTION_SENDWRITINGSTATUS_BACK = "Chat.SendWritingStatus[ACK]";

	// 发送上传大文件消息
	public static final String FUNCTION_UPLOADSUPEROBJECT = "Chat.UploadSuperObject";
	/**
	 * Only the one-to-one upload has an [ACK] constant here; the group and room upload names that
	 * follow have no reply counterpart.
	 */
	public static final String FUNCTION_UPLOADSUPEROBJECT_BACK = "Chat.UploadSuperObject[ACK]";

	// 发送上传群大文件消息
	public static final String FUNCTION_UPLOADGROUPSUPEROBJECT = "GroupChat.UploadGroupSuperObject";

	// 发送上传房间大文件消息
	public static final String FUNCTION_UPLOADROOMSUPEROBJECT = "RoomChat.UploadRoomSuperObject";

	// ReportMessage
	public static final String FUNCTION_REPORTMESSAGE = "Chat.ReportMessage";

	// 离线消息
	public static final String FUNCTION_GETOFFLINEMESSAGES = "Chat.GetOfflineMessages";
	public static final String FUNCTION_GETOFFLINEMESSAGES_BACK = "Chat.GetOfflineMessages[ACK]";

	/**
	 * The value itself ends in "[ACK]", so it has the form of a reply name, and there is no
	 * matching request constant without the suffix.
	 */
	public final static String FUNCTION_GETOFFLINESYSMESSAGE = "Chat.GetOfflineSYSMessages[ACK]";// 离线系统消息

	// 离线群消息
	public static final String FUNCTION_GETGROUPOFFLINEMESSAGES = "GroupChat.GetGroupOfflineMessages";
	/**
	 * Group offline messages use the GroupChat prefix; the room equivalent is declared further
	 * down, as RoomChat.GetRoomOfflineMessages.
	 */
	public static final String FUNCTION_GETGROUPOFFLINEMESSAGES_BACK = "GroupChat.GetGroupOfflineMessages[ACK]";
	// 用户数据
	public static final String FUNCTION_GETUSERBASICDATA = "GetUserBasicData.php";
	// 系统消息
	public static final String FUNCTION_SYSMESSAGE = "function_sys_message";
	// 创建群组
	public static final String FUNCTION_CREATE_GROUP = "function_create_group";
	// 退出群组
	public static final String FUNCTION_EXIT_GROUP = "function_exit_group";
	// 移除群组
	public static final String FUNCTION_REMOVE_GROUP = "function_remove_group";
	// 添加成员
	public static final String FUNCTION_GROUP_OWNER_ADD_MEMBERS = "function_group_owner_add_members";
	// 移除成员
	public static final String FUNCTION_REMOVE_GROUP_MEMBER = "function_remove_group_member";
	// 获取群成员
	public static final String FUNCTION_GET_GROUP_MEMBERS = "function_get_group_members";
	// 修改群介绍
	public static final String FUNCTION_MODIFY_GROUP = "function_modify_group";
	// 设置管理员
	public static final String FUNCTION_SET_GROUP_MANAGERS = "function_set_group_managers";
	// 移除管理员
	public static final String FUNCTION_REMOVE_GROUP_MANAGERS = "function_remove_group_managers";
	// 修改群主
	public static final String FUNCTION_CHANGE_GROUP_OWNER = "function_change_group_owner";

	// 创建讨论组
	public static final String FUNCTION_CREATE_ROOM = "function_create_room";
	// 退出讨论组
	public static final String FUNCTION_EXIT_ROOM = "function_exit_room";
	// 移除讨论组
	public static final String FUNCTION_REMOVE_ROOM = "function_remove_room";
	// 添加成员
	public static final String FUNCTION_ROOM_OWNER_ADD_MEMBERS = "function_room_owner_add_members";
	// 移除成员
	public static final String FUNCTION_REMOVE_ROOM_MEMBER = "function_remove_room_member";
	// 获取讨论组成员
	public static final String FUNCTION_GET_ROOM_MEMBERS = "function_get_room_members";
	// 修改讨论组信息
	public static final String FUNCTION_MODIFY_ROOM = "function_modify_room";
	// 修改讨论组所有者
	public static final String FUNCTION_CHANGE_ROOM_OWNER = "function_change_room_owner";

	// 同意添加好友
	public static final String FUNCTION_AGREE_REQUEST = "function_agree_request";
	// 拒绝添加好友
	public static final String FUNCTION_REFUSE_REQUEST = "function_refuse_request";

	// 发送加入组请求
	public static final String FUNCTION_SENDJOINGROUPREQUEST = "function_sendjoingrouprequest";
	// 发送文件
	public static String FUNCTION_SENDFILE = "function_sendfile";
	// 发送文件完成
	public static String FUNCTION_SENDFILE_COMPLETE = "function_sendfile_complete";

	// 用户状态改变
	public static final String FUNCTION_CHANGELOGINSTATUS = "Users.ChangeLoginStatus";
	/**
	 * Presence codes sent with this function are the LOGINSTATUS values below, where "0" is
	 * offline and "6" is phone online.
	 */
	public static final String FUNCTION_CHANGELOGINSTATUS_BACK = "Users.ChangeLoginStatus[ACK]";

	// 修改讨论组信息
	public static final String FUNCTION_MODIFYROOM = "Server:ModifyRoom";

	// 修改群组信息
	public static final String FUNCTION_MODIFYGROUP = "Server:ModifyGroup";

	// 添加群组成员
	public static final String FUNCTION_ADDGROUPMEMBER = "Server:AddGroupMember";

	// 添加讨论组成员
	public static final String FUNCTION_ADDROOMMEMBER = "Server:AddRoomMember";

	// 修改群主Server:ChangeGroupOwner
	public static final String FUNCTION_CHANGEGROUPOWNER = "Server:ChangeGroupOwner";

	// 删除群成员
	public static final String FUNCTION_REMOVEGROUPMEMBER = "Server:RemoveGroupMember";

	//  删除讨论组成员
	public static final String FUNCTION_REMOVEROOMMEMBER = "Server:RemoveRoomMember";

	//  删除讨论组
	public static final String FUNCTION_REMOVEROOM = "Server:RemoveRoom";

	//  删除群组
	public static final String FUNCTION_REMOVEGROUP = "Server:RemoveGroup";

	//  设置群管理员
	public static final String FUNCTION_SETGROUPMANAGER = "Server:SetGroupManager";

	//  他人上线
	public static final String FUNCTION_OTHERUSERLOGIN = "Server:OtherUserLogin";

	//  他人下线
	public static final String FUNCTION_OTHERUSERLOGOUT = "Server:OtherUserLogout";

	//  强制离线
	public static final String FUNCTION_FORCEOFFLINE = "Server:ForceOffline";

	//  收到消息
	public static final String FUNCTION_RECEIVEDMESSAGE = "Server:ReceivedMessage";

	//  收到群消息
	public static final String FUNCTION_RECEIVEDGROUPMESSAGE = "Server:ReceivedGroupMessage";

	//  收到房间消息
	public static final String FUNCTION_RECEIVEDROOMMESSAGE = "Server:ReceivedRoomMessage";

	//  收到消息发送回执
	public static final String FUNCTION_RECEIVEDMESSAGEREPORT = "Chat.SendMessage[ACK]";

	//  收到加群请求、回复及加群成功
	public static final String FUNCTION_RECEIVEDJOINGROUPREQUEST = "Server:ReceivedJoinGroupRequest";
	/**
	 * The three join-group names differ only in their last word, Request, Response and Succeed, so
	 * matching must use the full string, not a shared prefix.
	 */
	public static final String FUNCTION_RECEIVEDJOINGROUPRESPONSE = "Server:ReceivedJoinGroupResponse";
	public static final String FUNCTION_RECEIVEDJOINGROUPSUCCEED = "Server:ReceivedJoinGroupSucceed";

	//  收到与群成员的打字状态
	public static final String FUNCTION_RECEIVEDWRITINGSTATUS = "Server:ReceivedWritingStatus";

	/**
	 * The Jpush names do not share one prefix: some start with "JpushChat." and others with
	 * "Jpush.GroupChat." or "Jpush.RoomChat.", so exact matching is needed.
	 */
	public static final String FUNCTION_JPUSHGETWEBINFO = "JpushChat.GetWebInfo";

	/*jpush 推送的功能点*/
	public static final String FUNCTION_JPUSHGETOFFLINEMESSAGES = "JpushChat.GetOfflineMessages";
	//  收到离线群消息
	public static final String FUNCTION_JPUSHGETGROUPOFFLINEMESSAGES = "Jpush.GroupChat.GetGroupOfflineMessages";

	//  收到离线房间消息
	public static final String FUNCTION_JPUSHGETROOMOFFLINEMESSAGES = "Jpush.RoomChat.GetRoomOfflineMessages";

	//是否有新的信息
	public static final String FUNCTION_JPUSHGETWEBMESSAGES = "JpushChat.GetWebMessages";

	/**
	 * Set counterpart of JpushChat.GetWebMessages above; neither has an [ACK] form.
	 */
	public static final String FUNCTION_JPUSHSETWEBMESSAGES = "JpushChat.SetWebMessages";

	//  群组详细资料
	public static final String FUNCTION_GETGROUPORROOMMANAGEDATA_ACK = "Groups.GetGroupOrRoomManageData[ACK]";

	//查询个人和群组
	public static final String FUNCTION_SEND_QUERY_PERSON = "Search.SearchUsers";
	public static final String FUNCTION_SEND_QUERY_PERSON_BACK = "Search.SearchUsers[ACK]";
	/**
	 * Group search uses an "HTTP." prefix and has no [ACK] constant, unlike the user search pair
	 * just above.
	 */
	public static final String FUNCTION_SEND_QUERY_GROUPS = "HTTP.SearchGroups";

	//添加好友
	public static final String FUNCTION_SEND_ADD_FRIEND = "Contacts.AddContact";
	public static final String FUNCTION_SEND_ADD_FRIEND_BACK = "Contacts.AddContact[ACK]";

	//添加到最近访问的联系人
	public static final String FUNCTION_ADD_RECENT_ITEM = "RecentItems.AddRecentItem";


	//查询supper object是否能下载
	public static final String FUNCTION_CANDOWNLOADSUPEROBJECT = "Server:CanDownloadSuperObject";
	/**
	 * Three separate names cover the one-to-one, group and room cases of the same download check.
	 */
	public static final String FUNCTION_CANDOWNLOADGROUPSUPEROBJECT = "Server:CanDownloadGroupSuperObject";
	public static final String FUNCTION_CANDOWNLOADROOMSUPEROBJECT = "Server:CanDownloadRoomSuperObject";

	/**
	 * Room offline messages follow the same request and [ACK] pattern as the one-to-one and group
	 * offline names.
	 */
	public static final String FUNCTION_GETROOMOFFLINEMESSAGES= "RoomChat.GetRoomOfflineMessages";
	public static final String FUNCTION_GETROOMOFFLINEMESSAGES_BACK = "RoomChat.GetRoomOfflineMessages[ACK]";

	//多点登录
	public static final String FUNCTION_USERS_ACTIVELOGINED = "Users.ActiveLogined";
	public static final String FUNCTION_USERS_ACTIVELOGINED_BACK = "Users.ActiveLogined[ACK]";

	/**
	 * Holds the same "Users.ActiveLogined[ACK]" value as FUNCTION_USERS_ACTIVELOGINED_BACK, so the
	 * two names are interchangeable and cannot both be case labels in one switch.
	 */
	public static final String FUNCTION_USERSACTIVELOGINEDBACK = "Users.ActiveLogined[ACK]";

	//  强制下线
	public static final String KEY_FORCE_QUIT = "key_force_quit";
	// 是否在线
	public static final String KEY_IS_ONLINE = "key_is_online";
	// 用户
	public static final String KEY_USER = "key_user";
	// 联系人得图片
	public static final String KEY_CONTACT_ICON_BITMAP = "key_contact_icon_bitmap";
	// 未下载的消息
	public static final String KEY_UNDOWNLOAD_MSG = "KEY_UNDOWNLOAD_MSG";
	// 期限
	public static final long TIMEINTERVAL = 1000 * 60 * 5;
	// 发送消息path
	public static final String SENDMESSAGE = "SendMessage.php";
	// 发送存在Room Message
	public static final String SENDROOMMESSAGE = "SendRoomMessage.php";
	// 发送群消息path
	public static final String SENDGROUPMESSAGE = "SendGroupMessage.php";
	// 未读
	public static  final String STATUS_UNREAD = "-1";
	// 已读
	public static final String STATUS_READED = "1";
	// 消息发送
	public static final String STATUS_SEND_ING = "0";
	// 消息发送失败
	public static final String STATUS_SEND_FAILED = "-1";
	// 消息发送成功
	public static final String STATUS_SEND_OK = "1";

	// 上线签名
	public final static String LOGINSTATUS_ONLINE = "1";
	// 离开签名
	public final static String LOGINSTATUS_LEAVE = "2";
	// 忙
	public final static String LOGINSTATUS_BUSY = "3";
	// 勿扰
	public final static String LOGINSTATUS_QUIET = "4";
	// 隐身
	public final static String LOGINSTATUS_HIDE = "5";
	// 离线
	public final static String LOGINSTATUS_OFFLINE = "0";
	// 手机在线
	public final static String LOGINSTATUS_PHONE_ONLINE = "6";

	// -----------------------------------------消息的类型
	// 1文本消息
	public static final String S_1 = "S_1";
	//2照片消息
	public static final String S_2 = "S_2";
	// 文件消息
	public static final String S_3 = "S_3";
	// 视频消息
	public static final String S_4 = "S_4";
	// 收藏消息
	public static final String S_5 = "S_5";
	// 交易过程状态转换消息
	public static final String S_6 = "S_6";
	// 博客转换消息（分享）
	public static final String S_7 = "S_7";
	// 多图文消息地址
	public static final String S_8 = "S_8";
	//广告消息
	public static final String S_9 = "S_9";
	//讨论组
    public static final String S_10 = "S_10";
	/**
	 * 10.1 创建房间
	 10.2 删除房间
	 10.3 增加房间成员
	 10.4 移除房间成员
	 10.5 解散房间
	 *
	 */
	public static final String S_10_1 = "S_10.1";

	// 个人名片
	public static final String S_11 = "S_11";

	//群组
    public static final String S_12 = "S_12";
	/**
	 12.1 获取我的群组资料列表
	 12.2 根据群id获取群头像
	 12.3群主抓取已申请的用户名单
	 12.4群主通过申请
	 12.5群主拒绝申请
	 12.6可查看
	 12.7可搜索群
	 12.8创建群
	 */
	public static  final String S_12_1 = "S_12.1";
	/**
	 * The field names use an underscore but the values use a dot, for example S_12_2 holds
	 * "S_12.2", so a string built or parsed elsewhere must use the dotted form. Each of the eight
	 * sub-types listed in the comment above has its own constant, S_12_1 through S_12_8.
	 */
	public static  final String S_12_2 = "S_12.2";
	public static  final String S_12_3 = "S_12.3";
	public static  final String S_12_4 = "S_12.4";
	public static  final String S_12_5 = "S_12.5";
	public static  final String S_12_6 = "S_12.6";
	public static  final String S_12_7 = "S_12.7";
	public static  final String S_12_8 = "S_12.8";
	// 群音频消息
	public static final String S_13 = "S_13";
	// 群视频消息
	public static final String S_14 = "S_14";
	//群名片消息
	public static final String S_15 = "S_15";
	//我的资料
    public static final String S_16 = "S_16";
	//好友变更消息
    public static final String S_17 = "S_17";
	//通用消息
    public static final String S_18 = "S_18";
	//红包消息
    public static final String S_19 = "S_19";
	/*
	 *
	 1个人红包
	 2群组红包
	 3拼手气红包
	 4红包领取消息
	 */
	public static final String S_20 = "S_20";
}
