/*
 * Describes one contact group of a user: an id, the owning user, the group's own id and name, four
 * tri-state flag strings and the contacts it holds. The full constructor fills everything but the
 * contact list, which stays null until setContacts is called. update copies another group's values
 * into this one and returns this, so callers can chain it.
 */
package com.torrabex.onecode.im.trmsg.entity;

import java.util.List;

public class Contactgroup  {
    /**
     * Not copied by update, so this instance keeps its own id when its other values are replaced.
     */
    private Long id;
    private String userId;
    /**
     * 分组id
     */
    private String contactgroupid;
    /**
     * 分组名
     */
    private String contactgroupname;
    private String hidewhenonline;
    private String onlinewhenhide;
    private String remindmewhenlogin;
    private String nomessage;
    /**
     * Not set by either constructor or by update; a group built with the full constructor returns
     * null here until setContacts runs, and the list is kept as the same reference that was passed
     * in.
     */
    private List<Contact> contacts;

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public String getNomessage() {
        return nomessage;
    }

    public void setNomessage(String nomessage) {
        this.nomessage = nomessage;
    }

    public String getRemindmewhenlogin() {
        return remindmewhenlogin;
    }

    public void setRemindmewhenlogin(String remindmewhenlogin) {
        this.remindmewhenlogin = remindmewhenlogin;
    }

    public String getOnlinewhenhide() {
        return onlinewhenhide;
    }

    public void setOnlinewhenhide(String onlinewhenhide) {
        this.onlinewhenhide = onlinewhenhide;
    }

    public String getHidewhenonline() {
        return hidewhenonline;
    }

    public void setHidewhenonline(String hidewhenonline) {
        this.hidewhenonline = hidewhenonline;
    }

    public String getContactgroupname() {
        return contactgroupname;
    }

    public void setContactgroupname(String contactgroupname) {
        this.contactgroupname = contactgroupname;
    }

    public String getContactgroupid() {
        return contactgroupid;
    }

    public void setContactgroupid(String contactgroupid) {
        this.contactgroupid = contactgroupid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Field order here must match the argument order; all four flag parameters are strings, so
     * swapping two of them compiles without error.
     */
    public Contactgroup(Long id, String userId, String contactgroupid, String contactgroupname, String hidewhenonline, String onlinewhenhide, String remindmewhenlogin, String nomessage) {
        this.id = id;
        this.userId = userId;
        this.contactgroupid = contactgroupid;
        this.contactgroupname = contactgroupname;
        this.hidewhenonline = hidewhenonline;
        this.onlinewhenhide = onlinewhenhide;
        this.remindmewhenlogin = remindmewhenlogin;
        this.nomessage = nomessage;
    }

    public Contactgroup() {
    }

    /**
     * Overwrites every field except id and contacts with the other group's values, including
     * nulls, so it replaces rather than merges; a null argument throws NullPointerException at the
     * first getter call.
     */
    public Contactgroup update(Contactgroup contactgroup){
        this.userId		= 	contactgroup.getUserId();	/**接收用户id*/
        this.contactgroupid		= 	contactgroup.getContactgroupid();	/**分组id*/
        this.contactgroupname		= 	contactgroup.getContactgroupname();	/**分组名*/
        this.hidewhenonline		= 	contactgroup.getHidewhenonline();	/**分组超级隐身标记。1表示在线时不显示该组。0表示不操作。 -1表示有在线时该组也能显示 */
        this.onlinewhenhide		= 	contactgroup.getOnlinewhenhide();	/**分组超级隐身标记。1表示隐身时该组也能显示。0表示不操作。 -1表示隐身时该组不能显示*/
        this.remindmewhenlogin		= 	contactgroup.getRemindmewhenlogin();	/**分组上下线事件。1表示该组的好友上下线会收到提醒。0表示不操作。-1表示该组的好友上下线不会收到提醒*/
        this.nomessage		= 	contactgroup.getNomessage();	/**分组消息接收标志。1表示屏蔽该组对所有消息。0表示不操作。-1表示不屏蔽该组消息*/
        return  this;


    }

}
