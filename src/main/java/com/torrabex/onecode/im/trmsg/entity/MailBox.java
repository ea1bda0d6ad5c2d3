/*
 * Keeps a user's mailbox login name, password and refresh setting, all as strings, next to an id
 * and owning user id. update copies another box's values over this one's, leaving the id
 * untouched, and returns this for chaining.
 */
package com.torrabex.onecode.im.trmsg.entity;

public class MailBox {
    private Long id;
    private String userId;
	private String UserName;
	private String Password;
	private String Refresh;
	
	
	public String getRefresh() {
        return Refresh;
    }
    /**
     * The bare assignment reaches the field because Java names are case-sensitive: the parameter
     * refresh does not shadow the field Refresh.
     */
    public void setRefresh(String refresh) {
        Refresh = refresh;
    }
    public String getPassword() {
        return Password;
    }
    public void setPassword(String password) {
        Password = password;
    }
    public String getUserName() {
        return UserName;
    }
    public void setUserName(String UserName) {
        this.UserName = UserName;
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
    public MailBox(Long id, String userId, String UserName, String Password, String Refresh) {
        this.id = id;
        this.userId = userId;
        this.UserName = UserName;
        this.Password = Password;
        this.Refresh = Refresh;
    }
    public MailBox() {
    }  
    
    /**
     * Nulls in the source are copied too, so any field missing there is cleared here.
     */
    public MailBox update(MailBox mailBox){
        this.userId		=		mailBox.getUserId();	/**收件人ID*/
        this.UserName		=		mailBox.getUserName();	/**邮箱用户名*/
        this.Password		=		mailBox.getPassword();	/**邮箱密码*/
        this.Refresh		=		mailBox.getRefresh();	/**邮箱刷新频率*/
        return  this;
    }
}
