/*
 * Backend stand-in, pay: the wallet balance, pay passwords, coupons, order prices and payments. payType 1 Alipay,
 * 2 WeChat, 3 wallet. The wallet pays only with the right pay password (10013: none set, 10012: wrong) and enough
 * balance. Alipay and WeChat answers carry what their SDKs take, with notify_url and out_trade_no: the top-up or order
 * stays unpaid until the pay service POSTs out_trade_no to pay/notify.json (the SDK stand-ins do so only when a test
 * sets them paid); the amount is this server's own.
 * getOrderPayMoney type: 1 shop order, 2 appointment, 3 inquiry, 4 course.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static backend.BackendServer.*;

final class PayApi {

    private PayApi() { }

    /** Each kind of order: its table, state field, and what the statement calls a payment for it. */
    static final String[][] KINDS = {{"shop", "shopOrders", "state", "商城购物"}, {"appointment", "appointments", "orderState", "预约咨询"},
            {"reward", "rewards", "orderState", "快速问诊"}, {"course", "courseOrders", "orderState", "购买课程"}};

    static void routes(BackendServer s) {
        s.on("userApi/home/selectBlance.json", r -> r.user().getDoubleValue("balance"));
        s.on("api/paymeny/getOrderPayMoney.json", r -> unpaid(s, r, KINDS[r.i("type", 1) - 1][0]).getDoubleValue("payMoney"));
        s.on("api/paymeny/userShopOrderPay.json", r -> pay(s, r, "shop"));
        s.on("api/paymeny/appointmentPay.json", r -> pay(s, r, "appointment"));
        s.on("api/paymeny/rewardPay.json", r -> pay(s, r, "reward"));
        s.on("api/paymeny/coursePay.json", r -> pay(s, r, "course"));
        s.on("api/paymeny/userRecharge.json", r -> {
            JSONObject u = r.user();
            double m = money(r.d("amount", 0));
            if (m <= 0) throw new Fail(0, "请输入充值金额");
            int way = r.i("payType", 0);
            if (way != 1 && way != 2) throw new Fail(0, "请选择支付方式");
            JSONObject t = o("id", s.newId(), "sn", sn(), "userId", u.getIntValue("id"), "amount", m, "payWay", way, "state", 1, "createDate", s.now());
            s.table("recharges").add(t);
            r.msg = "请完成支付";
            return sdk(s, t.getString("sn"), m, "钱包充值", way);
        });
        s.on("pay/notify.json", r -> {   // the pay service's notification: this top-up or Alipay/WeChat order is paid
            String sn = r.need("out_trade_no");
            JSONObject t = find(s.table("recharges"), "sn", sn);
            if (t != null && t.getIntValue("state") == 1) {
                JSONObject u = find(s.users, "id", t.get("userId"));
                u.put("balance", money(u.getDoubleValue("balance") + t.getDoubleValue("amount")));
                statement(s, u.getIntValue("id"), 1, t.getDoubleValue("amount"), "钱包充值", sn, t.getIntValue("payWay"));
                t.put("state", 2);
            }
            for (String[] k : KINDS) for (JSONObject ord : where(s.table(k[1]), x -> sn.equals(x.getString("sn")) && x.getIntValue(k[2]) == 1)) {
                int way = ord.getIntValue("payWay");
                if (way != 1 && way != 2) continue;
                statement(s, ord.getIntValue("userId"), 2, ord.getDoubleValue("payMoney"), k[3], sn, way);
                paid(s, ord, k[0], way);
            }
            return "success";
        });
        s.on("userApi/college/addCourseOrder.json", r -> {
            JSONObject u = r.user(), c = get(s.list("courses"), "id", r.id("courseId"), "课程不存在");
            if (AcademyApi.bought(s, u, c.getIntValue("id"))) throw new Fail(0, "您已购买该课程");
            for (JSONObject old : where(s.table("courseOrders"), x -> x.getIntValue("userId") == u.getIntValue("id")
                    && x.getIntValue("courseId") == c.getIntValue("id") && x.getIntValue("orderState") == 1)) {
                PayApi.returnCoupon(s, old);
                s.table("courseOrders").remove(old);
            }
            double price = c.getDoubleValue("price");
            JSONObject cp = takeCoupon(s, u, r.p("discountsId"), 2, price);
            double off = cp == null ? 0 : Math.min(price, cp.getDoubleValue("discountPrice"));
            JSONObject ord = o("id", s.newId(), "sn", sn(), "userId", u.getIntValue("id"), "courseId", c.getIntValue("id"), "orderState", 1,
                    "price", price, "discountsMoney", off, "payMoney", money(price - off), "discountId", cp == null ? 0 : cp.get("id"), "buyTime", s.now());
            s.table("courseOrders").add(ord);
            if (ord.getDoubleValue("payMoney") == 0) paid(s, ord, "course", 0);
            return o("id", ord.get("id"), "sn", ord.get("sn"), "payMoney", ord.get("payMoney"));
        });
        s.on("userApi/myInfo/setPayPwd.json", r -> {
            JSONObject u = r.user();
            if (u.getString("payPwd") != null) throw new Fail(0, "已设置过支付密码");
            u.put("payPwd", pwd(r.p("payPwd", r.p("password", r.p("newPwd")))));
            return "支付密码设置成功";
        });
        s.on("userApi/myInfo/forgetPayPwd.json", r -> {
            JSONObject u = r.user();
            if (!r.need("phone").equals(u.getString("phone"))) throw new Fail(0, "请输入本账号绑定的手机号");
            checkCode(u.getString("phone"), r.p("code", r.p("registerCode")));
            u.put("payPwd", pwd(r.p("newPwd")));
            OUTBOX.remove(u.getString("phone"));
            return "支付密码修改成功";
        });
        s.on("userApi/myInfo/checkOldPayPwd.json", r -> {
            checkPwd(r.user(), r.p("oldPwd"));
            return "验证成功";
        });
        s.on("userApi/myInfo/editPayPwd.json", r -> {
            JSONObject u = r.user();
            checkPwd(u, r.p("oldPwd"));
            u.put("payPwd", pwd(r.p("newPwd")));
            return "支付密码修改成功";
        });
    }

    private static String pwd(String p) {
        if (p == null || p.length() < 6 || p.length() > 16) throw new Fail(0, "请输入6-16位支付密码");
        return p;
    }

    private static void checkPwd(JSONObject u, String p) {
        if (u.getString("payPwd") == null) throw new Fail(10013, "您尚未设置支付密码,请先设置支付密码");
        if (!u.getString("payPwd").equals(p)) throw new Fail(10012, "支付密码错误");
    }

    private static String[] kind(String kind) {
        for (String[] k : KINDS) if (k[0].equals(kind)) return k;
        throw new IllegalArgumentException(kind);
    }

    /** The user's order of this kind named by orderId, refused unless it waits for payment. */
    static JSONObject unpaid(BackendServer s, Req r, String kind) {
        String[] k = kind(kind);
        JSONObject ord = MallApi.mine(s.table(k[1]), r, "orderId", "订单不存在");
        if (ord.getIntValue(k[2]) != 1) throw new Fail(0, "订单不是待支付状态");
        return ord;
    }

    private static Object pay(BackendServer s, Req r, String kind) {
        JSONObject u = r.user(), ord = unpaid(s, r, kind);
        double m = ord.getDoubleValue("payMoney");
        int way = r.i("payType", 0);
        if (way == 3) {
            checkPwd(u, r.p("payPwd"));
            if (u.getDoubleValue("balance") < m) throw new Fail(0, "钱包余额不足");
            u.put("balance", money(u.getDoubleValue("balance") - m));
            statement(s, u.getIntValue("id"), 2, m, kind(kind)[3], ord.getString("sn"), 3);
            paid(s, ord, kind, 3);
            return "支付成功";
        }
        if (way != 1 && way != 2) throw new Fail(0, "请选择支付方式");
        ord.put("payWay", way);
        r.msg = "请完成支付";
        return sdk(s, ord.getString("sn"), m, kind(kind)[3], way);
    }

    /** What the Alipay SDK (an order string) or the WeChat SDK (its pay request fields; extData: where to notify) is handed. */
    private static Object sdk(BackendServer s, String sn, double m, String subject, int way) {
        String notify = s.baseUrl() + "pay/notify.json";
        if (way == 1) return String.format("app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&notify_url=%s&out_trade_no=%s&total_amount=%.2f&subject=%s",
                notify, sn, m, subject);
        return o("appid", "wx-stand-in", "partnerid", "1900000000", "prepayid", "wx" + sn, "package", "Sign=WXPay", "noncestr", token(),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", token(), "out_trade_no", sn, "extData", notify + "?out_trade_no=" + sn);
    }

    /** Marks the order paid (state 2 for every kind) and does what follows a payment. */
    static void paid(BackendServer s, JSONObject ord, String kind, int payWay) {
        ord.put(kind(kind)[2], 2);
        ord.put("payTime", s.now());
        ord.remove("orderEndTimeStr");
        ord.put("payWay", payWay);
        int uid = ord.getIntValue("userId");
        if (kind.equals("shop")) for (Object o : ord.getJSONArray("productList")) {
            JSONObject it = (JSONObject) o, p = MallApi.product(s, it.getString("productId"));
            p.put("saleCount", p.getIntValue("saleCount") + it.getIntValue("buySum"));
        }
        if (kind.equals("appointment"))
            MessageApi.notice(s, uid, 2, ord.getIntValue("id"), "预约成功", "您预约的" + HomeApi.doctor(s, ord.getString("doctorId")).getString("doctorName")
                    + "咨询已支付，服务时间 " + ord.getString("serviceTime"));
        if (kind.equals("reward")) MessageApi.notice(s, uid, 3, ord.getIntValue("id"), "问诊已发布", "您的问题“" + ord.getString("title") + "”已发布，等待医生接单");
    }

    /** A line of the wallet statement: userType 1 income, 2 expense; payWay 1 Alipay, 2 WeChat, 3 wallet. */
    static void statement(BackendServer s, int uid, int userType, double amount, String cause, String orderNum, int payWay) {
        s.table("payments").add(o("id", s.newId(), "userId", uid, "sn", sn(), "userType", userType, "amount", amount, "userCauseStr", cause,
                "orderNum", orderNum, "payWay", payWay, "createDate", s.now()));
    }

    /** Puts the refund of a paid order back in the wallet. */
    static void refund(BackendServer s, JSONObject ord, double amount, String cause) {
        JSONObject u = find(s.users, "id", ord.get("userId"));
        if (u == null || amount <= 0) return;
        u.put("balance", money(u.getDoubleValue("balance") + amount));
        statement(s, u.getIntValue("id"), 1, amount, cause, ord.getString("sn"), 3);
    }

    /** The user's coupons (every coupon on offer is the user's once), classify 0 all / 1 goods / 2 course / 3 appointment; state 1 usable, 2 used, 3 expired. */
    static List<JSONObject> coupons(BackendServer s, JSONObject u, int classify, int state) {
        if (!u.getBooleanValue("couponsGiven")) {
            u.put("couponsGiven", true);
            for (Object o : s.list("coupons")) {
                JSONObject c = copy((JSONObject) o);
                Calendar end = Calendar.getInstance();
                end.setTimeInMillis(s.clock());
                end.add(Calendar.DATE, c.getIntValue("validDays"));
                c.put("couponId", c.remove("id"));
                c.put("id", s.newId());
                c.put("userId", u.getIntValue("id"));
                c.put("startTime", s.now());
                c.put("endTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end.getTime()));
                s.table("coupons").add(c);
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : where(s.table("coupons"), c -> c.getIntValue("userId") == u.getIntValue("id") && (classify == 0 || c.getIntValue("classify") == classify))) {
            int st = c.getBooleanValue("used") ? 2 : c.getString("endTime").compareTo(s.now()) < 0 ? 3 : 1;
            if (st == state) out.add(c);
        }
        return out;
    }

    /** Uses the user's coupon named by id (none when id is absent or 0), refused unless usable for this kind and total. */
    static JSONObject takeCoupon(BackendServer s, JSONObject u, String id, int classify, double total) {
        if (id == null || id.equals("0")) return null;
        JSONObject c = null;
        for (JSONObject x : coupons(s, u, classify, 1)) if (x.getString("id").equals(id)) c = x;
        if (c == null) throw new Fail(0, "优惠券不可用");
        if (total < c.getDoubleValue("conditionPrice")) throw new Fail(0, "未满足优惠券使用条件");
        c.put("used", true);
        return c;
    }

    /** Gives back the coupon of a cancelled order. */
    static void returnCoupon(BackendServer s, JSONObject ord) {
        JSONObject c = find(s.table("coupons"), "id", ord.get("discountId"));
        if (c != null) c.put("used", false);
    }
}
