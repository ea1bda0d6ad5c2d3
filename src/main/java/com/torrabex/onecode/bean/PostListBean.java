/*
 * Serializable record of public String fields only. Counts, ids and dates are Strings too, so
 * callers must parse them before doing arithmetic or comparing them as numbers.
 */
package com.torrabex.onecode.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, adding, removing or retyping a field changes the computed
 * one, and older serialized instances can then no longer be read back.
 */
public class PostListBean implements Serializable {

    public String Id;
    public String FormId;
    public String TopicTypeId;
    public String BoardId;
    public String BoardName;
    public String PostUserId;
    public String PostNickname;
    public String PostUsername;
    public String PostDatetime;
    public String PostSubTable;
    public String Title;
    public String Cover;
    public String Rate;
    public String ReplayCount;
    public String TodayReplayCount;
    public String ViewCount;
    public String Digest;
    public String Top;
    public String HighLight;
    public String Audit;
    public String Ban;
    public String Close;
    public String Invisible;
    public String Praise;
    public String LastPostId;
    public String LastPostUserId;
    public String LastPostUsername;
    public String LastPostNickname;
    public String LastPostDatetime;
    public String LastModId;
    public String Address;
    public String Attachment;
    public String TagCount;
    public String row_number;
}
