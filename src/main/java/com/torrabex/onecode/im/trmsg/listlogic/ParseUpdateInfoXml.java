/*
 * Parses version-update XML, which is read by element name and element text, not by attributes. An
 * "Update" element creates the UpdateInformation holder, and the Version, Must, AndroidUrl,
 * VersionCode and Log elements fill its fields from their text. The method returns "0" if an
 * Update element was found and "-1" if none was found or an exception was thrown.
 */
package com.torrabex.onecode.im.trmsg.listlogic;

import android.content.Context;
import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.onecode.im.trmsg.entity.UpdateInformation;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * <pre>
 *     desc   : 版本更新信息解析
 * </pre>
 */
@Deprecated
public class ParseUpdateInfoXml {
    private StringReader reader;
    private UpdateInformation updateInformation;// 更新对象
    private Context mContext;
    public ParseUpdateInfoXml(Context context){
        mContext = context;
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
                    // Only start tags are handled; every other event falls through to
                    // parser.next().
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if (tagName != null) {
                            switch (tagName) {
                                case "Update":
                                    // Each Update element starts a new holder, so with several
                                    // only the last one's fields remain.
                                    updateInformation = new UpdateInformation();
                                    break;
                                case "Version":
                                    // nextText reads the element's text and leaves the parser on
                                    // its end tag, so the following next() moves past the element.
                                    updateInformation.setVersionName(parser.nextText());
                                    break;
                                case "Must":
                                    updateInformation.setServerFlag((parser.nextText()));
                                    break;
                                case "AndroidUrl":
                                    updateInformation.setUpdateurl(parser.nextText());
                                    break;
                                case "VersionCode":
                                    // Non-numeric text makes parseInt throw NumberFormatException,
                                    // which the catch below turns into "-1".
                                    updateInformation.setServerVersion(Integer.parseInt(parser.nextText()));
                                    break;
                                case "Log":
                                    updateInformation.setUpgradeinfo((parser.nextText()));
                                    break;
                            }
                            // Leaves the outer switch after any start tag, whether or not its name
                            // matched.
                            break;
                        }
                }
                eventType = parser.next(); // 获取下一个事件类型
            }
            reader.close();
            // Success depends only on an Update element being present, not on any of its fields
            // being filled.
            if(updateInformation != null){
                return "0";
            }
            else{
                return "-1";
            }
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            return "-1";
        }
    }
}
