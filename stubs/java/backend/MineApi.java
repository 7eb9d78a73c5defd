/*
 * Backend stand-in, the mine tab: collections, followed doctors, likes, footprints (recorded when academy detail
 * screens open), coupons, reviews, prescriptions, the wallet statement, the merchant phone and feedback.
 * Review type: 1 a shop order line, 2 an inquiry, 3 an appointment; myEvaluate state 1 to review, 2 reviewed.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.*;

final class MineApi {

    private MineApi() { }

    static void routes(BackendServer s) {
        s.on("userApi/myInfo/myCollet.json", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : OrderApi.own(s, "collects", r)) {
                JSONObject p = MallApi.product(s, c.getString("productId"));
                out.add(o("id", c.get("id"), "productId", p.getLongValue("id"), "name", p.get("name"), "thumbnailPic", p.get("thumbnailPic"),
                        "price", String.format("%.2f", MallApi.low(p, "salesPrice"))));
            }
            return r.page(out);
        });
        s.on("userApi/myInfo/cancelCollet.json", r -> remove(s, r, "collects", "收藏不存在", "取消收藏成功"));
        // type 1 listeners, 2 consultants
        s.on("userApi/myInfo/attentionList.json", r -> {
            List<JSONObject> ds = new ArrayList<>();
            for (JSONObject f : OrderApi.own(s, "follows", r)) {
                JSONObject d = HomeApi.doctor(s, f.getString("doctorId"));
                if (d.getIntValue("qualification") == r.i("type", 1)) ds.add(d);
            }
            List<JSONObject> out = HomeApi.items(s, r.page(ds));
            for (JSONObject x : out) {
                x.put("userScore", Math.round(Double.parseDouble(x.getString("userScore"))));
                x.put("qualification", r.i("type", 1));
            }
            return out;
        });
        // type 0 all, 1 articles, 2 video, 3 audio
        s.on("userApi/myInfo/myThumbsUp.json", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject l : OrderApi.own(s, "likes", r)) {
                if (r.i("type", 0) != 0 && l.getIntValue("type") != r.i("type", 0)) continue;
                JSONObject x = AcademyApi.content(s, l.getIntValue("type") == 1 ? "articles" : "media", l.getString("contentId"));
                out.add(o("articleId", x.getIntValue("id"), "type", l.get("type"), "title", x.get("title"), "img", x.get("img"), "brief", x.get("brief"),
                        "publishTime", x.get("publishTime"), "visitors", x.getIntValue("visitors")));
            }
            return r.page(out);
        });
        // type 1 articles, 2 audio, 3 video, 4 courses; grouped by day
        s.on("userApi/myInfo/footList.json", r -> {
            List<JSONObject> days = new ArrayList<>();
            for (JSONObject f : OrderApi.own(s, "foots", r)) {
                if (f.getIntValue("type") != r.i("type", 1)) continue;
                String day = f.getString("time").substring(0, 10);
                JSONObject d = days.isEmpty() ? null : days.get(days.size() - 1);
                if (d == null || !d.getString("visitDateStr").equals(day)) days.add(d = o("visitDateStr", day, "foots", new JSONArray()));
                d.getJSONArray("foots").add(o("id", f.get("id"), "contentId", f.get("contentId"), "type", f.get("type"), "title", f.get("title")));
            }
            return r.page(days);
        });
        s.on("userApi/myInfo/deleteFoot.json", r -> remove(s, r, "foots", "足迹不存在", "删除成功"));
        // type 1 unused, 2 used, 3 expired
        s.on("userApi/myInfo/discountList.json", r -> r.page(PayApi.coupons(s, r.user(), 0, r.i("type", 1))));
        s.on("userApi/myInfo/myEvaluate.json", r -> {
            List<JSONObject> todo = pending(s, r), done = OrderApi.own(s, "evaluations", r);
            return o("commentList", r.page(r.i("state", 1) == 1 ? todo : done), "noCommentCount", todo.size(), "commentCount", done.size());
        });
        Handler counts = r -> o("noCommentCount", pending(s, r).size(), "commentCount", OrderApi.own(s, "evaluations", r).size());
        s.on("userApi/myInfo/myAssess.json", counts);
        s.on("doctorApi/home/myAssess.json", counts);
        s.on("userApi/myInfo/publishEvaluate.json", r -> {
            evaluate(s, r, r.i("type", 1), r.need("id"), r.i("rate", 0), r.p("content", ""));
            return "评价成功";
        });
        // several lines of one order at once: evaluateList = [{id, starNum, commentContext}]
        s.on("userApi/myInfo/orderEvaluate.json", r -> {
            JSONArray l = JSON.parseArray(r.need("evaluateList"));
            for (Object x : l) evaluate(s, r, 1, ((JSONObject) x).getString("id"), ((JSONObject) x).getIntValue("starNum"), ((JSONObject) x).getString("commentContext"));
            return "评价成功";
        });
        s.on("userApi/myInfo/viewEvaluate.json", r -> {
            int uid = r.uid();
            for (JSONObject e : where(s.table("evaluations"), e -> e.getIntValue("userId") == uid && e.getString("type").equals(r.p("type", "1"))))
                if (e.getString("id").equals(r.p("id"))) return e;
            throw new Fail(0, "评价不存在");
        });
        // state 0 all, 1 waiting for the doctor, 2 waiting for the platform, 3 decided; each row's checkState on that scale
        s.on("userApi/myInfo/prescribeList.json", r -> {
            int st = r.i("state", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : OrderApi.own(s, "prescriptions", r))
                if (st == 0 || Math.min(3, p.getIntValue("checkState")) == st) out.add(copy(p).fluentPut("checkState", Math.min(3, p.getIntValue("checkState"))));
            return r.page(out);
        });
        s.on("userApi/myInfo/paymentList.json", r -> r.page(OrderApi.own(s, "payments", r)));
        s.on("userApi/myInfo/paymentDetail.json", r -> MallApi.mine(s.table("payments"), r, "账单不存在"));
        s.on("userApi/myInfo/getMerchantPhone.json", r -> s.cat.getString("merchantPhone"));
        s.on("userApi/myInfo/addFeedback.json", r -> {
            String c = r.need("content").trim();
            if (c.length() < 5) throw new Fail(0, "请至少输入5个字的意见");
            s.table("feedback").add(o("userId", r.uid(), "content", c, "time", s.now()));
            return "感谢您的反馈";
        });
    }

    /** Leaves a footprint (1 article, 2 audio, 3 video, 4 course); a second visit the same day moves it to the top. */
    static void foot(BackendServer s, JSONObject u, int type, int contentId, String title) {
        String day = s.now().substring(0, 10);
        s.table("foots").removeIf(x -> ((JSONObject) x).getIntValue("userId") == u.getIntValue("id") && ((JSONObject) x).getIntValue("type") == type
                && ((JSONObject) x).getIntValue("contentId") == contentId && ((JSONObject) x).getString("time").startsWith(day));
        s.table("foots").add(o("id", s.newId(), "userId", u.getIntValue("id"), "type", type, "contentId", contentId, "title", title, "time", s.now()));
    }

    /** Deletes the user's rows named by "ids" (comma separated). */
    private static Object remove(BackendServer s, Req r, String table, String missing, String done) {
        int uid = r.uid();
        for (String id : r.need("ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            JSONObject x = find(s.table(table), "id", id.trim());
            if (x == null || x.getIntValue("userId") != uid) throw new Fail(0, missing);
            s.table(table).remove(x);
        }
        return done;
    }

    /** What the user can review: received shop order lines, and appointments and inquiries that are over. */
    private static List<JSONObject> pending(BackendServer s, Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : OrderApi.own(s, "shopOrders", r))
            if (o.getIntValue("state") == 4) for (Object x : o.getJSONArray("productList")) {
                JSONObject l = (JSONObject) x;
                if (l.getIntValue("commentState") == 0)
                    out.add(o("id", l.get("id"), "type", 1, "img", l.get("productImg"), "name", l.get("productName"), "subTitle", l.get("specification")));
            }
        for (String k : new String[]{"appointment", "reward"})
            for (JSONObject x : OrderApi.own(s, k + "s", r))
                if (x.getIntValue("orderState") == 5) {
                    JSONObject d = HomeApi.doctor(s, x.getString("doctorId"));
                    out.add(o("id", x.get("id"), "type", k.equals("reward") ? 2 : 3, "img", d.get("avatar"), "name", d.get("doctorName"),
                            "subTitle", k.equals("reward") ? x.get("title") : x.get("consultWayStr")));
                }
        return out;
    }

    private static void evaluate(BackendServer s, Req r, int type, String id, int rate, String content) {
        JSONObject u = r.user(), target = null;
        for (JSONObject x : pending(s, r)) if (x.getIntValue("type") == type && x.getString("id").equals(id)) target = x;
        if (target == null) throw new Fail(0, "该订单不能评价");
        if (rate < 1 || rate > 5) throw new Fail(0, "请点击星星打分");
        JSONObject e = copy(target);
        e.putAll(o("userId", u.getIntValue("id"), "rate", rate, "content", content, "createTime", s.now()));
        s.table("evaluations").add(e);
        JSONObject review = o("userId", u.getIntValue("id"), "nickName", u.get("nickName"), "avatar", u.get("avatar"), "content", content, "rate", rate, "createTime", s.now());
        if (type == 1) {
            for (JSONObject o : OrderApi.own(s, "shopOrders", r)) {
                JSONObject l = find(o.getJSONArray("productList"), "id", id);
                if (l == null) continue;
                l.put("commentState", 1);
                review.put("productId", l.getLongValue("productId"));
                s.table("productComments").add(review);
                boolean all = true;
                for (Object x : o.getJSONArray("productList")) all &= ((JSONObject) x).getIntValue("commentState") == 1;
                if (all) o.put("state", 5);
            }
        } else {
            JSONObject x = find(s.table(type == 2 ? "rewards" : "appointments"), "id", id);
            x.put("orderState", 6);
            review.put("doctorId", x.getLongValue("doctorId"));
            s.table("doctorComments").add(review);
        }
    }
}
