/*
 * Public-field record in which ids, counters and on/off-looking values are ints, so any left unset
 * read 0. Names, text, quoted content and dates are Strings that read null when unset.
 */
package com.torrabex.onecode.bean;

public class TopicInfoBean {

    public int Id;
    public int TopicId;
    public int BoardId;
    public int First;
    public String PostUsername;
    public int PostUserId;
    public String PostNickname;
    public String PostDatetime;
    public String PostUserIp;
    public String Title;
    public String Message;
    /**
     * Url, HTML, UBB, Smile, Signature and Hide are ints, not booleans; any comparison should
     * treat them as numbers.
     */
    public int Url;
    public int HTML;
    public int UBB;
    public int Smile;
    public int Signature;
    public int Hide;
    public int Grade;
    public int Audit;
    public int Ban;
    public int Invisible;
    public String QuoteMessage;
    public String QuoteNickname;
    public int QuoteUserId;
    public String QuotePostIds;
    public int UpdateUserId;
    public String UpdateUsername;
    public String UpdateNickname;
    public String UpdateTime;
    public int ViewCount;
    public int ReplayCount;
    public int Against;
    public int Support;
    public String avatar;
    /**
     * An int here, while ForumBean and PostListBean keep row_number as a String.
     */
    public int row_number;

}
