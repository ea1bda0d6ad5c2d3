/*
 * Parses a visitor-initialisation reply into a Visitor record. A "visitorid" attribute creates the
 * record with the stored user id and also saves the visitor id to preferences right away. The
 * other first attributes fill the record's fields or capture the error code. When the error code
 * is "0", the record is inserted or updated through DBManager and "0" is returned; otherwise, or
 * on an exception, a toast shows the mapped error text and null is returned.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.moon.baselibrary.utils.SharedPreferencesUtil;
import com.torrabex.onecode.MyApplication;
import com.torrabex.onecode.im.trmsg.db.DBManager;
import com.torrabex.onecode.im.trmsg.entity.Visitor;
import com.torrabex.onecode.im.trmsg.utils.ErrorInfoUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 解析访客（初始化问候语）
 * </pre>
 */
public class ParseVisitorDataXml {
    private StringReader reader;
    private String errorCode;
    /**
     * The visitor being filled; fields set by later attributes go to the record made at the last
     * visitorid.
     */
    private Visitor data;
    private String userId;
    public ParseVisitorDataXml(){
        // Read once at construction and copied into the visitor record's user ids field.
        userId = (String) SharedPreferencesUtil.get("userId", "");
    }
    /**
     * 解析xml入口函数
     *
     * @param xml 包体
     */
    public String parseXml(String xml) {
        try {
            // 创建解析对象
            XmlPullParser parser = Xml.newPullParser();
            // 设置输入源
            reader = new StringReader(xml);
            // 将解析的数据源设置给解析器
            parser.setInput(reader);
            // 获取当前事件的类型
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only the first attribute of each start tag is checked, so each datum
                        // must be the first attribute of its element.
                        if(parser.getAttributeCount()>0){
                            String nodename = parser.getAttributeName(0);
                            String nodevalue = parser.getAttributeValue(0);
                            if (nodename != null && "visitorid".equals(nodename)) {
                                data = new Visitor();
                                data.userids = userId;
                                data.visitorid = nodevalue;
                                // The preference is written while parsing, before the error code
                                // is checked, so it is updated even when the reply later reports
                                // failure.
                                SharedPreferencesUtil.put("visitorId", nodevalue);
                            } else if (nodename != null && "errorcode".equals(nodename)) {
                                errorCode = nodevalue;
                            } else if (nodename != null && "visitorcode".equals(nodename)) {
                                // Every field except errorcode relies on a record already created
                                // by visitorid, so visitorid must come first.
                                data.visitorcode = nodevalue;
                            } else if (nodename != null && "clientos".equals(nodename)) {
                                data.clientos = nodevalue;
                            } else if (nodename != null && "webbrowser".equals(nodename)) {
                                data.webbrowser = nodevalue;
                            } else if (nodename != null && "createtime".equals(nodename)) {
                                data.createtime = nodevalue;
                            }else if (nodename != null && "sid".equals(nodename)) {
                                data.sid = nodevalue;
                            }else if (nodename != null && "sender".equals(nodename)) {
                                data.sender = nodevalue;
                            }else if (nodename != null && "content".equals(nodename)) {
                                data.content = nodevalue;
                            }else if (nodename != null && "sendtime".equals(nodename)) {
                                data.sendtime = nodevalue;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    default:
                        break;
                }
                eventType = parser.next(); // 获取下一个事件类型
            }
            reader.close();
            if(errorCode.equals("0")) {
                // Only the last visitor record built during the parse is stored.
                DBManager.getInstance(MyApplication.getInstance()).insertOrUpdateVisitor(data);
                return errorCode;
            }else {
                ToastUtils.showShort(ErrorInfoUtils.errInfo(errorCode));
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            // Exceptions are reported to the user with the text for code "-1", and the caller gets
            // null, as for a server error.
            ToastUtils.showShort(ErrorInfoUtils.errInfo("-1"));
            return null;
        }
    }
}
