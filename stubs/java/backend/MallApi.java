/*
 * Backend stand-in, mall and cart: commodities (type 1 over the counter, 2 prescription), classes, brands, search
 * with history, details, specifications with stock, collections, reviews, the cart, addresses and regions, orders
 * from the cart or bought at once, and prescriptions. Product list sort: sort=1 default, sale=1 best selling,
 * price=1 high to low / price=2 low to high. A prescription waits for review (checkState 1) by the server's clock: ten
 * minutes after it is sent the doctor refuses it when the user reports an allergy (allergy 1, checkState 3), otherwise
 * passes it on (2); ten minutes later the platform passes it (4).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.*;

final class MallApi {

    private MallApi() { }

    static final long REVIEW = 10 * OrderApi.MINUTE;

    static void routes(BackendServer s) {
        s.on("userApi/shop/productList.json", r -> products(s, r));
        s.on("userApi/shop/searchProduct.json", r -> {
            JSONObject u = r.userOrNull();
            if (u != null && r.p("keyWord") != null) s.table("searches").add(o("userId", u.getIntValue("id"), "keyWord", r.p("keyWord"), "mall", 1, "time", s.now()));
            return products(s, r);
        });
        s.on("userApi/shop/classifyList.json", r -> s.list("commodityClasses"));
        s.on("userApi/shop/brandList.json", r -> where(s.list("brands"), b -> r.p("classifyId") == null || b.getString("classifyId").equals(r.p("classifyId"))));
        s.on("userApi/shop/historySearchWords.json", r -> HomeApi.history(s, r.uid(), 1));
        s.on("userApi/shop/cleanHistorySearch.json", r -> {
            int uid = r.uid();
            s.table("searches").removeIf(x -> ((JSONObject) x).getIntValue("userId") == uid && ((JSONObject) x).getIntValue("mall") == 1);
            return "清除成功";
        });
        s.on("userApi/shop/productDetail.json", r -> {
            JSONObject p = product(s, r.p("id")), u = r.userOrNull();
            List<JSONObject> cs = comments(s, p);
            JSONArray ad = new JSONArray(), detail = new JSONArray();
            for (Object x : p.getJSONArray("adPics")) ad.add(o("url", x));
            for (Object x : p.getJSONArray("detailPics")) detail.add(o("url", x));
            return o("id", p.getLongValue("id"), "name", p.getString("name"), "type", p.getIntValue("type"), "thumbnailPic", p.getString("thumbnailPic"),
                    "priceSection", section(p, "salesPrice"), "linePriceSection", section(p, "linePrice"), "saleCount", p.getIntValue("saleCount"),
                    "productAdPics", ad, "productDetailPics", detail, "commentCount", cs.size(), "productComment", cs.isEmpty() ? null : cs.get(0),
                    "isCollect", u != null && collect(s, u, p.getIntValue("id")) != null ? 1 : 0, "merchantPhone", s.cat.getString("merchantPhone"));
        });
        s.on("userApi/shop/specification.json", r -> {
            JSONArray list = new JSONArray();
            for (Object x : product(s, r.p("id")).getJSONArray("specs")) {
                JSONObject sp = copy((JSONObject) x);
                sp.put("buyNum", 1);
                list.add(sp);
            }
            return o("specificationList", list);
        });
        s.on("userApi/shopCar/productSpecs.json", r -> {
            JSONObject sp = spec(s, r.p("productDetailId"));
            return o("id", sp.getLongValue("id"), "salesPrice", sp.getDoubleValue("salesPrice"), "specificationName", sp.getString("specificationName"));
        });
        s.on("userApi/shop/collect.json", r -> {
            JSONObject u = r.user(), p = product(s, r.p("id"));
            if (collect(s, u, p.getIntValue("id")) != null) throw new Fail(0, "已收藏该商品");
            s.table("collects").add(o("id", s.newId(), "userId", u.getIntValue("id"), "productId", p.getLongValue("id"), "time", s.now()));
            return "收藏成功";
        });
        s.on("userApi/shop/cancelCollet.json", r -> {
            JSONObject c = collect(s, r.user(), r.id("id"));
            if (c == null) throw new Fail(0, "未收藏该商品");
            s.table("collects").remove(c);
            return "取消收藏成功";
        });
        s.on("userApi/shop/share.json", r -> {
            JSONObject p = product(s, r.p("id"));
            return o("title", p.getString("name"), "content", "我在商城发现了" + p.getString("name") + "，¥" + section(p, "salesPrice"),
                    "img", p.getString("thumbnailPic"), "url", s.baseUrl() + "share/product/" + p.getIntValue("id"));
        });
        s.on("userApi/shop/commentList.json", r -> r.page(comments(s, product(s, r.p("id")))));
        s.on("userApi/shop/addShopCar.json", r -> {
            JSONObject u = r.user(), sp = spec(s, r.p("productDetailId"));
            int n = r.i("amount", 1);
            if (n < 1) throw new Fail(0, "请选择购买数量");
            JSONObject row = find(where(s.table("cart"), c -> c.getIntValue("userId") == u.getIntValue("id")), "productDetailId", sp.get("id"));
            if (row != null && row.getIntValue("prescribeId") != 0) throw new Fail(0, "该商品已开处方,按处方单数量购买");
            if ((row == null ? 0 : row.getIntValue("amount")) + n > sp.getIntValue("stock")) throw new Fail(0, "库存不足");
            if (row == null) s.table("cart").add(o("id", s.newId(), "userId", u.getIntValue("id"), "productId", sp.getLongValue("productId"),
                    "productDetailId", sp.getLongValue("id"), "amount", n, "prescribeId", 0));
            else row.put("amount", row.getIntValue("amount") + n);
            return "加入购物车成功";
        });
        // type 1 over-the-counter goods, 2 prescription goods, 3 goods no longer sold (off the shelf or out of stock)
        s.on("userApi/shopCar/carList.json", r -> {
            int uid = r.uid(), type = r.i("type", 1);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : where(s.table("cart"), c -> c.getIntValue("userId") == uid)) {
                JSONObject sp = spec(s, c.getString("productDetailId")), p = product(s, sp.getString("productId"));
                int t = !p.getBooleanValue("onSale") || sp.getIntValue("stock") < c.getIntValue("amount") ? 3 : p.getIntValue("type");
                if (t != type) continue;
                JSONObject pr = c.getIntValue("prescribeId") == 0 ? null : find(s.table("prescriptions"), "id", c.get("prescribeId"));
                out.add(o("id", c.getIntValue("id"), "productId", p.getLongValue("id"), "productDetailId", sp.getLongValue("id"),
                        "productName", p.getString("name"), "productPic", p.getString("thumbnailPic"), "price", sp.getDoubleValue("salesPrice"),
                        "specification", sp.getString("specificationName"), "amount", c.getIntValue("amount"),
                        "prescribeState", pr == null ? 0 : new int[]{0, 2, 2, 3, 1, 3}[pr.getIntValue("checkState")], "prescribeId", pr == null ? 0 : pr.getIntValue("id")));
            }
            return r.page(out);
        });
        s.on("userApi/shopCar/updateShopCarSpec.json", r -> {
            JSONObject c = cart(s, r, "carId"), sp = spec(s, r.p("productDetailId"));
            if (!sp.getString("productId").equals(c.getString("productId"))) throw new Fail(0, "规格不属于该商品");
            if (c.getIntValue("prescribeId") != 0) throw new Fail(0, "该商品已开处方,不能修改规格");
            if (sp.getIntValue("stock") < c.getIntValue("amount")) throw new Fail(0, "库存不足");
            JSONObject same = find(where(s.table("cart"), x -> x.getIntValue("userId") == c.getIntValue("userId") && x != c), "productDetailId", sp.get("id"));
            if (same != null) {
                c.put("amount", c.getIntValue("amount") + same.getIntValue("amount"));
                s.table("cart").remove(same);
            }
            c.put("productDetailId", sp.getLongValue("id"));
            return "修改成功";
        });
        s.on("userApi/shopCar/addShopCarNum.json", r -> {
            JSONObject c = cart(s, r, "id");
            if (c.getIntValue("prescribeId") != 0) throw new Fail(0, "该商品已开处方,按处方单数量购买");
            if (c.getIntValue("amount") + 1 > spec(s, c.getString("productDetailId")).getIntValue("stock")) throw new Fail(0, "库存不足");
            c.put("amount", c.getIntValue("amount") + 1);
            return o("id", c.get("id"), "amount", c.get("amount"));
        });
        s.on("userApi/shopCar/subShopCarNum.json", r -> {
            JSONObject c = cart(s, r, "id");
            if (c.getIntValue("prescribeId") != 0) throw new Fail(0, "该商品已开处方,按处方单数量购买");
            if (c.getIntValue("amount") <= 1) throw new Fail(0, "数量不能少于1");
            c.put("amount", c.getIntValue("amount") - 1);
            return o("id", c.get("id"), "amount", c.get("amount"));
        });
        s.on("userApi/shopCar/deleteShopCar.json", r -> {
            int uid = r.uid();
            for (String id : r.need("ids").split(",")) {
                JSONObject c = find(where(s.table("cart"), x -> x.getIntValue("userId") == uid), "id", id.trim());
                if (c == null) throw new Fail(0, "购物车商品不存在");
                s.table("cart").remove(c);
                s.table("prescriptions").removeIf(x -> ((JSONObject) x).getIntValue("id") == c.getIntValue("prescribeId") && ((JSONObject) x).getIntValue("checkState") != 4);
            }
            return "删除成功";
        });
        s.on("userApi/shopCar/cleanInvalidProduct.json", r -> {
            int uid = r.uid();
            s.table("cart").removeIf(x -> {
                JSONObject c = (JSONObject) x, sp = spec(s, c.getString("productDetailId"));
                return c.getIntValue("userId") == uid && (!product(s, sp.getString("productId")).getBooleanValue("onSale") || sp.getIntValue("stock") < c.getIntValue("amount"));
            });
            return "清除成功";
        });
        s.on("userApi/shop/getFare.json", r -> s.cat.getDoubleValue("fare"));
        s.on("userApi/myInfo/addressList.json", r -> {
            int uid = r.uid();
            return where(s.table("addresses"), a -> a.getIntValue("userId") == uid);
        });
        s.on("userApi/myInfo/addAddress.json", r -> address(s, r, o("id", s.newId(), "userId", r.uid())));
        s.on("doctorApi/myInfo/editAddress.json", r -> address(s, r, mine(s.table("addresses"), r, "地址不存在")));
        s.on("userApi/myInfo/deleteAddress.json", r -> {
            s.table("addresses").remove(mine(s.table("addresses"), r, "地址不存在"));
            return "删除成功";
        });
        s.on("api/common/findRoots.json", r -> where(s.list("regions"), x -> x.getIntValue("parentId") == 0));
        s.on("api/common/findChildArea.json", r -> where(s.list("regions"), x -> x.getString("parentId").equals(r.p("id", "-"))));
        s.on("userApi/shopCar/addOrder.json", r -> order(s, r, JSON.parseArray(r.need("productDetailList")), true));
        // bought at once from the commodity page: productDetailList as from the cart, or productId, productDetailId and buyNum (or amount)
        s.on("userApi/shop/addOrder.json", r -> {
            JSONArray list = r.p("productDetailList") != null ? JSON.parseArray(r.p("productDetailList"))
                    : new JSONArray().fluentAdd(o("productDetailId", r.need("productDetailId"), "buyNum", r.p("buyNum", r.p("amount", "1"))));
            return order(s, r, list, false);
        });
        s.on("userApi/shopCar/prescribeDoctorList.json", r -> HomeApi.items(s, r.page(where(s.list("doctors"), d -> d.getBooleanValue("prescribe")))));
        s.on("userApi/shopCar/addPrescribe.json", r -> {
            JSONObject u = r.user(), c = cart(s, r, "shopCarId"), sp = spec(s, c.getString("productDetailId")), p = product(s, sp.getString("productId"));
            JSONObject d = HomeApi.doctor(s, r.need("doctorId"));
            if (!d.getBooleanValue("prescribe")) throw new Fail(0, "该医生不能开处方");
            int n = r.i("buySum", c.getIntValue("amount"));
            if (n < 1 || n > sp.getIntValue("stock")) throw new Fail(0, "购买数量不正确");
            JSONArray pics = new JSONArray();
            for (String x : r.p("caseImgs", "").split(",")) if (!x.isEmpty()) pics.add(o("url", x));
            String t = s.now();
            JSONObject pr = o("id", s.newId(), "userId", u.getIntValue("id"), "shopCarId", c.getString("id"), "doctorId", d.getLongValue("id"),
                    "doctorName", d.getString("doctorName"), "doctorIm", d.getString("im"), "productId", p.getLongValue("id"),
                    "productDetailId", sp.getLongValue("id"), "productName", p.getString("name"), "productImg", p.getString("thumbnailPic"),
                    "specification", sp.getString("specificationName"), "price", sp.getDoubleValue("salesPrice"), "buySum", n,
                    "userName", r.need("userName"), "age", r.i("age", 0), "sex", r.i("sex", 2), "conditionDesc", r.need("conditionDesc"),
                    "allergy", r.i("allergy", 2) == 1 ? 1 : 2, "allergyRecord", r.p("allergyRecord", ""), "casePicList", pics, "approvalTime", t, "checkState", 1);
            s.table("prescriptions").removeIf(x -> ((JSONObject) x).getIntValue("id") == c.getIntValue("prescribeId"));
            s.table("prescriptions").add(pr);
            c.put("prescribeId", pr.getIntValue("id"));
            c.put("amount", n);
            return o("id", pr.get("id"), "checkState", pr.get("checkState"));
        });
        s.on("userApi/myInfo/prescribeDetail.json", r -> mine(s.table("prescriptions"), r, "处方不存在"));
    }

    /** The doctor, then the platform, decide the prescriptions whose review time has come. */
    static void due(BackendServer s) {
        for (Object x : s.table("prescriptions")) {
            JSONObject pr = (JSONObject) x;
            long sent = time(pr.getString("approvalTime")), doctor = sent + REVIEW, platform = doctor + REVIEW;
            boolean allergic = pr.getIntValue("allergy") == 1;
            if (pr.getIntValue("checkState") == 1 && s.clock() >= doctor)
                pr.putAll(o("checkState", allergic ? 3 : 2, "doctorApprovalTime", at(doctor), "completeTime", allergic ? at(doctor) : null,
                        "doctorApprovalContent", allergic ? "有药物过敏史，不宜开具此药，请线下就诊" : "病情描述清楚，同意用药，请按说明书服用"));
            if (pr.getIntValue("checkState") == 2 && s.clock() >= platform)
                pr.putAll(o("checkState", 4, "adminName", "平台药师", "feedbackContent", "审核通过", "completeTime", at(platform)));
        }
    }

    static JSONObject product(BackendServer s, String id) {
        if (id == null) throw new Fail(0, "缺少参数 id");
        return get(s.list("commodities"), "id", id, "商品不存在");
    }

    /** A specification by its id (productDetailId), with its product's id added. */
    static JSONObject spec(BackendServer s, String id) {
        if (id == null) throw new Fail(0, "缺少参数 productDetailId");
        for (Object p : s.list("commodities")) {
            JSONObject sp = find(((JSONObject) p).getJSONArray("specs"), "id", id);
            if (sp != null) {
                sp.put("productId", ((JSONObject) p).getLongValue("id"));
                return sp;
            }
        }
        throw new Fail(0, "商品规格不存在");
    }

    /** The element of the table with the request's id that belongs to the signed-in user. */
    static JSONObject mine(JSONArray table, Req r, String missing) { return mine(table, r, "id", missing); }

    static JSONObject mine(JSONArray table, Req r, String key, String missing) {
        int uid = r.uid();
        JSONObject x = get(table, "id", r.need(key), missing);
        if (x.getIntValue("userId") != uid) throw new Fail(0, missing);
        return x;
    }

    private static JSONObject cart(BackendServer s, Req r, String key) {
        int uid = r.uid();
        JSONObject c = find(s.table("cart"), "id", r.need(key));
        if (c == null || c.getIntValue("userId") != uid) throw new Fail(0, "购物车商品不存在");
        return c;
    }

    static JSONObject collect(BackendServer s, JSONObject u, int productId) {
        for (JSONObject c : where(s.table("collects"), x -> x.getIntValue("userId") == u.getIntValue("id"))) if (c.getIntValue("productId") == productId) return c;
        return null;
    }

    static double low(JSONObject p, String f) {
        double m = Double.MAX_VALUE;
        for (Object x : p.getJSONArray("specs")) m = Math.min(m, ((JSONObject) x).getDoubleValue(f));
        return m;
    }

    private static String section(JSONObject p, String f) {
        double hi = 0;
        for (Object x : p.getJSONArray("specs")) hi = Math.max(hi, ((JSONObject) x).getDoubleValue(f));
        return low(p, f) == hi ? String.format("%.2f", hi) : String.format("%.2f-%.2f", low(p, f), hi);
    }

    static List<JSONObject> comments(BackendServer s, JSONObject p) {
        List<JSONObject> c = where(s.list("productComments"), x -> x.getIntValue("productId") == p.getIntValue("id"));
        c.addAll(where(s.table("productComments"), x -> x.getIntValue("productId") == p.getIntValue("id")));
        c.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed());
        return c;
    }

    /** The list of commodities on sale, filtered and sorted by the request, one page. */
    private static List<JSONObject> products(BackendServer s, Req r) {
        String k = r.p("keyWord", ""), cls = r.p("classifyId"), brand = r.p("brandId");
        double min = r.d("minPrice", 0), max = r.d("maxPrice", Double.MAX_VALUE);
        List<JSONObject> l = where(s.list("commodities"), p -> p.getBooleanValue("onSale") && HomeApi.has(p, k, "name")
                && (cls == null || p.getString("classifyId").equals(cls)) && (brand == null || p.getString("brandId").equals(brand))
                && low(p, "salesPrice") >= min && low(p, "salesPrice") <= max);
        if (r.p("sale") != null) l.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("saleCount")));
        if (r.p("price") != null) l.sort(Comparator.comparingDouble((JSONObject p) -> low(p, "salesPrice") * (r.p("price").equals("1") ? -1 : 1)));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : r.page(l))
            out.add(o("id", p.getLongValue("id"), "name", p.getString("name"), "type", p.getIntValue("type"), "thumbnailPic", p.getString("thumbnailPic"),
                    "price", low(p, "salesPrice"), "linePrice", low(p, "linePrice"), "saleCount", p.getIntValue("saleCount")));
        return out;
    }

    private static Object address(BackendServer s, Req r, JSONObject a) {
        if (!r.need("phone").matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
        for (String k : new String[]{"userName", "address", "area"}) a.put(k, r.need(k));
        a.put("phone", r.p("phone"));
        a.put("areaId", r.p("areaId", ""));
        List<JSONObject> own = where(s.table("addresses"), x -> x.getIntValue("userId") == a.getIntValue("userId"));
        boolean def = "1".equals(r.p("isDefault")) || own.isEmpty() || own.size() == 1 && own.get(0) == a;
        if (def) for (JSONObject x : own) x.put("isDefault", 0);
        a.put("isDefault", def ? 1 : 0);
        if (!own.contains(a)) s.table("addresses").add(a);
        return a;
    }

    /** A shop order of the given lines ({productDetailId, buyNum}); from the cart, the lines leave the cart. */
    private static Object order(BackendServer s, Req r, JSONArray lines, boolean fromCart) {
        JSONObject u = r.user();
        JSONObject addr = mine(s.table("addresses"), r, "addressId", "请选择收货地址");
        if (lines.isEmpty()) throw new Fail(0, "请选择商品");
        JSONArray items = new JSONArray();
        List<JSONObject> rows = new ArrayList<>();
        double goods = 0;
        int count = 0;
        for (Object o : lines) {
            JSONObject l = (JSONObject) o, sp = spec(s, l.getString("productDetailId")), p = product(s, sp.getString("productId"));
            int n = l.getIntValue("buyNum");
            if (n < 1) throw new Fail(0, "购买数量不正确");
            if (!p.getBooleanValue("onSale") || sp.getIntValue("stock") < n) throw new Fail(0, p.getString("name") + " 库存不足");
            JSONObject row = find(where(s.table("cart"), x -> x.getIntValue("userId") == u.getIntValue("id")), "productDetailId", sp.get("id"));
            if (p.getIntValue("type") == 2) {
                JSONObject pr = row == null ? null : find(s.table("prescriptions"), "id", row.get("prescribeId"));
                if (pr == null || pr.getIntValue("checkState") != 4) throw new Fail(0, "处方药需先开处方，审核通过后才能购买");
                if (pr.getIntValue("buySum") != n) throw new Fail(0, "处方药按处方单数量购买");
            }
            if (fromCart && row != null) rows.add(row);
            goods += sp.getDoubleValue("salesPrice") * n;
            count += n;
            items.add(o("id", s.newId(), "productId", p.getLongValue("id"), "productDetailId", sp.getLongValue("id"), "productName", p.getString("name"),
                    "productImg", p.getString("thumbnailPic"), "specification", sp.getString("specificationName"), "price", sp.getDoubleValue("salesPrice"),
                    "buySum", n, "orderStatus", 0, "commentState", 0));
        }
        goods = money(goods);
        JSONObject c = PayApi.takeCoupon(s, u, r.p("discountId", r.p("discountsId")), 1, goods);
        double off = c == null ? 0 : Math.min(goods, c.getDoubleValue("discountPrice")), fare = s.cat.getDoubleValue("fare");
        for (Object o : items) {
            JSONObject it = (JSONObject) o, sp = spec(s, it.getString("productDetailId"));
            sp.put("stock", sp.getIntValue("stock") - it.getIntValue("buySum"));
        }
        s.table("cart").removeAll(rows);
        JSONObject ord = o("id", s.newId(), "sn", sn(), "userId", u.getIntValue("id"), "state", 1, "productList", items, "amounts", count,
                "orderMoney", goods, "postage", fare, "discountsMoney", off, "payMoney", money(goods - off + fare), "discountId", c == null ? 0 : c.get("id"),
                "nickName", addr.getString("userName"), "receiverPhone", addr.getString("phone"), "receiverAddress", addr.getString("area") + addr.getString("address"),
                "buyerRemark", r.p("buyerRemark", ""), "buyTime", s.now(), "merchantPhone", s.cat.getString("merchantPhone"));
        for (Object o : items) ((JSONObject) o).put("orderId", ord.get("id"));
        s.table("shopOrders").add(ord);
        return o("id", ord.get("id"), "sn", ord.get("sn"), "payMoney", ord.get("payMoney"));
    }
}
