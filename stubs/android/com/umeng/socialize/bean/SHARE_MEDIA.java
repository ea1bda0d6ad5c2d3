/*
 * Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: the share
 * platforms this app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
