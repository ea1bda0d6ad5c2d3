/*
 * Parses the reply to setting a group member's manager status into a map. The map keys are the
 * attribute names errorcode, groupid, memberid and ismanager, and each key holds that attribute's
 * value.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 群组设置成员是否为管理员应答
 * </pre>
 */
public class ParseSetGroupManagerACKXml {
    private StringReader reader;
    /**
     * Created once per instance, so a reused parser keeps keys from earlier replies unless the new
     * reply overwrites them.
     */
    private Map<String, String> mDatas;
    public ParseSetGroupManagerACKXml(){
        mDatas = new HashMap<>();
    }
    /**
     * 解析xml入口函数
     *
     * @param xml 包体
     */
    @SuppressWarnings("unused")
    public Map<String, String> parseXml(String xml) {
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
                        if (parser.getAttributeCount() > 0) {
                            String nodename = parser.getAttributeName(0);
                            String nodevalue = parser.getAttributeValue(0);
                            // The attribute name itself becomes the key; for example, a first
                            // attribute ismanager="1" stores the entry ismanager → "1".
                            if (nodename != null && "errorcode".equals(nodename)) {
                                mDatas.put(nodename,nodevalue);
                            } else if (nodename != null && "groupid".equals(nodename)) {
                                mDatas.put(nodename,nodevalue);
                            } else if (nodename != null && "memberid".equals(nodename)) {
                                mDatas.put(nodename,nodevalue);
                            }  else if (nodename != null && "ismanager".equals(nodename)) {
                                mDatas.put(nodename,nodevalue);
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
            return mDatas;
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            // An exception forces errorcode to "-1" but leaves any keys already parsed in the map.
            mDatas.put("errorcode","-1");
            return mDatas;
        }
    }
}
