/*
 * Parses a group-search reply into a list of GroupOrRoom entries, each stamped with the stored
 * user id and the type "group". parseXml walks the pull-parser events and reads only the first
 * attribute of each start tag. A "Name" attribute marks structure: "groups" opens a new list and
 * "item" opens a new entry. Any other first attribute fills a field of the current entry or
 * records the error code or page count. The list is returned only when the error code is "0";
 * otherwise, or on an exception, a toast shows the mapped error text and null is returned.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 搜索群应答
 * </pre>
 */
public class ParseQueryGroupACKXml {
    /**
     * Held as a field so the catch block can close the same reader that the try block opened.
     */
    private StringReader reader;
    private List<GroupOrRoom> mDatas;// 群
    /**
     * The entry currently being filled; field attributes always apply to the most recent "item",
     * so they must come after it.
     */
    private GroupOrRoom data;// 群
    private String errorCode;
    private String userId;
    private String maxpageindex;
    public ParseQueryGroupACKXml(){
        // Read once per parser instance and copied into every entry; the empty string is used when
        // no id has been stored.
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
                        // Tags without attributes are skipped, and only attribute index 0 is
                        // looked at, so each element carries its datum as its first attribute; for
                        // example, a tag whose first attribute is groupid="42" sets the current
                        // entry's group id to "42".
                        if (parser.getAttributeCount() > 0) {
                            String nodename = parser.getAttributeName(0);
                            String nodevalue = parser.getAttributeValue(0);
                            if (nodename != null && "Name".equals(nodename)) {
                                // The acknowledgement marker is matched with no action, so it is
                                // consumed here and not mistaken for a field.
                                if (nodevalue != null && "HTTP.SearchGroups[ACK]".equals(nodevalue)) {

                                } else if (nodevalue != null && "groups".equals(nodevalue)) {
                                    // A new list is built for each "groups" marker, so a second
                                    // such marker would replace entries gathered under the first.
                                    mDatas = new ArrayList<>();
                                } else if (nodevalue != null && "item".equals(nodevalue)) {
                                    data = new GroupOrRoom();
                                    data.setUserId(userId);
                                    data.setType("group");
                                }
                                // Leaves the switch, so a Name attribute is never also checked
                                // against the field names below.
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
                                // An entry is added to the list only when its managercount
                                // attribute arrives, so managercount must come last in an item; an
                                // item without it is never listed, and fields after it still
                                // change the object already in the list.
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
            // "0" is the success code; for any other code the list gathered so far is discarded in
            // favour of null.
            if(errorCode.equals("0")) {
                return mDatas;
            }else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(errorCode));
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            // "-1" is the catch-all failure code passed to the error-text lookup for any parse or
            // read exception.
            ToastUtils.showShort(ErrorInfoUtils.errInfo("-1"));
            return null;
        }
    }
}
