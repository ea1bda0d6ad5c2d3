/*
 * Stand-in for org.json.XML of JSON-java (org.json:json), whose jar clashes with the org.json
 * classes built into Android: only toJSONObject(String), producing Android's JSONObject.
 * Each element becomes a key named after its tag; repeated sibling elements become a JSONArray;
 * attributes become keys of the element's object; text of an element that also has attributes or
 * children goes under "content"; an element with text only becomes that text (an empty element
 * without attributes becomes ""). Values are kept as strings.
 */
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.StringReader;

public class XML {

    public static JSONObject toJSONObject(String string) throws JSONException {
        JSONObject root = new JSONObject();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(string));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    root.accumulate(name, readElement(parser));
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new JSONException(e.getMessage());
        }
        return root;
    }

    /** Reads the element the parser is on, up to and including its end tag. */
    private static Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException,
            JSONException {
        JSONObject element = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                element.accumulate(name, readElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            event = parser.next();
        }
        String content = text.toString().trim();
        if (element.length() == 0) {
            return content;
        }
        if (content.length() > 0) {
            element.accumulate("content", content);
        }
        return element;
    }
}
