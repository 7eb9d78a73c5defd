// Replacement for zuo.biao.library (ZBLibrary, not served): util.StringUtil, written from the app's calls.
package zuo.biao.library.util;

public class StringUtil {
    /** The text without leading and trailing blanks; "" for null. */
    public static String getTrimedString(String s) {
        return s == null ? "" : s.trim();
    }

    /** The text with every blank removed; "" for null. */
    public static String getNoBlankString(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }
}
