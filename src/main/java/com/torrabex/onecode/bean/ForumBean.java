/*
 * Serializable public-field record of integer ids and counters plus string text and time fields.
 * It has no methods, so an unset int reads 0 and an unset String reads null.
 */
package com.torrabex.onecode.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or changing fields changes the computed one and old
 * serialized forms stop reading.
 */
public class ForumBean implements Serializable{
    public int Id;
    public int ParentId;
    public String Name;
    public String Description;
    public String Url;
    public String Icon;
    public int SortId;
    public String ClassList;
    public int ClassLayer;
    public int ChildCount;
    public int LeftNumber;
    public int RightNumber;
    public int TopicCount;
    public int PostCount;
    public int TodayTopicCount;
    public int LastTopicId ;
    public String LastTopicTitle;
    public int Show;
    public String CreateTime;
    public String UpdateTime;
    public String Rule;
    public String LastPostNickname;
    public String LastPostUsername;
    public int LastPostUserId;
    public String row_number;
    public int ChildCol;
    public int Layer;

}
