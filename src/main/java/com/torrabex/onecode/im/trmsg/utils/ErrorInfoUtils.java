/*
 * Maps a server error code string to a Chinese message for the user. Null and every unlisted code
 * get the same generic failure text.
 */
package com.torrabex.onecode.im.trmsg.utils;

import com.torrabex.onecode.im.trmsg.eventbus.EventTag;

/**
 * 错误码(见 EventTag)对应的提示文字
 */
public class ErrorInfoUtils {

    public static String errInfo(String code) {
        // A switch on a null String throws NullPointerException, so null is handled before the
        // switch.
        if (code == null) {
            return "操作失败，请稍后再试";
        }
        // Case labels must be compile-time String constants, so the EventTag codes have to stay
        // static final literals. Two codes with the same value would not compile.
        switch (code) {
            case EventTag.ERRORCODE_OK:
                return "操作成功";
            case EventTag.ERRORCODE_PARSE_ERROR:
                return "数据解析错误";
            case EventTag.ERRORCODE_UNKNOWN:
                return "未知错误";
            case EventTag.ERRORCODE_UNKNOWNVERSION:
                return "不支持的协议版本";
            case EventTag.ERRORCODE_INVALIDPARAMS:
                return "参数非法";
            case EventTag.ERRORCODE_EXISTS:
                return "数据已存在";
            case EventTag.ERRORCODE_NOTEXISTS:
                return "数据不存在";
            case EventTag.ERRORCODE_TIMEOUT:
                return "请求超时";
            case EventTag.ERRORCODE_LOGINED:
                return "重复登录";
            case EventTag.ERRORCODE_NOTLOGINED:
                return "未登录";
            case EventTag.ERRORCODE_NOACCOUNT:
                return "账号不存在";
            case EventTag.ERRORCODE_PWDERROR:
                return "账号或密码不正确";
            case EventTag.ERRORCODE_USERLOCK:
                return "用户已被锁定";
            case EventTag.ERRORCODE_TOKENERR:
                return "TOKEN错误";
            case EventTag.ERRORCODE_OVERSTEP:
                return "超出上限，暂时禁止该次请求";
            case EventTag.ERRORCODE_NOPERMISSION:
                return "没有权限";
            case EventTag.ERRORCODE_NOADDFRIENDRESULT:
                return "没有找到该用户";
            case EventTag.ERRORCODE_NOADDGROUPRESULT:
                return "没有找到该群";
            default:
                return "操作失败，请稍后再试";
        }
    }
}
