/*
 * Parses the acknowledgement for creating a group and reports the result on EventBus instead of
 * returning it. A Name attribute equal to the add-group ACK creates the GroupOrRoom, and later
 * tags fill its fields, each read by its first attribute only. The posted tag_create_group event
 * carries "0" with the filled object on success, or the server's code with no object on failure.
 * If parsing throws, it carries "-1" with no object.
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

public class ParseCreateGroupACKXml {

	private String userId;

	/**
	 * Created only after the Name tag, so the field tags must come after it.
	 */
	private GroupOrRoom groupOrRoom;
	private StringReader reader;
	/**
	 * Holds the last errorcode seen; its value becomes the event's code.
	 */
	private String errorCode;

	public ParseCreateGroupACKXml() {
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
							if (value != null && "Groups.AddGroup[ACK]".equals(value)) {
								//创建
								groupOrRoom = new GroupOrRoom();
							}
						} else {
							if (name != null && "errorcode".equals(name)) {
								errorCode = value;
							} else if (name != null && "groupid".equals(name)) {
								groupOrRoom.setGroupid(value);
							} else if (name != null && "groupname".equals(name)) {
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
			// A reply without an errorcode makes this comparison throw, and the catch turns that
			// into the "-1" event.
			if (errorCode.equals("0")) {
				EventBus.getDefault().post(
						new EventModel("tag_create_group", "0", groupOrRoom));
			}else {
				EventBus.getDefault().post(
						new EventModel("tag_create_group", errorCode, null));
			}
		} catch (Exception e) {
			LogUtils.e("exception", e.getMessage());
			e.printStackTrace();
			// Closed here as well, for the case where the exception skipped the close inside the
			// try.
			reader.close();
			EventBus.getDefault().post(
					new EventModel("tag_create_group", "-1", null));
		}
	}

}
