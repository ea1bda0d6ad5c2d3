/*
 * Flat holder for one person in the organisation tree: department, phone numbers and their short
 * forms, login status, profile fields and ids, all as public strings without accessors. Since
 * fields are used directly, renaming one breaks every reference to it, and nothing here checks
 * values such as sex, status or modify time.
 */
package com.torrabex.onecode.im.trmsg.entity;

/**
 * 组织架构实体对象
 */

public class OrgainChildBean {
    public String departuser_actualname;
    public String departuser_clienttype;
    public String departuser_departid;
    public String departuser_departname;
    public String departuser_facefile;
    public String departuser_loginstatus;
    public String departuser_mobile;
    public String departuser_mobile2;
    public String departuser_mobile2_short;
    public String departuser_mobile_short;
    public String departuser_modifytime;
    public String departuser_nickname;
    public String departuser_photofile;
    public String departuser_sex;
    public String departuser_signature;
    public String departuser_telephone;
    public String departuser_telephone2;
    public String departuser_telephone2_short;
    public String departuser_telephone_short;
    public String departuser_userid;
    public String departuser_username;
    public String departuser_userposition;
    public String departuser_usertype;
}
