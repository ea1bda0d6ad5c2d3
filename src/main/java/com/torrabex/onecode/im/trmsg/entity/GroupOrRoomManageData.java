/*
 * Represents one system notice for the logged-in user: either a group or room management event
 * named by its Server: command, or a system message with title, category and link. It turns the
 * notice into the text, icon and session-list entry the app shows. insert stores the notice and
 * then the notification entry of the session list. updateUI only posts EventBus events and raises
 * the global unread total, so storing and showing are separate calls. The getNotification methods
 * choose their text by commandname, and getGroupInfo refreshes a stored group from a server
 * search.
 */
package com.torrabex.onecode.im.trmsg.entity;

import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.R;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.listlogic.ParseQueryGroupACKXml;
import com.torrabex.onecode.im.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.onecode.im.trmsg.utils.retrofit.ResultSubscriber;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 系统通知：群(讨论组)管理消息(commandname 为 "Server:..." 命令)和系统消息(commandname 为
 * "function_sys_message"，带 title / category / link)。所有通知共用会话列表中的一个系统通知项(类型 "4")。
 */
public class GroupOrRoomManageData implements Serializable {
    /**
     * Fixed serialization version; if it changes, instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    static final long serialVersionUID = 1L;
    /**
     * Command name of system messages; for it, getNotificationTitle uses title instead of a group
     * or member name.
     */
    private static final String COMMAND_SYS_MESSAGE = "function_sys_message";
    private Long id;
    private String userid; // 所属用户ID(当前登录用户)
    private String commandname; // 命令名称
    private String grouporroomid; // 群(讨论组)ID
    private String grouporroomname; // 群(讨论组)名称
    private String memberid; // 成员ID
    private String membername; // 成员名称
    private String content; // 内容
    private String isHandled; // 处理状态："0"未处理 "1"已同意 "2"已拒绝
    private String sendtime; // 时间(Delphi时间)
    private String title; // 系统消息标题
    private String category; // 系统消息类别
    private String link; // 系统消息链接

    public GroupOrRoomManageData() {
    }

