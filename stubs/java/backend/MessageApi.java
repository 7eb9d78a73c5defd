/*
 * Backend stand-in, messages: the system notices the server sends on what the user did (welcome, coupons, paid
 * appointments and inquiries, shipped orders). bizType 1 system, 2 appointment, 3 inquiry, 4 coupon, as the push
 * receiver routes them; relObjectId names the order.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static backend.BackendServer.*;

final class MessageApi {

    private MessageApi() { }

    static void routes(BackendServer s) {
        s.on("userApi/home/newSystem.json", r -> {
            List<JSONObject> l = mine(s, r);
            return l.isEmpty() ? null : l.get(0);
        });
        s.on("userApi/home/systemNewtList.json", r -> r.page(mine(s, r)));
        s.on("userApi/home/systemNewDetail.json", r -> MallApi.mine(s.table("notices"), r, "消息不存在"));
    }

    private static List<JSONObject> mine(BackendServer s, Req r) { return OrderApi.own(s, "notices", r); }

    /** The notices of a new account: welcome, and the coupons on offer that it now holds. */
    static void welcome(BackendServer s, int uid) {
        notice(s, uid, 1, 0, "欢迎加入", "感谢注册，祝您身心愉快");
        if (!s.list("coupons").isEmpty()) notice(s, uid, 4, 0, "优惠券已到账", "新人优惠券已放入您的账户，请在有效期内使用");
    }

    static void notice(BackendServer s, int uid, int bizType, int relId, String title, String text) {
        s.table("notices").add(o("id", s.newId(), "userId", uid, "bizType", bizType, "relObjectId", relId, "title", title, "subtitle", text,
                "details", "<p>" + text + "</p>", "pushTimeStr", s.now()));
    }
}
