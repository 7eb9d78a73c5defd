// Replacement for zuo.biao.library (ZBLibrary, not served): util.JSON, written from the app's calls. Hands on to
// the served fastjson.
package zuo.biao.library.util;

public class JSON {
    public static <T> T parseObject(String json, Class<T> clazz) {
        return com.alibaba.fastjson.JSON.parseObject(json, clazz);
    }

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }
}
