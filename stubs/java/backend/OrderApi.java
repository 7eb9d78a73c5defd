/*
 * Backend stand-in, the user's orders: shop orders (state 1 unpaid, 2 paid, 3 shipped, 4 to review, 5 done, 6 closed),
 * appointments and inquiries (orderState 1 unpaid, 2 to confirm, 3 to serve, 4 consulting, 5 to review, 6 done,
 * 7 cancelled), course orders (1 unpaid, 2 paid), after-sales and logistics. There is no merchant or doctor side,
 * so the stand-in plays them by the server's clock (due, before each call): an unpaid shop order, appointment or
 * inquiry closes half an hour after it is made (orderEndTimeStr). The merchant ships a paid order when the user
 * reminds it, and answers an after-sale an hour after the buyer's last step (a refund before shipping is paid back,
 * a return is accepted, a refund-only after shipping asks for a return; goods sent back are refunded). Doctors confirm
 * a paid appointment after a minute and consult from the booked time for consultNum sessions of the service's length
 * (its classifyStr, e.g. "50分钟"); an inquiry is taken after a minute, answered after two and closed after thirty.
 * Refunds go back to the wallet.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.*;

final class OrderApi {

    private OrderApi() { }

    static final long MINUTE = 60000, CLOSE = 30 * MINUTE, MERCHANT = 60 * MINUTE;

    static void routes(BackendServer s) {
        // shop orders; list state 0 all, 1 unpaid, 2 paid, 3 shipped, 4 to review
        s.on("userApi/myInfo/myOrderList.json", r -> {
            int st = r.i("state", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : own(s, "shopOrders", r)) if (st == 0 || o.getIntValue("state") == st) out.add(shop(o));
            return r.page(out);
        });
        s.on("userApi/myInfo/myOrderDetail.json", r -> shop(MallApi.mine(s.table("shopOrders"), r, "订单不存在")));
        s.on("userApi/myInfo/cancleShopOrder.json", r -> {
            JSONObject o = shopOrder(s, r, 1, "只能取消待付款的订单");
            o.put("state", 6);
            o.put("completeTime", s.now());
            restock(s, o);
            PayApi.returnCoupon(s, o);
            return "订单已取消";
        });
        s.on("userApi/myInfo/deleteShopOrder.json", r -> {
            JSONObject o = MallApi.mine(s.table("shopOrders"), r, "订单不存在");
            if (o.getIntValue("state") < 5) throw new Fail(0, "只能删除已完成或已关闭的订单");
            o.put("deleted", true);
            return "订单已删除";
        });
        s.on("userApi/myInfo/remindGood.json", r -> {
            JSONObject o = shopOrder(s, r, 2, "订单不是待发货状态");
            JSONArray cos = s.list("logisticsCompanies");
            JSONObject co = cos.getJSONObject(o.getIntValue("id") % cos.size());
            o.put("state", 3);
            o.put("shipmentTime", s.now());
            o.put("logistics", o("com", co.getString("name"), "nu", "SF" + o.getString("sn")));
            MessageApi.notice(s, o.getIntValue("userId"), 1, o.getIntValue("id"), "订单已发货", "您的订单" + o.getString("sn") + "已由" + co.getString("name") + "发出");
            return "已提醒商家发货，商家已发货";
        });
        s.on("userApi/myInfo/receiveGood.json", r -> {
            JSONObject o = shopOrder(s, r, 3, "订单不是待收货状态");
            o.put("state", 4);
            o.put("completeTime", s.now());
            return "确认收货成功";
        });
        s.on("userApi/myInfo/logistics.json", r -> {
            JSONObject o = MallApi.mine(s.table("shopOrders"), r, "订单不存在"), l = o.getJSONObject("logistics");
            if (l == null) throw new Fail(0, "订单尚未发货");
            JSONArray data = new JSONArray();
            for (JSONObject t : track(o)) data.add(o("context", t.get("context"), "time", t.get("ftime")));
            return o("com", l.get("com"), "nu", l.get("nu"), "message", "ok", "data", data);
        });
        s.on("userApi/myInfo/logisticsCompanyList.json", r -> s.list("logisticsCompanies"));

        // appointments
        s.on("userApi/myInfo/appointmentOrderList.json", r -> {
            int st = r.i("state", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : own(s, "appointments", r)) if (st == 0 || a.getIntValue("orderState") == st) out.add(appointment(s, a));
            return r.page(out);
        });
        s.on("userApi/myInfo/AppointmentOrderDetail.json", r -> appointment(s, MallApi.mine(s.table("appointments"), r, "订单不存在")));
        s.on("userApi/myInfo/cancleAppointmentOrder.json", r -> cancel(s, r, "appointments"));
        s.on("userApi/myInfo/deleteAppointmentOrder.json", r -> delete(s, r, "appointments"));
        // the user starts a confirmed consultation now instead of at the booked time
        s.on("userApi/myInfo/startService.json", r -> {
            JSONObject a = MallApi.mine(s.table("appointments"), r, "订单不存在");
            if (a.getIntValue("orderState") != 3) throw new Fail(0, "订单不是待服务状态");
            a.put("serviceTime", s.now());
            a.put("serviceTimeStr", s.now());
            return progress(s, a, "appointment").getIntValue("orderState") == 4 ? "咨询已开始" : "咨询未能开始";
        });
        s.on("userApi/myInfo/setRemind.json", r -> {
            JSONObject a = MallApi.mine(s.table("appointments"), r, "订单不存在");
            if (a.getIntValue("orderState") < 2 || a.getIntValue("orderState") > 3) throw new Fail(0, "该订单无需提醒");
            a.put("remind", 1);
            return "提醒设置成功";
        });
        // inquiries
        s.on("userApi/myInfo/rewardOrderList.json", r -> {
            int st = r.i("state", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject q : own(s, "rewards", r)) if (st == 0 || q.getIntValue("orderState") == st) out.add(reward(s, q));
            return r.page(out);
        });
        s.on("userApi/myInfo/rewardOrderDetail.json", r -> reward(s, MallApi.mine(s.table("rewards"), r, "订单不存在")));
        s.on("userApi/myInfo/cancleRewardOrder.json", r -> cancel(s, r, "rewards"));
        s.on("userApi/myInfo/deleteRewardOrder.json", r -> delete(s, r, "rewards"));
        // the services under way, for the conversation list: type 1 appointment, 2 inquiry
        s.on("userApi/home/serviceNewList.json", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (String k : new String[]{"appointment", "reward"})
                for (JSONObject x : own(s, k + "s", r)) {
                    int st = x.getIntValue("orderState");
                    if (st != 3 && st != 4 || x.getString("doctorId") == null) continue;
                    long left = st == 4 ? Math.max(0, (time(x.getString("orderEndTimeStr")) - s.clock()) / MINUTE) : 0;
                    out.add(o("doctorIm", HomeApi.doctor(s, x.getString("doctorId")).getString("im"), "surplusMinute", left, "consultWay",
                            x.getIntValue("consultWay"), "answerWay", x.getIntValue("answerWay"), "type", k.equals("appointment") ? 1 : 2));
                }
            return out;
        });
        // course orders; state 1 unpaid, 2 paid
        s.on("userApi/myInfo/courseOrderList.json", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : own(s, "courseOrders", r)) {
                if (o.getIntValue("orderState") != r.i("state", 1)) continue;
                JSONObject c = AcademyApi.content(s, "courses", o.getString("courseId"));
                out.add(o("id", o.getIntValue("id"), "sn", o.get("sn"), "orderState", o.get("orderState"), "courseId", c.getIntValue("id"),
                        "img", c.get("img"), "courseTitle", c.get("title"), "brief", c.get("brief"), "payMoney", o.get("payMoney"),
                        "courseState", c.getBooleanValue("offShelf") ? 2 : 3, "buyTime", o.get("buyTime")));
            }
            return r.page(out);
        });
        s.on("userApi/myInfo/cancelCourseOrder.json", r -> {
            JSONObject o = MallApi.mine(s.table("courseOrders"), r, "订单不存在");
            if (o.getIntValue("orderState") != 1) throw new Fail(0, "只能取消待支付的订单");
            PayApi.returnCoupon(s, o);
            s.table("courseOrders").remove(o);
            return "订单已取消";
        });

        // after-sales: type 1 refund only (refundState 1 merchant, 2 buyer, 3 closed, 4 refunded),
        // type 2 return and refund (returnRefundState 1 merchant, 2 buyer returns, 3 buyer, 4 merchant refunds, 5 closed, 6 refunded)
        s.on("userApi/myInfo/selectAfterType.json", r -> {
            JSONObject o = shopOrder(s, r, 0, null);
            JSONArray types = new JSONArray().fluentAdd(o("type", 1, "name", "仅退款"));
            if (o.getIntValue("state") >= 3) types.add(o("type", 2, "name", "退货退款"));
            return o("orderId", o.get("id"), "orderStatus", o.get("state"), "types", types);
        });
        s.on("userApi/myInfo/orderProductList.json", r -> {
            JSONObject o = shopOrder(s, r, 0, null);
            JSONArray lines = new JSONArray();
            for (Object x : shop(o).getJSONArray("productList")) if (find(s.table("afters"), "lineId", ((JSONObject) x).get("id")) == null) lines.add(x);
            return o("productList", lines);
        });
        s.on("userApi/myInfo/applyAfter.json", r -> {
            JSONObject o = shopOrder(s, r, 0, null), line = get(o.getJSONArray("productList"), "id", r.need("id"), "商品不存在");
            if (o.getIntValue("state") < 2 || o.getIntValue("state") > 5) throw new Fail(0, "该订单不能申请售后");
            JSONObject old = find(s.table("afters"), "lineId", line.get("id"));
            if (old != null && !closed(old)) throw new Fail(0, "该商品已在售后中");
            if (old != null) s.table("afters").remove(old);
            JSONObject a = o("id", s.newId(), "sn", sn(), "userId", o.getIntValue("userId"), "orderId", o.getIntValue("id"), "lineId", line.getIntValue("id"),
                    "type", r.i("type", 1), "amount", line.getString("buySum"), "applyTime", s.now(), "history", new JSONArray());
            fill(s, r, a, o, line);
            s.table("afters").add(a);
            return o("id", a.get("id"), "sn", a.get("sn"));
        });
        s.on("userApi/myInfo/afterList.json", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject a : own(s, "afters", r)) {
                JSONObject line = line(s, a);
                out.add(o("id", a.get("id"), "sn", a.get("sn"), "type", a.get("type"), "refundState", a.getIntValue("refundState"),
                        "returnRefundState", a.getIntValue("returnRefundState"), "productImg", line.get("productImg"),
                        "productName", line.get("productName"), "specification", line.get("specification")));
            }
            return r.page(out);
        });
        s.on("userApi/myInfo/afterDetail.json", r -> after(s, MallApi.mine(s.table("afters"), r, "售后单不存在")));
        s.on("userApi/myInfo/findAfterById.json", r -> after(s, MallApi.mine(s.table("afters"), r, "售后单不存在")));
        s.on("userApi/myInfo/editAfter.json", r -> {
            JSONObject a = MallApi.mine(s.table("afters"), r, "售后单不存在"), o = find(s.table("shopOrders"), "id", a.get("orderId"));
            if (closed(a) || a.getIntValue("refundState") == 4 || a.getIntValue("returnRefundState") == 6) throw new Fail(0, "售后单不能修改");
            fill(s, r, a, o, line(s, a));
            return "修改成功";
        });
        Handler close = r -> {
            JSONObject a = MallApi.mine(s.table("afters"), r, "售后单不存在");
            if (closed(a) || a.getIntValue("refundState") == 4 || a.getIntValue("returnRefundState") == 6) throw new Fail(0, "售后单不能撤销");
            a.put(a.getIntValue("type") == 1 ? "refundState" : "returnRefundState", a.getIntValue("type") == 1 ? 3 : 5);
            a.put("refundCloseTime", s.now());
            history(s, a, s.clock(), true, "买家撤销了售后申请");
            return "售后申请已关闭";
        };
        s.on("userApi/myInfo/cancelAfter.json", close);
        s.on("userApi/myInfo/agreeCancelAfter.json", close);
        Handler sent = r -> {
            JSONObject a = MallApi.mine(s.table("afters"), r, "售后单不存在");
            if (a.getIntValue("type") != 2 || a.getIntValue("returnRefundState") != 2) throw new Fail(0, "售后单不是待退货状态");
            if (r.p("logisticsName", r.p("logisticesName")) != null) a.put("logistics", o("com", r.p("logisticsName", r.p("logisticesName")), "nu", r.p("logisticsNo", r.p("nu", ""))));
            history(s, a, s.clock(), true, "买家已寄出商品" + (a.containsKey("logistics") ? "（" + a.getJSONObject("logistics").getString("com") + " " + a.getJSONObject("logistics").getString("nu") + "）" : ""));
            a.put("returnRefundState", 4);
            a.put("askTime", s.now());
            return "已寄出，等待商家收货退款";
        };
        s.on("userApi/myInfo/userSendOut.json", sent);
        s.on("userApi/myInfo/writeLogistics.json", sent);
        s.on("userApi/myInfo/consultHistoryDetail.json", r -> o("afterHistoryList", MallApi.mine(s.table("afters"), r, "售后单不存在").getJSONArray("history")));
    }

    /** The user's rows of a table, newest first, deleted ones left out. */
    static List<JSONObject> own(BackendServer s, String table, Req r) {
        int uid = r.uid();
        List<JSONObject> l = where(s.table(table), x -> x.getIntValue("userId") == uid && !x.getBooleanValue("deleted"));
        java.util.Collections.reverse(l);
        return l;
    }

    /** The user's shop order named by id or orderId, refused unless in the state (0 any). */
    private static JSONObject shopOrder(BackendServer s, Req r, int state, String refused) {
        JSONObject o = MallApi.mine(s.table("shopOrders"), r, r.p("orderId") != null ? "orderId" : "id", "订单不存在");
        if (state != 0 && o.getIntValue("state") != state) throw new Fail(0, refused);
        return o;
    }

    /** A shop order as the list and detail read it; each line carries the order's state. */
    static JSONObject shop(JSONObject o) {
        JSONObject v = copy(o);
        JSONArray lines = new JSONArray();
        for (Object x : o.getJSONArray("productList")) {
            JSONObject l = copy((JSONObject) x);
            l.put("orderStatus", o.getIntValue("state"));
            lines.add(l);
        }
        v.put("productList", lines);
        if (o.containsKey("logistics")) v.put("logistics", o("message", "ok", "com", o.getJSONObject("logistics").get("com"),
                "nu", o.getJSONObject("logistics").get("nu"), "data", track(o)));
        return v;
    }

    /** The tracking lines of a shipped order, newest first. */
    private static List<JSONObject> track(JSONObject o) {
        List<JSONObject> t = new ArrayList<>();
        if (o.getString("completeTime") != null && o.getIntValue("state") >= 4) t.add(o("context", "已签收，签收人：" + o.getString("nickName"), "ftime", o.getString("completeTime")));
        t.add(o("context", "【" + o.getJSONObject("logistics").getString("com") + "】商家已发货，运单号 " + o.getJSONObject("logistics").getString("nu"), "ftime", o.getString("shipmentTime")));
        return t;
    }

    private static JSONObject appointment(BackendServer s, JSONObject a) {
        JSONObject v = copy(a), d = HomeApi.doctor(s, a.getString("doctorId"));
        v.put("doctorName", d.getString("doctorName"));
        v.put("doctorAvatar", d.getString("avatar"));
        v.put("doctorIm", d.getString("im"));
        v.put("certificateStr", d.getString("certificateStr"));
        return v;
    }

    private static JSONObject reward(BackendServer s, JSONObject q) {
        JSONObject v = copy(q), d = q.getString("doctorId") == null ? null : HomeApi.doctor(s, q.getString("doctorId"));
        v.put("doctorName", d == null ? "" : d.getString("doctorName"));
        v.put("doctorAvatar", d == null ? "" : d.getString("avatar"));
        v.put("doctorPhone", d == null ? "" : d.getString("avatar"));
        v.put("doctorIm", d == null ? "" : d.getString("im"));
        v.put("certificateStr", d == null ? "" : d.getString("certificateStr"));
        return v;
    }

    /** What the other side does once due by the clock: unpaid orders close, doctors serve, the merchant answers after-sales. */
    static void due(BackendServer s) {
        for (String[] k : PayApi.KINDS)
            if (!k[0].equals("course")) for (JSONObject x : where(s.table(k[1]), y -> y.getIntValue(k[2]) == 1)) {
                long close = time(x.getString("buyTime")) + CLOSE;
                x.put("orderEndTimeStr", at(close));
                if (s.clock() < close) continue;
                x.put(k[2], k[0].equals("shop") ? 6 : 7);
                x.put("completeTime", at(close));
                PayApi.returnCoupon(s, x);
                if (k[0].equals("shop")) restock(s, x);
            }
        for (Object x : s.table("appointments")) progress(s, (JSONObject) x, "appointment");
        for (Object x : s.table("rewards")) progress(s, (JSONObject) x, "reward");
        for (Object a : s.table("afters")) merchant(s, (JSONObject) a);
    }

    /** Moves a paid appointment or inquiry on as its doctor would, by the clock. */
    private static JSONObject progress(BackendServer s, JSONObject x, String kind) {
        long now = s.clock(), paid = time(x.getString("payTime"));
        int st = x.getIntValue("orderState");
        if (st < 2 || st > 4) return x;
        if (kind.equals("appointment")) {
            JSONObject sv = find(HomeApi.doctor(s, x.getString("doctorId")).getJSONArray("services"), "type", x.get("consultWay"));
            long start = time(x.getString("serviceTime")), end = start + MINUTE * x.getIntValue("consultNum") * Integer.parseInt(sv.getString("classifyStr").replaceAll("\\D", ""));
            if (st == 2 && now >= paid + MINUTE) { x.put("orderState", st = 3); x.put("confirmTime", at(paid + MINUTE)); }
            if (st == 3 && now >= start) { x.put("orderState", st = 4); x.put("firstContactTime", at(start)); x.put("orderEndTimeStr", at(end)); }
            if (st == 4 && now >= end) { x.put("orderState", 5); x.put("completeTime", at(end)); }
        } else {
            if (st == 2 && now >= paid + MINUTE) {
                List<JSONObject> ds = where(s.list("doctors"), d -> d.getIntValue("qualification") == 2);
                x.put("doctorId", ds.get(x.getIntValue("id") % ds.size()).getLongValue("id"));
                x.put("orderState", st = 3);
            }
            if (st == 3 && now >= paid + 120000) { x.put("orderState", st = 4); x.put("firstContactTime", at(paid + 120000)); x.put("orderEndTimeStr", at(paid + 1800000)); }
            if (st == 4 && now >= paid + 1800000) { x.put("orderState", 5); x.put("completeTime", at(paid + 1800000)); }
        }
        return x;
    }

    /** Cancels an appointment or inquiry before its service starts; a paid one is refunded to the wallet. */
    private static Object cancel(BackendServer s, Req r, String table) {
        JSONObject x = MallApi.mine(s.table(table), r, "订单不存在");
        int st = x.getIntValue("orderState");
        if (st > 3) throw new Fail(0, "服务已开始，不能取消订单");
        x.put("orderState", 7);
        x.put("completeTime", s.now());
        if (st == 1) PayApi.returnCoupon(s, x);
        else PayApi.refund(s, x, x.getDoubleValue("payMoney"), "取消订单退款");
        return "订单已取消";
    }

    private static Object delete(BackendServer s, Req r, String table) {
        JSONObject x = MallApi.mine(s.table(table), r, "订单不存在");
        if (x.getIntValue("orderState") < 6) throw new Fail(0, "只能删除已完成或已取消的订单");
        x.put("deleted", true);
        return "订单已删除";
    }

    private static JSONObject line(BackendServer s, JSONObject a) {
        return find(find(s.table("shopOrders"), "id", a.get("orderId")).getJSONArray("productList"), "id", a.get("lineId"));
    }

    private static boolean closed(JSONObject a) { return a.getIntValue("refundState") == 3 || a.getIntValue("returnRefundState") == 5; }

    /** Takes the application's fields from the request; it waits for the stand-in merchant's answer. */
    private static void fill(BackendServer s, Req r, JSONObject a, JSONObject o, JSONObject line) {
        double max = money(line.getDoubleValue("price") * line.getIntValue("buySum")), m = money(r.d("refundPrice", max));
        if (m <= 0 || m > max) throw new Fail(0, "退款金额不能超过" + String.format("%.2f", max) + "元");
        if (r.p("type") != null) a.put("type", r.i("type", 1));
        if (a.getIntValue("type") == 2 && o.getIntValue("state") < 3) throw new Fail(0, "商品未发货，请选择仅退款");
        a.put("cause", r.need("cause"));
        a.put("refundPrice", m);
        a.put("refundDesc", r.p("refundDesc", ""));
        JSONArray pics = new JSONArray();
        for (String p : r.p("imgs", "").split(",")) if (!p.isEmpty()) pics.add(o("url", p));
        a.put("afterPicList", pics);
        a.remove("refundState");
        a.remove("returnRefundState");
        a.put(a.getIntValue("type") == 1 ? "refundState" : "returnRefundState", 1);
        a.put("askTime", s.now());
        history(s, a, s.clock(), true, (a.getIntValue("type") == 1 ? "申请仅退款" : "申请退货退款") + "，退款金额¥" + String.format("%.2f", m) + "，原因：" + a.getString("cause"));
    }

    /** The stand-in merchant answers an application, or refunds goods sent back, an hour after the buyer's last step. */
    private static void merchant(BackendServer s, JSONObject a) {
        long t = time(a.getString("askTime")) + MERCHANT;
        boolean refundOnly = a.getIntValue("type") == 1;
        int st = a.getIntValue(refundOnly ? "refundState" : "returnRefundState");
        if (s.clock() < t || st != 1 && (refundOnly || st != 4)) return;
        if (refundOnly && find(s.table("shopOrders"), "id", a.get("orderId")).getIntValue("state") < 3) refund(s, a, 4, t);
        else if (refundOnly) {
            a.put("refundState", 2);
            history(s, a, t, false, "商品已发货，请撤销本申请后选择退货退款");
        } else if (st == 1) {
            a.put("returnRefundState", 2);
            history(s, a, t, false, "同意退货，请将商品寄回并填写物流单号");
        } else refund(s, a, 6, t);
    }

    /** The merchant refunds the application to the wallet at time t; with every line refunded, an unshipped order closes. */
    private static void refund(BackendServer s, JSONObject a, int state, long t) {
        JSONObject o = find(s.table("shopOrders"), "id", a.get("orderId"));
        a.put(a.getIntValue("type") == 1 ? "refundState" : "returnRefundState", state);
        a.put("refundPayWay", 3);
        a.put("refundCloseTime", at(t));
        PayApi.refund(s, o, a.getDoubleValue("refundPrice"), "售后退款");
        history(s, a, t, false, "商家已同意退款，¥" + String.format("%.2f", a.getDoubleValue("refundPrice")) + "已退回余额");
        boolean all = true;
        for (Object x : o.getJSONArray("productList")) {
            JSONObject f = find(s.table("afters"), "lineId", ((JSONObject) x).get("id"));
            all &= f != null && (f.getIntValue("refundState") == 4 || f.getIntValue("returnRefundState") == 6);
        }
        if (all && o.getIntValue("state") == 2) {
            o.put("state", 6);
            restock(s, o);
        }
    }

    /** Puts the goods of a closed order back in stock. */
    private static void restock(BackendServer s, JSONObject o) {
        for (Object x : o.getJSONArray("productList")) {
            JSONObject it = (JSONObject) x, sp = MallApi.spec(s, it.getString("productDetailId"));
            sp.put("stock", sp.getIntValue("stock") + it.getIntValue("buySum"));
        }
    }

    private static void history(BackendServer s, JSONObject a, long t, boolean buyer, String text) {
        JSONObject u = buyer ? find(s.users, "id", a.get("userId")) : null;
        a.getJSONArray("history").add(0, o("name", buyer ? u.getString("nickName") : "商家", "avatar", buyer ? u.getString("avatar") : s.cat.getString("merchantAvatar"),
                "createTime", at(t), "clerk", "<p>" + text + "</p>"));
    }

    private static JSONObject after(BackendServer s, JSONObject a) {
        JSONObject v = copy(a), line = line(s, a);
        v.put("productImg", line.get("productImg"));
        v.put("productName", line.get("productName"));
        v.put("specification", line.get("specification"));
        v.put("orderStatus", find(s.table("shopOrders"), "id", a.get("orderId")).get("state"));
        v.put("afterContentTip", closed(a) ? "售后申请已关闭" : a.getIntValue("refundState") == 4 || a.getIntValue("returnRefundState") == 6 ? "退款已退回余额"
                : "请耐心等待处理");
        v.remove("history");
        return v;
    }
}
