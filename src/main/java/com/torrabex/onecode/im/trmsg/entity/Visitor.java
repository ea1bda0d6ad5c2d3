/*
 * Plain data record for one web visitor, with public mutable fields that are all strings except
 * id; it is filled either field by field after the empty constructor or all at once through the
 * full one.
 */
package com.torrabex.onecode.im.trmsg.entity;

/**
 * 网页访客：每个用户只保存一个访客(最近一次推送来的访客)，sid 为已读到的消息序列号。
 */
public class Visitor {
    public Long id;
    public String userids;      // 所属用户ID(当前登录用户)
    public String visitorid;    // 访客ID
    public String visitorcode;  // 访客编号
    public String clientos;     // 访客操作系统
    public String webbrowser;   // 访客浏览器
    public String createtime;   // 创建时间
    public String sid;          // 已读到的消息序列号
    public String sender;       // 最后一条消息的发送者
    public String content;      // 最后一条消息内容
    public String sendtime;     // 最后一条消息的发送时间

    public Visitor() {
    }

    /**
     * The arguments are assigned in the order the fields are declared. Swapped string arguments
     * still compile but end up in the wrong field.
     */
    public Visitor(Long id, String userids, String visitorid, String visitorcode, String clientos, String webbrowser,
            String createtime, String sid, String sender, String content, String sendtime) {
        this.id = id;
        this.userids = userids;
        this.visitorid = visitorid;
        this.visitorcode = visitorcode;
        this.clientos = clientos;
        this.webbrowser = webbrowser;
        this.createtime = createtime;
        this.sid = sid;
        this.sender = sender;
        this.content = content;
        this.sendtime = sendtime;
    }
}
