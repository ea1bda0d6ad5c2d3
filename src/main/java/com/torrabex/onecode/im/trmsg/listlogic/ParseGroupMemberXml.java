/*
 * Turns an XML reply into a list of group members, reading only the first attribute of each start
 * tag with a pull parser. A memberid element starts a new member, and later ismanager and
 * actualname elements fill it in. A facefile element completes the member and adds it to the list.
 * The list is returned only when the errorcode attribute is "0"; otherwise, or on any exception, a
 * toast is shown and null is returned.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.onecode.im.trmsg.entity.GroupMember;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParseGroupMemberXml {
	private StringReader reader;
	private String errorCode;
	/**
	 * Created once per instance and never cleared, so a second parseXml call on the same object
	 * returns members from both documents.
	 */
	private List<GroupMember> groupMembers=new ArrayList<GroupMember>();
	private GroupMember groupMember;

	// 解析xml的方法
	public List<GroupMember> parseXml(String xml) {

		try {
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			reader = new StringReader(xml);
			parser.setInput(reader); // 设置输入流

			int eventType = parser.getEventType(); // 产生第一个事件
			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:

						break;

					case XmlPullParser.START_TAG:

						// Each element carries one field in its first attribute, and any further
						// attributes are ignored.
						if (parser.getAttributeCount() > 0) {
							String tag = parser.getAttributeName(0); // 获取属性名
							String value = parser.getAttributeValue(0); // 获取属性值
							if (tag != null && "errorcode".equals(tag)) {
								errorCode = value;
							} else if(tag != null && "memberid".equals(tag)){
								// A memberid element must come before that member's other fields,
								// because those branches write into the member created here.
								groupMember = new GroupMember();
								groupMember.setMemberid(value);
							}else if (tag != null && "ismanager".equals(tag)) {
								groupMember.setIsmanager(value);
							}else if (tag != null && "actualname".equals(tag)) {
								groupMember.setActualname(value);
							} else if (tag != null && "facefile".equals(tag)) {
								groupMember.setFacefile(value);
								// The member is added only when its facefile arrives, so a member
								// with no facefile element never reaches the list.
								groupMembers.add(groupMember);
							}
						}
						break;

					case XmlPullParser.END_TAG:

						break;
				}

				eventType = parser.next(); // 进入下一个元素并触发相应事件

			}

			reader.close();
			if(errorCode.equals("0")){
				return groupMembers;
			} else {
				ToastUtils.showShort(ErrorInfoUtils.errInfo(errorCode));
				return null;
			}

		} catch (Exception e) {
			LogUtils.e("exception",e.getMessage());
			e.printStackTrace();
			reader.close();
			ToastUtils.showShort("网络连接失败");
			return null;
		}

	}

}
