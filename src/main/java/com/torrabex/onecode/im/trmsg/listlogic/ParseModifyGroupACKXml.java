/*
 * Parses the server's acknowledgement of a group or room edit and reports the outcome on the
 * EventBus under "tag_modify_group". The first attribute of each element is copied into one
 * GroupOrRoom, with room ids and names filling the same fields as group ids and names. After the
 * document ends, an errorcode of "0" posts the filled object, and any other code posts that code
 * with no data. An exception posts "-1".
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.im.trmsg.entity.GroupOrRoom;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;

import java.io.StringReader;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

/**
 * 修改群组信息后，后台返回数据的解析
 */
public class ParseModifyGroupACKXml {
    private String userId;
    private String errorCode;
    /**
     * Created once in the constructor, so a second parseXml call on the same instance keeps any
     * fields the new reply does not overwrite.
     */
    private GroupOrRoom groupOrRoom;
    private StringReader reader;

    public ParseModifyGroupACKXml() {
        groupOrRoom = new GroupOrRoom();
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    public void parseXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            reader = new StringReader(xml);
            parser.setInput(reader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getAttributeCount() > 0) {
                            String name = parser.getAttributeName(0);
                            String value = parser.getAttributeValue(0);
                            // Only attribute 0 is checked; elements whose first attribute is Name
                            // carry no field and are passed over.
                            if (name != null && "Name".equals(name)) {
                                // 节点名称属性不处理
                            } else if (name != null && "errorcode".equals(name)) {
                                errorCode = value;
                            } else if (name != null && "groupid".equals(name)) {
                                groupOrRoom.setGroupid(value);
                            } else if (name != null && "groupname".equals(name)) {
                                groupOrRoom.setGroupname(value);
                            } else if (name != null && "roomid".equals(name)) {
                                // roomid and groupid both write the group id, and roomname and
                                // groupname both write the name, so whichever element comes later
                                // wins.
                                groupOrRoom.setGroupid(value);
                            } else if (name != null && "roomname".equals(name)) {
                                groupOrRoom.setGroupname(value);
                            } else if (name != null && "introduction".equals(name)) {
                                groupOrRoom.setIntroduction(value);
                            } else if (name != null && "notice".equals(name)) {
                                groupOrRoom.setNotice(value);
                            } else if (name != null && "joinsetting".equals(name)) {
                                groupOrRoom.setJoinsetting(value);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            if (errorCode.equals("0")) {  //修改成功
                EventBus.getDefault().post(new EventModel("tag_modify_group", "0", groupOrRoom));
            } else {  //修改失败
                EventBus.getDefault().post(new EventModel("tag_modify_group", errorCode, null));
            }
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // On failure subscribers still get an event, with code "-1" and no data.
            EventBus.getDefault().post(new EventModel("tag_modify_group", "-1", null));
        }
    }
}
