/*
 * Stand-in for the push SDK's string helper (cn.jiguang.util; CrashHandler knew it as
 * cn.jiguang.utils.StringUtils2), which no registry serves.
 */
package cn.jiguang.util;

public class StringUtils2 {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
