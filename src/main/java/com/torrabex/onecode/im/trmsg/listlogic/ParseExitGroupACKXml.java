/*
 * Extracts the result of leaving a group or room into a two-slot array: slot 0 holds errorcode and
 * slot 1 the group or room id. Each start tag is checked by its first attribute only. An exception
 * sets slot 0 to "-1" and the array is still returned. A tag that never appears leaves its slot
 * null.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ParseExitGroupACKXml {
	
	/**
	 * Allocated once per instance, so a second parse returns the same array. Any slot the new
	 * reply does not set keeps its value from the earlier call.
	 */
	private String[] datas;
	private StringReader reader;

    public ParseExitGroupACKXml() {
    	datas = new String[2];
    }

	public String[] parseXml(String xmlString) {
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
                        
                        if (name != null && "errorcode".equals(name)) {
                        	datas[0] = value;

                        } else if (name != null && "groupid".equals(name)) {
							// groupid and roomid share slot 1; if both appear, the later tag wins.
							datas[1] = value;
                        } else if (name != null && "roomid".equals(name)) {
							datas[1] = value;
						}
                        }
                    break;
                }

                eventType = parser.next();
                
            }
            reader.close();
        } catch (Exception e) {
        	LogUtils.e("exception",e.getMessage());
        	e.printStackTrace();  
        	reader.close();
        	datas[0] = "-1";
        } 
        
        return datas;
    }

}
