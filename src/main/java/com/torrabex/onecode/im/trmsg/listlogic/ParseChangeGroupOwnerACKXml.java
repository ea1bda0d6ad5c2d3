/*
 * Collects the attributes of a change-group-owner acknowledgement into a map keyed by attribute
 * name. Each start tag contributes its first attribute only if that name is one of the listed
 * keys; anything else is ignored. On any exception the map gets errorcode "-1", overwriting any
 * code already read, and is still returned, so callers read the outcome from the errorcode entry.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ParseChangeGroupOwnerACKXml {

    /**
     * Created once per instance and returned directly, so calling parseXml twice on one instance
     * merges both replies into one map.
     */
    private Map<String, String> mDatas;

    private StringReader reader;

    public ParseChangeGroupOwnerACKXml() {
    	mDatas = new HashMap<String, String>();
    }

	public Map<String, String> parseXml(String xmlString) {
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
                        
                        // A repeated key keeps the value from the last tag, because put replaces
                        // it. If no errorcode tag appears and nothing throws, the map has no
                        // errorcode entry.
                        if (name != null && "errorcode".equals(name)) {
                        	mDatas.put(name, value);
                        } else if (name != null && "groupid".equals(name)) {
                        	mDatas.put(name, value);
						} else if (name != null && "roomid".equals(name)) {
							mDatas.put(name, value);
						} else if (name != null && "oldowner_userid".equals(name)) {
							mDatas.put(name, value);
						} else if (name != null && "oldowner_usertype".equals(name)) {
							mDatas.put(name, value);
						} else if (name != null && "newowner_userid".equals(name)) {
							mDatas.put(name, value);
						} else if (name != null && "newowner_usertype".equals(name)) {
							mDatas.put(name, value);
						}
                        }
                    break;
                }

                eventType = parser.next();
                
            }
            reader.close();
        } catch (Exception e) {
        	e.printStackTrace();  
        	LogUtils.e("exception",e.getMessage());
        	reader.close();
        	mDatas.put("errorcode", "-1");
        } 
        
        return mDatas;
    }

}
