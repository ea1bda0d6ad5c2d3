/*
 * Collects shared string constants: error codes, where "0" means success and the others name kinds
 * of failure, and tags that name events. Since every value is a String, callers must compare with
 * equals rather than ==, and matching is case-sensitive. Each constant's value is distinct, so a
 * code or tag identifies exactly one case; keep it that way when adding entries.
 */
package com.torrabex.onecode.im.trmsg.eventbus;

/**
 * Error codes run from "-1" to "16" and are held as text, so an int code must be converted, for
 * example 12 to "12", before it can equal ERRORCODE_TOKENERR.
 */
public class EventTag {
    //全局错误码: 操作成功
    public static final String ERRORCODE_OK = "0";
    //全局错误码: 未知错误
    public static final String ERRORCODE_UNKNOWN = "1";
    //全局错误码: 解析错误
    public static final String ERRORCODE_PARSE_ERROR = "-1";
    //全局错误码: 不支持的协议版本
    public static final String ERRORCODE_UNKNOWNVERSION = "2";
    //全局错误码: 参数非法
    public static final String ERRORCODE_INVALIDPARAMS = "3";
    //全局错误码: 数据已存在
    public static final String ERRORCODE_EXISTS = "4";
    //全局错误码: 数据不存在
    public static final String ERRORCODE_NOTEXISTS = "5";
    //全局错误码: 超时
    public static final String ERRORCODE_TIMEOUT = "6";
    //全局错误码: 重复登录
    public static final String ERRORCODE_LOGINED = "7";
    //全局错误码: 状态值为未登录
    public static final String ERRORCODE_NOTLOGINED = "8";
    //全局错误码: 数据不存在，在进行数据创建，认证帐号或密码时存在帐号不存在
    //其中上传头像的时候如果uid，token不对，就会返回这个错误值
    public static final String ERRORCODE_NOACCOUNT = "9";
    //全局错误码: 帐号或密码不正确
    public static final String ERRORCODE_PWDERROR = "10";
    //全局错误码:用户锁定
    public static final String ERRORCODE_USERLOCK = "11";
    //全局错误码:TOKEN错误
    public static final String ERRORCODE_TOKENERR = "12";
    //全局错误码:超出上限，暂时禁止该次请求
    public static final String ERRORCODE_OVERSTEP = "13";
    //全局错误码:没有权限
    public static final String ERRORCODE_NOPERMISSION = "14";
    //全局错误码:服务器对申请添加好友行为无返回值
    public static final String ERRORCODE_NOADDFRIENDRESULT = "15";
    //全局错误码:服务器对申请添加群组行为无返回值
    public static final String ERRORCODE_NOADDGROUPRESULT = "16";

    //EventBus的tag
    public static final String TAG_GETOFFLINEMESSAGES = "tag_getofflinemessages";
    /**
     * The value ends in _back although the name does not, so listeners must match this constant
     * rather than a string built from the name.
     */
    public static final String TAG_GETGROUPOFFLINEMESSAGES = "tag_getgroupofflinemessages_back";
    /**
     * Only the group offline tag carries _back, so one offline tag cannot be derived from another
     * by swapping the middle word.
     */
    public static final String TAG_GETROOMOFFLINEMESSAGES = "tag_getroomofflinemessages";

    public static final String TAG_RECEIVEDMESSAGE = "tag_receivedmessage";
    public static final String TAG_RECEIVEDGROUPMESSAGE = "tag_receivedgroupmessage";
    public static final String TAG_RECEIVEDROOMMESSAGE = "tag_receivedroommessage";
    public static final String TAG_RECEIVEDSYSTEMNOTIFICATION = "tag_receivedsystemnotification";



    public static final String TAG_CHANGELOGINSTATUS = "tag_changeloginstatus";

    public static final String TAG_SENDWRITINGSTATUS = "tag_sendwritingstatus";

    //下载的tag
    public static final String TAG_DOWNLOAD = "tag_download";

    //服务器下发的公众号列表发生了变化,这时候需要重新向服务器请求数据
    public static final String TAG_UPDATECONTACTLIST = "tag_updatecontactlist";

    //向服务器请求的好友信息
    public static final String TAG_QUERYFRIENDBACK = "tag_queryfriendback";

    //更新总的未读消息数
    public static final String TAG_SHOWTOTALUNREADINFO = "tag_showtotalunreadinfo";

    //查询群组会议，请求回来的数据
    public static final String TAG_QUERYGROUPBACK = "tag_querygroupback";
    public static final String TAG_SENDMESSAGE = "tag_sendmessage";
    public static final String TAG_SENDGROUPMESSAGE = "tag_sendgroupmessage";
    public static final String TAG_SENDROOMMESSAGE = "tag_sendroommessage";
    //在查询会议信息后，创建聊天
    public static final String TAG_CREATE_GROUP = "tag_create_group";
    public static final String TAG_CREATE_ROOM = "tag_create_room";
    //修改分组成员
    public static final String TAG_MODIFY_GROUP = "tag_modify_group";
    //用户退出登录
    public static final String TAG_LOGOUT = "tag_logout";
    //正常登录成功
    public static final String TAG_ACTIVELOGINED = "tag_activelogined";
    //强制离线
    public static final String TAG_FORCEOFFLINE = "tag_forceoffline";
    //其他用户更改上线(还收不到具体是哪些上线了)
    public static final String TAG_OTHERUSERLOGIN = "tag_otheruserlogin";
    //其他用户更改状态为离线
    public static final String TAG_OTHERUSERLOGOUT = "tag_otheruserlogout";
    //添加好友的回执
    public static final String TAG_ADDFRIENDBACK = "tag_addfriendback";
    //点击小灯泡刷新离线消息
    public static final String TAG_LOGIN_HINT = "tag_login_hint";
    //监听登录服务器成功后刷新通知
    public static final String TAG_LOGIN_CHANGE = "tag_login_change";
    //首页刷新
    public static final String TAG_INFO_REFRESH = "tag_info_refresh";
    /**
     * Unlike most tags its value is upper case, and tags match case-sensitively, so
     * "tag_close_refresh" would not equal it.
     */
    public static final String TAG_CLOSE_REFRESH = "TAG_CLOSE_REFRESH";
    //接收网页端消息
    public static final String TAG_RECEIVEDWEBMESSAGE = "tag_receivedwebmessage";
    //5801的返回,这时候需要重连,连接5802
    public static final String TAG_DISCONNECT_5801 = "tag_disconnect_5801";
    //5802的返回,这时候需要重连,连接5801
    public static final String TAG_DISCONNECT_5802 = "tag_disconnect_5802";
    /**
     * Also upper case, same as its name, so a value built from the usual lower-case tag pattern
     * would miss it.
     */
    public static final String TAG_DOWN_FACE = "TAG_DOWN_FACE";
    //发送消息的时候返回参数为0
    public static final String TAG_SENDOK = "tag_sendOK";
    //发送消息的时候返回参数不为0
    public static final String TAG_SENDERROR = "tag_sendError";
}
