/*
 * Takes two values from a message-receipt acknowledgement: errorcode goes into slot 0 and LastSID
 * into slot 1 of the returned array. Only the first attribute of each element is read, and a later
 * element with the same attribute overwrites an earlier one. On an exception slot 0 becomes "-1"
 * and slot 1 keeps whatever was read before the failure.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 消息接收后，ACK处理结果
 */
public class ParseMsgACKXml {
    /**
     * Created once per instance, so every call returns the same array. A slot missing from a later
     * reply keeps the earlier call's value, and a slot never set is null.
     */
    private String[] datas = new String[2];
    private StringReader reader;
    public ParseMsgACKXml() {
    }

    public String[] parseXml(String xml) {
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
                            if (name != null && "errorcode".equals(name)) {
                                datas[0] = value;
                            } else if (name != null && "LastSID".equals(name)) {
                                datas[1] = value;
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
            return datas;
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            datas[0] = "-1";
        }
        return datas;
    }
}
