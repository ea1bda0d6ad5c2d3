/*
 * Public-field record of eight Strings; even topicCount is a String rather than a number.
 */
package com.torrabex.onecode.bean;

public class UserCenterBean {

    public String id;
    public String nickname;
    public String phone;
    public String account;
    public String avatar;
    public String registerTime;
    public String sex;
    public String topicCount;

}
