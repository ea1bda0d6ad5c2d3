/*
 * Models a MECARD contact and converts it to and from its text form. toString escapes backslash,
 * semicolon and colon in each value and joins the non-empty fields. getFromString reverses this
 * through splitItems, which unescapes while splitting, then routes each item to a setter by its
 * key prefix. Because values are escaped on write and unescaped on split, a value containing ; or
 * : survives a round trip.
 */
package com.torrabex.onecode.bean;

import com.blankj.utilcode.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MecardBean {
    private String N;//姓名
    private String TEL;//电话
    private String NOTE;//摘要
    private String EMAIL;//邮箱
    private String ORG;//单位
    private String TIL;//头衔
    private String TITLE;//职务
    private String URL;//网址
    private String ADR;//地址

    public String getTEL() {
        return TEL;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getNOTE() {
        return NOTE;
    }

    public void setNOTE(String NOTE) {
        this.NOTE = NOTE;
    }

    public String getN() {
        return N;
    }

    public void setN(String n) {
        this.N = n;
    }

    public String getORG() {
        return ORG;
    }

    public void setORG(String ORG) {
        this.ORG = ORG;
    }

    public String getTIL() {
        return TIL;
    }

    public void setTIL(String TIL) {
        this.TIL = TIL;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getADR() {
        return ADR;
    }

    public void setADR(String ADR) {
        this.ADR = ADR;
    }

    /**
     * Writes fields in the fixed order N, TEL, NOTE, EMAIL, ORG, TIL, TITLE, URL, ADR. It skips
     * any null or empty field and writes each of the others as KEY:escaped value;. Example:
     * N=Li;Wei and TEL=123 give MECARD:N:Li\;Wei;TEL:123;, and an all-empty bean gives just
     * MECARD:.
     */
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("MECARD:");

        if (!StringUtils.isEmpty(N))
            stringBuffer.append("N:" + escape(N) + ";");

        if (!StringUtils.isEmpty(TEL))
        stringBuffer.append("TEL:" + escape(TEL) + ";");

        if (!StringUtils.isEmpty(NOTE))
        stringBuffer.append("NOTE:" + escape(NOTE) + ";");

        if (!StringUtils.isEmpty(EMAIL))
        stringBuffer.append("EMAIL:" + escape(EMAIL) + ";");

        if (!StringUtils.isEmpty(ORG))
        stringBuffer.append("ORG:" + escape(ORG) + ";");

        if (!StringUtils.isEmpty(TIL))
        stringBuffer.append("TIL:" + escape(TIL) + ";");

        if (!StringUtils.isEmpty(TITLE))
        stringBuffer.append("TITLE:" + escape(TITLE) + ";");

        if (!StringUtils.isEmpty(URL))
        stringBuffer.append("URL:" + escape(URL) + ";");

        if (!StringUtils.isEmpty(ADR))
        stringBuffer.append("ADR:" + escape(ADR) + ";");

        return stringBuffer.toString();
    }

    /**
     * Returns null unless the text starts with MECARD:, and a null argument throws
     * NullPointerException. The 7 below is the length of that prefix. Unknown keys are ignored, a
     * repeated key keeps its last value, and a bare key such as TEL: sets an empty string.
     */
    public static MecardBean getFromString(String mecard){
        if (!mecard.startsWith("MECARD:"))
            return null;

        MecardBean mecardBean = new MecardBean();
        String[] items = splitItems(mecard.substring(7));
        // The tests are separate ifs rather than else-if, but no prefix is a prefix of another (N:
        // against NOTE:, TIL: against TITLE:), so at most one setter runs per item.
        for (String item:items){
            if (item.startsWith("N:"))
                mecardBean.setN(item.substring("N:".length()));
            if (item.startsWith("TEL:"))
                mecardBean.setTEL(item.substring("TEL:".length()));
            if (item.startsWith("NOTE:"))
                mecardBean.setNOTE(item.substring("NOTE:".length()));
            if (item.startsWith("EMAIL:"))
                mecardBean.setEMAIL(item.substring("EMAIL:".length()));
            if (item.startsWith("ORG:"))
                mecardBean.setORG(item.substring("ORG:".length()));

            if (item.startsWith("TIL:"))
                mecardBean.setTIL(item.substring("TIL:".length()));
            if (item.startsWith("TITLE:"))
                mecardBean.setTITLE(item.substring("TITLE:".length()));
            if (item.startsWith("URL:"))
                mecardBean.setURL(item.substring("URL:".length()));
            if (item.startsWith("ADR:"))
                mecardBean.setADR(item.substring("ADR:".length()));
        }
        return mecardBean;
    }

    /**
     * The backslash must be doubled first, because escaping it after ; and : would also double the
     * backslashes those steps add. Example: a\b;c becomes a\\b\;c.
     */
    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace(";", "\\;").replace(":", "\\:");
    }

    /**
     * Splits on unescaped semicolons and drops escaping in the same pass: a backslash copies the
     * next character literally. A lone backslash at the very end is kept as is. An empty item
     * between ;; is kept, but a trailing empty item is not. Example: N:Li\;Wei;TEL:1 gives
     * N:Li;Wei and TEL:1.
     */
    private static String[] splitItems(String s) {
        List<String> items = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                cur.append(s.charAt(++i));
            } else if (c == ';') {
                items.add(cur.toString());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        if (cur.length() > 0)
            items.add(cur.toString());
        return items.toArray(new String[0]);
    }
}
