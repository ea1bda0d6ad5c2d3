/*
 * Parses the acknowledgement for creating a room into a GroupOrRoom and posts the outcome as a
 * tag_create_room event. It uses the same first-attribute scan as the group parser, but the ACK
 * value names AddRoom and the room's id and name arrive as roomid and roomname. The event carries
 * "0" with the object on success, or the server's error code with null on failure. If anything
 * throws, it carries "-1" with null.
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

public class ParseCreateRoomACKXml {

	private String userId;
	
	/**
	 * Created on the Name tag only; field tags before it have no object to fill.
	 */
	private GroupOrRoom groupOrRoom;
	private StringReader reader;
	private String errorCode;
	
	public ParseCreateRoomACKXml() {
    	userId = (String) SharedPreferencesUtil.get("userId", "");
    }

	public void parseXml(String xmlString) {
        try {
            XmlPullParser parser = Xml.newPullParser(); 
            reader = new StringReader(xmlString);
            parser.setInput(reader); 
            
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getAttributeCount() > 0) {
                        String name = parser.getAttributeName(0);
                        String value = parser.getAttributeValue(0);
                        
                        if (name != null && "Name".equals(name)) {
                        	// The match is case-sensitive, so the value must read exactly
                        	// rooms.AddRoom[ACK], with a lowercase r.
                        	if (value != null && "rooms.AddRoom[ACK]".equals(value)) {
                        		//创建
                                groupOrRoom = new GroupOrRoom();  
                                
							}
						} else {
							if (name != null && "errorcode".equals(name)) {
								errorCode = value;
							} else if (name != null && "roomid".equals(name)) {
								// Room fields go into the group-named setters: roomid is stored as
								// the group id and roomname as the group name. Consumers therefore
								// read a room through the same getters as a group.
								groupOrRoom.setGroupid(value);
							} else if (name != null && "roomname".equals(name)) {
								groupOrRoom.setGroupname(value);
							} else if (name != null && "introduction".equals(name)) {
								groupOrRoom.setIntroduction(value);
							} else if (name != null && "notice".equals(name)) {
								groupOrRoom.setNotice(value);
							} else if (name != null && "joinsetting".equals(name)) {
								groupOrRoom.setJoinsetting(value);
							} else if (name != null && "creatorid".equals(name)) {
								groupOrRoom.setCreatorid(value);
							} else if (name != null && "ownerid".equals(name)) {
								groupOrRoom.setOwnerid(value);
							} else if (name != null && "ownerusertype".equals(name)) {
								groupOrRoom.setOwnerusertype(value);
							} else if (name != null && "createtime".equals(name)) {
								groupOrRoom.setCreatetime(value);
							} else if (name != null && "me_jointime".equals(name)) {
								groupOrRoom.setMe_jointime(value);
							} else if (name != null && "me_ismanager".equals(name)) {
								groupOrRoom.setMe_ismanager(value);
							} else if (name != null && "me_lastrecvmsgsid".equals(name)) {
								groupOrRoom.setMe_lastrecvmsgsid(value);
							}
                    	}
                        }
                    	
                    break;
                }

                eventType = parser.next();
                
            }
            
            reader.close();
            // errorcode must be present and exactly "0". Without it this line throws and the catch
            // posts "-1".
            if (errorCode.equals("0")) {
            	EventBus.getDefault().post(
            			new EventModel("tag_create_room", "0", groupOrRoom));
			} else {
				EventBus.getDefault().post(
            			new EventModel("tag_create_room", errorCode, null));
			}
        }
        catch(Exception e) {
			LogUtils.e("exception",e.getMessage());
			e.printStackTrace();  
			// Closed here as well, because the exception skipped the close above.
			reader.close();
			EventBus.getDefault().post(
        			new EventModel("tag_create_room", "-1", null));
        } 
	}
	
}
