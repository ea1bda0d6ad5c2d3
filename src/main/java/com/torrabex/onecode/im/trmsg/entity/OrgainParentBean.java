/*
 * Holds one department node, its parent's id and user counts, as strings.
 */
package com.torrabex.onecode.im.trmsg.entity;

public class OrgainParentBean {
    public String childusercount;
    public String departid;
    public String departname;
    public String onlinecount;
    public String parentdepartid;
}
