/*
 * Turns the server's acknowledgement for adding a contact into a Contact, stores it and announces
 * the change. The pull parser visits each start tag and reads only its first attribute. A Name
 * attribute equal to the add-contact ACK creates a Contact owned by the current user, and later
 * tags each fill one of its fields. On errorcode "0" the contact is saved through DBManager, an
 * update event is posted on EventBus and the Contact is returned. Any other code shows a toast and
 * returns null, and so does any exception, which is toasted as code "-1".
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Contact;
import com.torrabex.onecode.im.trmsg.eventbus.EventModel;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;

import java.io.StringReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

public class ParseAddFriendACKXml {

	/**
	 * Read from shared preferences once per instance and set as the owner of each created Contact.
	 */
	private String userId;
	
    private List<Contact> mDatas;
    /**
     * Created only when the Name tag is seen, so the field tags must come after that tag in the
     * document.
     */
    private Contact data;
    private StringReader reader;
    /**
     * Holds the last errorcode attribute seen; it is compared with "0" after parsing.
     */
    private String errorCode;
    
    public ParseAddFriendACKXml() {
    	userId = (String) SharedPreferencesUtil.get("userId", "");
    }

	public Contact parseXml(String xmlString) {
        try {
            XmlPullParser parser = Xml.newPullParser(); 
            reader = new StringReader(xmlString);
            parser.setInput(reader); 
            
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
            	
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only attribute 0 is read, so each field must be the first attribute of
                        // its own element; any further attributes are ignored.
                        if (parser.getAttributeCount() > 0) {
                        String name = parser.getAttributeName(0);
                        String value = parser.getAttributeValue(0);
                        
                        // A Name attribute with any other value is ignored and creates nothing.
                        if (name != null && "Name".equals(name)) {
                        	if (value != null && "Contacts.AddContact[ACK]".equals(value)) {
                        		//创建
                                data = new Contact();  
                                data.setUserId(userId);
							}
						} else {
							if (name != null && "errorcode".equals(name)) {
								errorCode = value;
							} else if (name != null && "contactid".equals(name)) {
								data.setContactid(value);
							} else if (name != null && "contactgroupid".equals(name)) {
								data.setContactgroupid(value);
							} else if (name != null && "remarkname".equals(name)) {
								data.setRemarkname(value);
							} else if (name != null && "hidewhenonline".equals(name)) {
								data.setHidewhenonline(value);
							} else if (name != null && "onlinewhenhide".equals(name)) {
								data.setOnlinewhenhide(value);
							} else if (name != null && "remindmewhenlogin".equals(name)) {
								data.setRemindmewhenlogin(value);
							} else if (name != null && "nomessage".equals(name)) {
								data.setNomessage(value);
							} else if (name != null && "username".equals(name)) {
								data.setUsername(value);
							} else if (name != null && "usertype".equals(name)) {
								data.setUsertype(value);
							} else if (name != null && "actualname".equals(name)) {
								data.setActualname(value);
							} else if (name != null && "facefile".equals(name)) {
								data.setFacefile(value);
							} else if (name != null && "photofile".equals(name)) {
								data.setPhotofile(value);
							} else if (name != null && "loginstatus".equals(name)) {
								data.setLoginstatus(value);
							} else if (name != null && "modifytime".equals(name)) {
								data.setModifytime(value);
							} else if (name != null && "errorcode".equals(name)) {
								errorCode = value;
							}
                    	}
                        }
                    	
                    break;
                }

                // The switch skips text, end tags and all other events; next moves on to the
                // following event.
                eventType = parser.next();
                
            }
            
            reader.close();
            // Success requires errorcode to be exactly "0". A reply with no errorcode makes this
            // comparison throw, which ends in the catch below with the "-1" toast.
            if (errorCode.equals("0")) {
            	//调用数据库方法保存数据
            	DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateContact(data);
            	EventBus.getDefault().post(new EventModel("tag_updatecontactlist", null, null));
            	return data;
			}else {
				// ErrorInfoUtils turns the code into the message shown to the user.
				ToastUtils.showShort(ErrorInfoUtils.errInfo(errorCode));
				return null;
			}
        }
        catch(Exception e) {
			LogUtils.e("exception",e.getMessage());
			e.printStackTrace();  
			// The reader is closed here as well, because an exception skips the close inside the
			// try.
			reader.close();
			ToastUtils.showShort(ErrorInfoUtils.errInfo("-1"));
			return null;
        } 
    }

}
