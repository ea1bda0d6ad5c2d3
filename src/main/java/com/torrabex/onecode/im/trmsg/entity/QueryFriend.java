/*
 * Carries the criteria of one friend or group search. type selects which fields apply, and fields
 * a search does not use hold "-1" rather than null.
 */
package com.torrabex.onecode.im.trmsg.entity;

import java.io.Serializable;

/**
 * 查找好友或群的查询条件；不查询的字段为 "-1"。
 */
public class QueryFriend implements Serializable {
    static final long serialVersionUID = 1L;
    /**
     * Values for type; they are compared as plain strings, so code that sets type must use these
     * constants exactly.
     */
    public static final String FRIEND_TYPE = "friend";
    public static final String GROUP_TYPE = "group";
    private String type;        // FRIEND_TYPE 或 GROUP_TYPE
    private String oaAccount;   // 按账号查找好友
    private String realName;    // 按真实姓名查找好友
    private String groupName;   // 按名称查找群
    private String groupId;     // 按ID查找群
    /**
     * Decides whether groupId or groupName is the real criterion; getGroupInfo in
     * GroupOrRoomManageData sends "1" with the name set to "-1".
     */
    private String searchtype;  // 查找群的方式："1"按ID "2"按名称

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOaAccount() {
        return oaAccount;
    }

    public void setOaAccount(String oaAccount) {
        this.oaAccount = oaAccount;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }
}
