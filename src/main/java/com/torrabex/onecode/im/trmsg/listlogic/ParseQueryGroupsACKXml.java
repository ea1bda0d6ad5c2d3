/*
 * Parses a group query reply into GroupOrRoom entries and reports the outcome on the EventBus
 * under the tag "tag_querygroupback", as well as returning the list. The parsing path matches the
 * group-search parser. First attributes named "Name" build the list and its items, and the other
 * first attributes fill the current item or capture the error code and maximum page index. After
 * the document ends, exactly one event is posted. It carries "0" with the page index when a list
 * was found, "16" when the reply succeeded but had no "groups" marker, the server error code on
 * failure, or "-1" when an exception was thrown.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 查询群（群类型）应答
 * </pre>
 */
public class ParseQueryGroupsACKXml {
    private StringReader reader;
    /**
     * Stays null until a "groups" marker is seen; that null state picks the "16" event below.
     */
    private List<GroupOrRoom> mDatas;// 群
    private GroupOrRoom data;// 群
    private String errorCode;
    private String userId;
    /**
     * Kept only so it can be sent with the success event, where subscribers receive it as the
     * event's third argument.
     */
    private String maxpageindex;
    public ParseQueryGroupsACKXml(){
        // Captured once at construction; every parsed entry gets this id, or "" when none is
        // stored.
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }
    /**
     * 解析xml入口函数
     *
     * @param xml 包体
     */
    @SuppressWarnings("unused")
    public List<GroupOrRoom> parseXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser(); // 创建解析对象
            reader = new StringReader(xml);
            parser.setInput(reader); // 设置数据源
            int eventType = parser.getEventType(); // 得到事件类型
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only the first attribute of a tag is read; tags that have none carry
                        // nothing this parser uses.
                        if (parser.getAttributeCount() > 0) {
                            String nodename = parser.getAttributeName(0);
                            String nodevalue = parser.getAttributeValue(0);
                            if (nodename != null && "Name".equals(nodename)) {
                                if (nodevalue != null && "HTTP.SearchGroups[ACK]".equals(nodevalue)) {

                                } else if (nodevalue != null && "groups".equals(nodevalue)) {
                                    mDatas = new ArrayList<>();
                                } else if (nodevalue != null && "item".equals(nodevalue)) {
                                    data = new GroupOrRoom();
                                    data.setUserId(userId);
                                    data.setType("group");
                                }
                                // Exits the switch so structural markers are not also matched as
                                // field names.
                                break;
                            }

                            if (nodename != null && "groupid".equals(nodename)) {
                                data.setGroupid(nodevalue);
                            } else if (nodename != null && "groupname".equals(nodename)) {
                                data.setGroupname(nodevalue);
                            } else if (nodename != null && "introduction".equals(nodename)) {
                                data.setIntroduction(nodevalue);
                            } else if (nodename != null && "notice".equals(nodename)) {
                                data.setNotice(nodevalue);
                            } else if (nodename != null && "joinsetting".equals(nodename)) {
                                data.setJoinsetting(nodevalue);
                            } else if (nodename != null && "creatorid".equals(nodename)) {
                                data.setCreatorid(nodevalue);
                            } else if (nodename != null && "ownerid".equals(nodename)) {
                                data.setOwnerid(nodevalue);
                            } else if (nodename != null && "ownerusertype".equals(nodename)) {
                                data.setOwnerusertype(nodevalue);
                            } else if (nodename != null && "createtime".equals(nodename)) {
                                data.setCreatetime(nodevalue);
                            } else if (nodename != null && "membercount".equals(nodename)) {
                                data.setMembercount(nodevalue);
                            } else if (nodename != null && "managercount".equals(nodename)) {
                                data.setManagercount(nodevalue);
                                // Adding happens on managercount, so an item is listed only if
                                // that attribute appears, and it should be the last field in the
                                // item.
                                mDatas.add(data);
                            } else if (nodename != null && "errorcode".equals(nodename)) {
                                errorCode = nodevalue;
                            }else if (nodename != null && "maxpageindex".equals(nodename)) {
                                maxpageindex = nodevalue;
                            }


                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:

                        break;
                }
                eventType = parser.next(); // 读取下一个节点
            }
            reader.close();
            if(errorCode.equals("0")) {
                // Success with no list: code "16" and no payload, so subscribers can tell an empty
                // result apart from a populated one.
                if(mDatas==null){
                    EventBus.getDefault().post(new EventModel("tag_querygroupback", "16", null));
                }
                else{
                    // The event reports "0" and the page index, while the list itself reaches the
                    // caller through the return value.
                    EventBus.getDefault().post(new EventModel("tag_querygroupback", "0", maxpageindex));
                }
                return mDatas;
            }else {
                // The server's own error code is forwarded unchanged and the caller gets null.
                EventBus.getDefault().post(new EventModel("tag_querygroupback", errorCode, null));
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            // Exceptions are reported with the fixed code "-1", so subscribers always receive one
            // event per parse.
            EventBus.getDefault().post(new EventModel("tag_querygroupback", "-1", null));
            return null;
        }
    }
}