    /**
     * Arguments follow field order; since all but id are String, a swapped pair compiles and
     * silently fills the wrong fields.
     */
    public GroupOrRoomManageData(Long id, String userid, String commandname, String grouporroomid,
            String grouporroomname, String memberid, String membername, String content, String isHandled,
            String sendtime, String title, String category, String link) {
        this.id = id;
        this.userid = userid;
        this.commandname = commandname;
        this.grouporroomid = grouporroomid;
        this.grouporroomname = grouporroomname;
        this.memberid = memberid;
        this.membername = membername;
        this.content = content;
        this.isHandled = isHandled;
        this.sendtime = sendtime;
        this.title = title;
        this.category = category;
        this.link = link;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCommandname() {
        return commandname;
    }

    public void setCommandname(String commandname) {
        this.commandname = commandname;
    }

    public String getGrouporroomid() {
        return grouporroomid;
    }

    public void setGrouporroomid(String grouporroomid) {
        this.grouporroomid = grouporroomid;
    }

    public String getGrouporroomname() {
        return grouporroomname;
    }

    public void setGrouporroomname(String grouporroomname) {
        this.grouporroomname = grouporroomname;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsHandled() {
        return isHandled;
    }

    public void setIsHandled(String isHandled) {
        this.isHandled = isHandled;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    // 保存通知，并更新会话列表中的系统通知项(未读数累加)
    public void insert() {
        // Stores the notice itself first, then builds a new notification entry from it with an
        // unread count of 1.
        DBManager dbManager = DBManager.getInstance(MyApplication.getInstance());
        dbManager.insertOrUpdateSystemData(this);
        Item item = toItem();
        // The lookup uses the user ID and the notification type constant, so every notice of this
        // user feeds the same session-list entry.
        Item existItem = dbManager.queryItem(userid, Item.TYPE_NOTIFICATION);
        // When an entry already exists, its updateSystemItem merges the new entry into it and the
        // result is what gets stored; otherwise the new entry with count 1 is stored.
        if (existItem != null) {
            item = existItem.updateSystemItem(item);
        }
        dbManager.insertOrUpdateSystemItem(item);
    }

    // 更新UI
    public void updateUI() {
        // Posts this notice under tag_receivedsystemnotification, then raises the global unread
        // total by exactly one per call, so calling it twice for the same notice counts it twice.
        EventBus.getDefault().post(new EventModel("tag_receivedsystemnotification", "0", this));
        MyApplication.setTotalUnreadNumber(MyApplication.getTotalUnreadNumber() + 1);
        // Posted after the total is raised, so a handler that reads MyApplication's total for this
        // event sees the new value.
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
    }

    // 会话列表中的系统通知项：每个用户只有一项
    public Item toItem() {
        // Item type and item value are both the notification constant, the same constant that
        // insert passes to queryItem.
        Item item = new Item();
        item.setUserid(userid);
        item.setItemtype(Item.TYPE_NOTIFICATION);
        item.setItemvalue(Item.TYPE_NOTIFICATION);
        item.setName("系统通知");
        item.setActualname("系统通知");
        // The preview joins title and content with a full-width colon; e.g. an AddRoomMember
        // notice for room "Sales" gives "Sales：你已加入该讨论组". Through string concatenation, a null
        // part appears as the text null.
        item.setContent(getNotificationTitle() + "：" + getNotificationContent());
        // sendtime is passed through unchanged, in its stored format.
        item.setCreatetime(sendtime);
        // A count of 1 stands for this single notice; insert hands the entry to an existing
        // entry's updateSystemItem rather than always storing it alone.
        item.setUnreadCount(1);
        return item;
    }

    // 群资料已修改：从服务器重新查询该群，更新本地群资料
    public void getGroupInfo(final String groupId) {
        // Builds a search for exactly one group: searchtype "1" searches by ID as QueryFriend
        // documents, "-1" leaves the name criterion unused, and page size and index 1 ask for the
        // first single result.
        Map<String, String> maps = new HashMap<>();
        maps.put("userids", userid);
        maps.put("searchtype", "1");
        maps.put("groupid", groupId);
        maps.put("groupname", "-1");
        maps.put("pagesize", "1");
        maps.put("pageindex", "1");
        // The request runs asynchronously, and the start, error and completion callbacks do
        // nothing, so a failed request changes nothing locally.
        HTTPHelper.getInstance(MyApplication.getInstance()).searchGroups(maps, "HTTP.SearchGroups", new ResultSubscriber.OnResultListener() {
            @Override
            public void onStart(String requestType) {

            }

            @Override
            public void onError(String requestType) {

            }

            @Override
            public void onCompleted(String requestType) {

            }

            @Override
            public void onNext(String result, String requestType) {
                // A null parse result ends handling with no change; an empty list has the same
                // effect by skipping the loop.
                List<GroupOrRoom> list = new ParseQueryGroupACKXml().parseXml(result);
                if (list == null) {
                    return;
                }
                DBManager dbManager = DBManager.getInstance(MyApplication.getInstance());
                for (GroupOrRoom data : list) {
                    // groupId is final so this callback can read it. It must not be null, because
                    // equals is called on it. Results for other groups are skipped.
                    if (!groupId.equals(data.getGroupid())) {
                        continue;
                    }
                    // Reads the local copy under the current userid field, whose value is read
                    // when the callback runs. If the group is not stored locally, nothing is
                    // inserted.
                    GroupOrRoom group = dbManager.queryGroup(userid, groupId);
                    if (group != null) {
                        // Only name, introduction, notice and join setting come from the server;
                        // the me_ fields and counts of the local row stay as they were.
                        group.setGroupname(data.getGroupname());
                        group.setIntroduction(data.getIntroduction());
                        group.setNotice(data.getNotice());
                        group.setJoinsetting(data.getJoinsetting());
                        dbManager.updateGroup(group);
                    }
                }
            }
        });
    }

    // 通知列表的标题
    public String getNotificationTitle() {
        // System messages show their own title and join requests show the applicant's member name.
        // Every other command, unknown or null ones included, shows the group or room name.
        if (COMMAND_SYS_MESSAGE.equals(commandname)) {
            return title;
        }
        if ("Server:ReceivedJoinGroupRequest".equals(commandname)) {
            return membername;
        }
        return grouporroomname;
    }

    // 通知列表的内容
    public String getNotificationContent() {
        // Checked first because a switch on a null String throws NullPointerException.
        if (commandname == null) {
            return content;
        }
        switch (commandname) {
            case "Server:ReceivedJoinGroupRequest":
                return "申请加入群 " + grouporroomname;
            case "Server:ReceivedJoinGroupResponse":
                // Uses the server's text when it is present and non-empty, else a fixed default;
                // e.g. content "" gives the default.
                return content != null && !content.isEmpty() ? content : "你的加群申请已处理";
            case "Server:AddGroupMember":
                return "你已加入该群";
            case "Server:AddRoomMember":
                return "你已加入该讨论组";
            case "Server:SetGroupManager":
                return "你的群管理员身份已变更";
            case "Server:ChangeGroupOwner":
                return "你已成为该群群主";
            case "Server:RemoveGroupMember":
                return "你已被移出该群";
            case "Server:RemoveRoomMember":
                return "你已被移出该讨论组";
            case "Server:RemoveGroup":
                return "该群已解散";
            case "Server:RemoveRoom":
                return "该讨论组已解散";
            // System messages and any unlisted command show their content unchanged.
            default:
                return content;
        }
    }

    // 通知列表的附加信息：加群申请的附言，没有时返回 null
    public String getNotificationAdditional() {
        // Only join requests with non-empty content get an extra line; e.g. content "hi" gives
        // "附言：hi". Empty content gives null, which callers must handle.
        if ("Server:ReceivedJoinGroupRequest".equals(commandname) && content != null && !content.isEmpty()) {
            return "附言：" + content;
        }
        return null;
    }

    // 通知列表的头像：加群申请显示申请人头像，其他显示应用图标
    public int getNotificationDrawableId() {
        // Returns image resource IDs: the default head for join requests, and the launcher icon
        // for all other commands, including a null commandname.
        if ("Server:ReceivedJoinGroupRequest".equals(commandname)) {
            return R.drawable.ic_head_default;
        }
        return R.mipmap.ic_launcher;
    }
}
