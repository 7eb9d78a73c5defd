// Replacement for zuo.biao.library (ZBLibrary, not served): util.Log, written from the app's calls. Hands on to
// android.util.Log.
package zuo.biao.library.util;

public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
