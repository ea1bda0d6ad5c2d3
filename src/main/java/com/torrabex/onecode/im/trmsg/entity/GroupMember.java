/*
 * Holds one discussion-group member's id, display name, face file and manager flag as strings, and
 * is Serializable so instances can be written to Java object streams.
 */
package com.torrabex.onecode.im.trmsg.entity;

import java.io.Serializable;

/**
 * 讨论组中的成员
 */
public class GroupMember  implements Serializable {

    /**
     * Fixed so serialized members stay readable after compatible class changes; altering it makes
     * older serialized data fail to load.
     */
    static final long serialVersionUID = 536871008L;
	private String actualname;
	private String facefile;
	private String ismanager;
	private String memberid;
	
	
	
    public String getFacefile() {
        return facefile;
    }

    public void setFacefile(String facefile) {
        this.facefile = facefile;
    }

    public String getActualname() {
        return actualname;
    }

    public void setActualname(String actualname) {
        this.actualname = actualname;
    }

    public String getIsmanager() {
        return ismanager;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }
    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

	
	
	
}
