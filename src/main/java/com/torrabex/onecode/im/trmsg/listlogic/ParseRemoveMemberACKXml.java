/*
 * Parses the reply to a request that removes a member from a group or room. It returns a
 * three-slot array holding the error code, the group or room id and the member id.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 移除群组/讨论组成员应答
 * </pre>
 */
public class ParseRemoveMemberACKXml {
        private StringReader reader;
        /**
         * Slot 0 is the error code, slot 1 the group or room id, and slot 2 the member id. The
         * array is made once per instance, so a reused parser keeps the previous call's values in
         * any slot the new reply does not set.
         */
        private String[] datas;
        public ParseRemoveMemberACKXml(){
            datas = new String[3];
        }
        /**
         * 解析xml入口函数
         *
         * @param xml 包体
         */
        @SuppressWarnings("unused")
        public String[] parseXml(String xml) {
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
                                // Only the first attribute of each tag is checked.
                                if (nodename != null && "errorcode".equals(nodename)) {
                                    datas[0] = nodevalue;
                                } else if (nodename != null && "groupid".equals(nodename)) {
                                    // groupid and roomid share slot 1; if both appear, the later
                                    // one in the document wins.
                                    datas[1] = nodevalue;
                                } else if (nodename != null && "roomid".equals(nodename)) {
                                    datas[1] = nodevalue;
                                } else if (nodename != null && "memberid".equals(nodename)) {
                                    datas[2] = nodevalue;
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
                return datas;
            } catch (Exception e) {
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
                reader.close();
                // On an exception, only slot 0 is overwritten with "-1"; ids parsed before the
                // failure stay in the array.
                datas[0] = "-1";
                return datas;
            }
        }
}
