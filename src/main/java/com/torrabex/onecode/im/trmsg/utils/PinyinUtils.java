/*
 * Wraps pinyin4j's per-character lookup. The output format is set up once per call and reused for
 * every character, and each char adds either its first pinyin reading or itself to the result.
 */
package com.torrabex.onecode.im.trmsg.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinyinUtils {

    /**
     * 汉字转成小写、不带声调的拼音(多音字取第一个读音)，其他字符转小写后照原样保留；null 返回 ""。
     * 例如 "张三A" 转为 "zhangsana"。
     */
    public static String ccs2Pinyin(String chinese) {
        if (chinese == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as "v", so a syllable such as nü comes out as "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // Works in UTF-16 units, so a character outside the Basic Multilingual Plane is appended
        // as its two surrogate chars.
        for (char c : chinese.toCharArray()) {
            String[] pinyins = null;
            try {
                // Returns null for characters without a pinyin reading, which then fall to the
                // lowercase branch below.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
