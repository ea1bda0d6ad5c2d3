/*
 * Serializable all-String record; unset fields read null, and is_reply is a String, not a boolean.
 */
package com.torrabex.onecode.bean;

import java.io.Serializable;

public class NewsReviewListBean implements Serializable {

    public String nick_name;
    public String avatar;
    public String user_id;
    public String user_name;
    public String content;
    public String add_time;
    public String is_reply;

}
