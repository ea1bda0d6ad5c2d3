/*
 * Parses a message-send reply and returns the value of its "errorcode" attribute, or "-1" when
 * parsing throws.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 消息发送应答
 * </pre>
 */
public class ParseSendACKXml {
    private StringReader reader;
    /**
     * Kept between calls, so a reused parser returns the previous code when a new reply has no
     * errorcode attribute.
     */
    private String errorCode;
    /**
     * 解析xml入口函数
     *
     * @param xml 包体
     */
    @SuppressWarnings("unused")
    public String parseXml(String xml) {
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
                            // Only a tag whose first attribute is errorcode counts; other
                            // attributes are ignored.
                            if (nodename != null && "errorcode".equals(nodename)) {
                                errorCode = nodevalue;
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
            return errorCode;
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            // "-1" marks any exception during parsing or reading.
            return "-1";
        }
    }
}
