/*
 * Parses the reply to a user search made while adding a friend and returns the users found as
 * Contact objects. The first attribute of each element is read. A Name attribute marks structure:
 * the root, the users list that creates the result list, or any other value, which starts a new
 * Contact. Other attribute names fill the current Contact, and loginstatus appends it to the list.
 * After the document ends, an errorcode equal to EventTag.ERRORCODE_OK returns the list, or posts
 * "15" on "tag_queryfriendback" and returns null if no users element appeared. Other codes and
 * exceptions are posted on the same tag and also return null.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.eventbus.EventTag;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

/**
 * 添加好友时，查询添加的好友信息
 */
public class ParseQueryFriendACKXml {
    /**
     * Kept as a field so the catch block can close it.
     */
    private StringReader reader;
    /**
     * The Contact being filled. It is replaced at each Name element other than the root and users,
     * so every field attribute needs such an element before it.
     */
    private Contact data;
    /**
     * Read at construction and stored as the owner of every contact found.
     */
    private String userId;
    private String errorCode;
    /**
     * Null until a users element is read. Because it is a field, it survives between calls on the
     * same instance.
     */
    private List<Contact> mDatas;

    public ParseQueryFriendACKXml() {
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }

    public List<Contact> parseXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
            reader = new StringReader(xml);
            parser.setInput(reader);// 设置解析的数据源
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if(parser.getAttributeCount()>0) {
                            String name = parser.getAttributeName(0);       //解析属性名称
                            String value = parser.getAttributeValue(0);     //解析属性的值。
                            // For Name attributes the value, not the name, decides the branch.
                            if (name != null && "Name".equals(name)) {
                                if (value != null && "Search.SearchUsers[ACK]".equals(value)) {
                                    // 根节点不处理
                                } else if (value != null && "users".equals(value)) {
                                    mDatas = new ArrayList<>();
                                } else {
                                    // Any Name value other than the two above starts a fresh
                                    // Contact, so each user record begins with its own named
                                    // element.
                                    data = new Contact();
                                }
                            } else if (name != null && "userid".equals(name)) {
                                // The found user's id becomes contactid, the signed-in user is the
                                // owner, and the contact group is set to "0".
                                data.setUserId(userId);
                                data.setContactid(value);
                                data.setContactgroupid("0");
                            } else if (name != null && "username".equals(name)) {
                                data.setUsername(value);
                            } else if (name != null && "usertype".equals(name)) {
                                data.setUsertype(value);
                            } else if (name != null && "nickname".equals(name)) {
                                data.setNickname(value);
                            } else if (name != null && "signature".equals(name)) {
                                data.setSignature(value);
                            } else if (name != null && "actualname".equals(name)) {
                                data.setActualname(value);
                            } else if (name != null && "sex".equals(name)) {
                                data.setSex(value);
                            } else if (name != null && "age".equals(name)) {
                                data.setAge(value);
                            } else if (name != null && "birth_year".equals(name)) {
                                data.setBirth_year(value);
                            } else if (name != null && "birth_month".equals(name)) {
                                data.setBirth_month(value);
                            } else if (name != null && "birth_day".equals(name)) {
                                data.setBirth_day(value);
                            } else if (name != null && "country".equals(name)) {
                                data.setCountry(value);
                            } else if (name != null && "province".equals(name)) {
                                data.setProvince(value);
                            } else if (name != null && "city".equals(name)) {
                                data.setCity(value);
                            } else if (name != null && "area".equals(name)) {
                                data.setArea(value);
                            } else if (name != null && "address".equals(name)) {
                                data.setAddress(value);
                            } else if (name != null && "telephone".equals(name)) {
                                data.setTelephone(value);
                            } else if (name != null && "telephone_short".equals(name)) {
                                data.setTelephone_short(value);
                            } else if (name != null && "telephone2".equals(name)) {
                                data.setTelephone2(value);
                            } else if (name != null && "telephone2_short".equals(name)) {
                                data.setTelephone2_short(value);
                            } else if (name != null && "mobile".equals(name)) {
                                data.setMobile(value);
                            } else if (name != null && "mobile_short".equals(name)) {
                                data.setMobile_short(value);
                            } else if (name != null && "mobile2".equals(name)) {
                                data.setMobile2(value);
                            } else if (name != null && "mobile2_short".equals(name)) {
                                data.setMobile2_short(value);
                            } else if (name != null && "fax".equals(name)) {
                                data.setFax(value);
                            } else if (name != null && "qq".equals(name)) {
                                data.setQq(value);
                            } else if (name != null && "weixin".equals(name)) {
                                data.setWeixin(value);
                            } else if (name != null && "weibo".equals(name)) {
                                data.setWeibo(value);
                            } else if (name != null && "email".equals(name)) {
                                data.setEmail(value);
                            } else if (name != null && "roomname".equals(name)) {
                                data.setRoomname(value);
                            } else if (name != null && "roomnumber".equals(name)) {
                                data.setRoomnumber(value);
                            } else if (name != null && "idnumber".equals(name)) {
                                data.setIdnumber(value);
                            } else if (name != null && "carnumber".equals(name)) {
                                data.setCarnumber(value);
                            } else if (name != null && "homepage".equals(name)) {
                                data.setHomepage(value);
                            } else if (name != null && "departid".equals(name)) {
                                data.setDepartid(value);
                            } else if (name != null && "departname".equals(name)) {
                                data.setDepartname(value);
                            } else if (name != null && "jobtitle".equals(name)) {
                                data.setJobtitle(value);
                            } else if (name != null && "jobnumber".equals(name)) {
                                data.setJobnumber(value);
                            } else if (name != null && "introduction".equals(name)) {
                                data.setIntroduction(value);
                            } else if (name != null && "facefile".equals(name)) {
                                data.setFacefile(value);
                            } else if (name != null && "photofile".equals(name)) {
                                data.setPhotofile(value);
                            } else if (name != null && "loginstatus".equals(name)) {
                                // loginstatus closes a record: the Contact is added only here. A
                                // record without it is dropped, and attributes after it change the
                                // object already in the list.
                                data.setLoginstatus(value);
                                mDatas.add(data);
                            } else if (name != null && "errorcode".equals(name)) {
                                errorCode = value;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            // Calling equals on the constant avoids an exception when errorCode is null.
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {  //成功
                if (mDatas == null) {  //没有找到会员
                    // "15" is posted only when no users element was seen; a users element with no
                    // records returns an empty list instead.
                    EventBus.getDefault().post(new EventModel("tag_queryfriendback", "15", null));
                    return null;
                } else {
                    return mDatas;
                }
            } else {
                // The server's error code is forwarded unchanged and the caller gets null.
                EventBus.getDefault().post(new EventModel("tag_queryfriendback", errorCode, null));
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            // The reader can be null when the failure happens before its first assignment.
            if (reader != null) {
                reader.close();
            }
            // Subscribers get "-1" for any exception, including malformed XML.
            EventBus.getDefault().post(new EventModel("tag_queryfriendback", "-1", null));
            return null;
        }
    }
}
