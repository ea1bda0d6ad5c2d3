/*
 * Html.fromHtml passes tags it does not handle to handleTag, which adds bullets, line breaks and
 * spaces to the text being built.
 */
package com.torrabex.onecode.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Html 不认识的标签的处理：列表项前加圆点并各占一行，表格每行换行、单元格之间加空格
 */
public class MyTagHandler implements Html.TagHandler {

    public MyTagHandler(Context context) {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        switch (tag.toLowerCase()) {
            case "li":
                // Both the opening and the closing tag end the line. For example,
                // <li>a</li><li>b</li> becomes "• a\n• b\n".
                newLine(output);
                if (opening) {
                    output.append("• ");
                }
                break;
            case "table":
            case "tr":
                newLine(output);
                break;
            case "td":
            case "th":
                if (!opening) {
                    output.append(" ");
                }
                break;
        }
    }

    /**
     * Adds nothing at the very start or after an existing newline, so tags next to each other
     * never leave blank lines.
     */
    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append("\n");
        }
    }
}
