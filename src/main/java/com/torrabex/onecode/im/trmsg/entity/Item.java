package com.torrabex.onecode.im.trmsg.entity;

/**
 * One row of the conversation list. itemtype holds one of the TYPE_ codes and itemvalue identifies
 * the conversation within that kind; together they form the row's identity in equals.
 */
public class Item {
    //值为1 表示 1个联系人的会话 ，  群聊  ,   讨论组, 系统通知, 访客
    public static final String TYPE_CONTACT = "1";
    public static final String TYPE_GROUP = "2";
    public static final String TYPE_ROOM = "3";
    public static final String TYPE_NOTIFICATION = "4";
    public static final String TYPE_VISITOR= "5";
    private Long id;
    private String Name;
    private String sid;
    private String userid;
    private String itemtype;
    private String itemvalue;
    private String createtime;							//最后一次聊天记录的时间(整数值)
    private int unreadCount;							//未读消息,保存的时候最新的总数了
    private String actualname;                          //示例:测试4(2),测试2(7)
    private String content;                             //最后一条聊天内容
    private String isAt;                                //值为0，1   0 不需要显示特殊符号    1需要显示特殊符号
    public String getIsAt() {
        return isAt;
    }

    public void setIsAt(String isAt) {
        this.isAt = isAt;
    }

    public Item(Long id, String Name, String sid, String userid, String itemtype, String itemvalue, String createtime, int unreadCount, String actualname, String content, String isAt) {
        this.id = id;
        this.Name = Name;
        this.sid = sid;
        this.userid = userid;
        this.itemtype = itemtype;
        this.itemvalue = itemvalue;
        this.createtime = createtime;
        this.unreadCount = unreadCount;
        this.actualname = actualname;
        this.content = content;
        this.isAt = isAt;
    }

    public Item() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getItemvalue() {
        return itemvalue;
    }

    public void setItemvalue(String itemvalue) {
        this.itemvalue = itemvalue;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Merges a newer event into this row: time and content are replaced, but the unread count is
     * added, e.g. 3 unread plus an incoming 2 gives 5. Name, sid, userid, type and value are kept.
     */
    public Item update(Item item){
        this.createtime		=		item.getCreatetime();	/**会内最后一条时间(整数值)*/
        this.unreadCount    +=      item.getUnreadCount() ;
        this.content = item.getContent();
        // A null or empty name in the update keeps the current one, so an update without a name
        // cannot blank the label.
        if (item.getActualname()!=null && !"".equals(item.getActualname()))
            this.actualname = item.getActualname();
        return this;
    }
    /**
     * Same merge as update, but actualname is never touched.
     */
    public Item updateSystemItem(Item item){
        this.createtime		=		item.getCreatetime();	/**会内最后一条时间(整数值)*/
        this.unreadCount    +=      item.getUnreadCount() ;
        this.content = item.getContent();
        return this;
    }

    /**
     * itemtype must be non-null; these checks call equals on it directly.
     */
    public boolean isContact(){
        return getItemtype().equals(TYPE_CONTACT);
    }
    public boolean isRoom(){
        return getItemtype().equals(TYPE_ROOM);
    }
    public boolean isVisitor(){
        return getItemtype().equals(TYPE_VISITOR);
    }
    public boolean isGroup(){
        return getItemtype().equals(TYPE_GROUP);
    }
    public boolean isSystomNotication(){return getItemtype().equals(TYPE_NOTIFICATION);}

    public String getActualname() {
        return actualname;
    }

    public void setActualname(String actualname) {
        this.actualname = actualname;
    }
    /**
     * Equal when type and value match, regardless of time, content or unread count. The argument's
     * itemtype and itemvalue must be non-null; a null argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Item){
            Item item = (Item)obj;
            if (item.getItemtype().equals(this.itemtype) && item.getItemvalue().equals(this.itemvalue)){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }
}
