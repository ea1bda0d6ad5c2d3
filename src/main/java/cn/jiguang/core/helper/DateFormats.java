/*
 * Formats the current moment with one of two decoded patterns: getCurrentDate uses the first and
 * getCurrentTime the second, and each call builds a fresh SimpleDateFormat so no formatter
 * instance is shared between callers.
 */
package cn.jiguang.core.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormats {

    private static final String[] patterns = new String[]{decode(""), decode("")};
    public static String label = decode("");

    public static String getCurrentTime() {
        return new SimpleDateFormat(patterns[1]).format(new Date());
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(patterns[0]).format(new Date());
    }

    // Stored strings are XOR-ed with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            // The key position cycles by index mod 5; for example, index 7 gives 7 % 5 = 2, so
            // that char is XOR-ed with 4.
            chars[index] = (char) (chars[index] ^ keyAt(index));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 118;
            case 1:
                return 108;
            case 2:
                return 4;
            case 3:
                return 106;
            default:
                return 43;
        }
    }
}
