package com.torrabex.onecode.bean;

/**
 * The login server's user: the id (the phone number, also the IM user id), the access token
 * and what Constants.setUserInfo keeps.
 */
public class LoginBean {

    public String userId;
    public String token;
    public String email;
    public String sex;

}
