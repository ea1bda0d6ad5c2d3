/*
 * Holds one group or discussion room as one logged-in user sees it. It combines the group's shared
 * settings with the me_ fields, which describe that user's own membership and card. Every value
 * except id is kept as text, including counts, flags and times, so callers compare strings such as
 * "1" or parse numbers themselves. Instances are filled through the full constructor or the
 * setters. toSearchModel turns one into the entry that the contact search list shows.
 */
package com.torrabex.onecode.im.trmsg.entity;

import java.io.Serializable;

/**
 * 群和讨论组共用一张表，用 type 区分；讨论组的ID和名称也存在 groupid / groupname 中。
 */
public class GroupOrRoom implements Serializable {
    /**
     * Fixed serialization version; if it changes, instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 1L;
    private Long id;
    /**
     * toSearchModel passes this value straight through as the search entry's type, where the same
     * two values mark a group or a room.
     */
    private String type; // "group" 群 或 "room" 讨论组
    /**
     * Lookups such as queryGroup take this user ID together with groupid, since the me_ fields
     * differ for each user of the same group.
     */
    private String userId; // 所属用户ID(当前登录用户)
    /**
     * Separate from groupname; toSearchModel shows groupname, not this field.
     */
    private String name; // 名称
    private String groupid; // 群(讨论组)ID
    private String groupname; // 群(讨论组)名称
    private String introduction; // 介绍
    private String notice; // 公告
    /**
     * getGroupInfo in GroupOrRoomManageData overwrites this from the server copy, together with
     * groupname, introduction and notice.
     */
    private String joinsetting; // 加入设置："0"自由加入 "1"需要验证 "2"仅限邀请
    private String creatorid; // 创建者
    private String ownerid; // 拥有者
    private String ownerusertype; // 拥有者的用户身份
    private String createtime; // 创建时间
    /**
     * Compared as text and only "1" is documented, so any other value, null included, has to be
     * read as not a manager.
     */
    private String me_ismanager; // 当前用户是管理员吗："1"是
    /**
     * Held as text, so ordering sequence numbers needs a numeric parse; a string comparison puts
     * "10" before "9".
     */
    private String me_lastrecvmsgsid; // 当前用户最后接收到的消息序列号
    private String me_msghintsetting; // 当前用户的消息提示设置
    private String me_modifycardbymng; // 当前用户的名片资料是否允许管理员修改
    private String me_card_name; // 当前用户的显示名称
    private String me_card_sex; // 当前用户的性别
    private String me_card_number; // 当前用户的职务/工号
    private String me_card_email; // 当前用户的电子邮箱
    private String me_card_remark; // 当前用户的备注说明
    private String me_jointime; // 当前用户加入的时间
    /**
     * Both counts are text copies of server values and are not recomputed here when members join
     * or leave.
     */
    private String membercount; // 成员个数
    private String managercount; // 管理员个数

    /**
     * Empty instance for code that fills fields through the setters; every field starts null.
     */
    public GroupOrRoom() {
    }

    /**
     * Arguments follow the field order exactly; since all but id are String, swapping two of them
     * compiles without error and stores values in the wrong fields.
     */
    public GroupOrRoom(Long id, String type, String userId, String name, String groupid, String groupname,
            String introduction, String notice, String joinsetting, String creatorid, String ownerid,
            String ownerusertype, String createtime, String me_ismanager, String me_lastrecvmsgsid,
            String me_msghintsetting, String me_modifycardbymng, String me_card_name, String me_card_sex,
            String me_card_number, String me_card_email, String me_card_remark, String me_jointime, String membercount,
            String managercount) {
        this.id = id;
        this.type = type;
        this.userId = userId;
        this.name = name;
        this.groupid = groupid;
        this.groupname = groupname;
        this.introduction = introduction;
        this.notice = notice;
        this.joinsetting = joinsetting;
        this.creatorid = creatorid;
        this.ownerid = ownerid;
        this.ownerusertype = ownerusertype;
        this.createtime = createtime;
        this.me_ismanager = me_ismanager;
        this.me_lastrecvmsgsid = me_lastrecvmsgsid;
        this.me_msghintsetting = me_msghintsetting;
        this.me_modifycardbymng = me_modifycardbymng;
        this.me_card_name = me_card_name;
        this.me_card_sex = me_card_sex;
        this.me_card_number = me_card_number;
        this.me_card_email = me_card_email;
        this.me_card_remark = me_card_remark;
        this.me_jointime = me_jointime;
        this.membercount = membercount;
        this.managercount = managercount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getJoinsetting() {
        return joinsetting;
    }

    public void setJoinsetting(String joinsetting) {
        this.joinsetting = joinsetting;
    }

    public String getCreatorid() {
        return creatorid;
    }

    public void setCreatorid(String creatorid) {
        this.creatorid = creatorid;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getOwnerusertype() {
        return ownerusertype;
    }

    public void setOwnerusertype(String ownerusertype) {
        this.ownerusertype = ownerusertype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMe_ismanager() {
        return me_ismanager;
    }

    public void setMe_ismanager(String me_ismanager) {
        this.me_ismanager = me_ismanager;
    }

    public String getMe_lastrecvmsgsid() {
        return me_lastrecvmsgsid;
    }

    public void setMe_lastrecvmsgsid(String me_lastrecvmsgsid) {
        this.me_lastrecvmsgsid = me_lastrecvmsgsid;
    }

    public String getMe_msghintsetting() {
        return me_msghintsetting;
    }

    public void setMe_msghintsetting(String me_msghintsetting) {
        this.me_msghintsetting = me_msghintsetting;
    }

    public String getMe_modifycardbymng() {
        return me_modifycardbymng;
    }

    public void setMe_modifycardbymng(String me_modifycardbymng) {
        this.me_modifycardbymng = me_modifycardbymng;
    }

    public String getMe_card_name() {
        return me_card_name;
    }

    public void setMe_card_name(String me_card_name) {
        this.me_card_name = me_card_name;
    }

    public String getMe_card_sex() {
        return me_card_sex;
    }

    public void setMe_card_sex(String me_card_sex) {
        this.me_card_sex = me_card_sex;
    }

    public String getMe_card_number() {
        return me_card_number;
    }

    public void setMe_card_number(String me_card_number) {
        this.me_card_number = me_card_number;
    }

    public String getMe_card_email() {
        return me_card_email;
    }

    public void setMe_card_email(String me_card_email) {
        this.me_card_email = me_card_email;
    }

    public String getMe_card_remark() {
        return me_card_remark;
    }

    public void setMe_card_remark(String me_card_remark) {
        this.me_card_remark = me_card_remark;
    }

    public String getMe_jointime() {
        return me_jointime;
    }

    public void setMe_jointime(String me_jointime) {
        this.me_jointime = me_jointime;
    }

    /**
     * Returns the stored text as is; null means the count was never set, not zero.
     */
    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getManagercount() {
        return managercount;
    }

    public void setManagercount(String managercount) {
        this.managercount = managercount;
    }

    /**
     * 搜索列表用的群(讨论组)数据
     */
    public SearchModel toSearchModel() {
        // Uses groupid and groupname, not id or name. Department and face file are null and onLine
        // is false because those slots only apply to contacts. A new object is built on each call,
        // so changing it does not touch this group; e.g. type "room", groupid "R1" and groupname
        // "Team" give SearchModel("room", "R1", "Team", null, null, false).
        return new SearchModel(type, groupid, groupname, null, null, false);
    }
}
