/*
 * Backend stand-in, home and doctors: banners, hot doctors, search (with each user's history), skills, doctor lists
 * and pages, follows, reviews, free appointment times, booking, quick-inquiry classes, uploads and inquiry orders.
 * Doctor qualification: 1 listener, 2 consultant. Doctor list sortType: 1 default, 2 score, 3 helped, 4 years of work.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.*;

final class HomeApi {

    private HomeApi() { }

    static void routes(BackendServer s) {
        s.on("api/view/adList.json", r -> where(s.list("banners"), b -> b.getString("position").equals(r.p("postion", "1"))));
        s.on("adDetail.json", r -> get(s.list("banners"), "id", r.id("id"), "广告不存在"));
        s.on("userApi/home/hotListensList.json", r -> {
            List<JSONObject> d = where(s.list("doctors"), x -> x.getString("qualification").equals(r.p("type", "1")));
            d.sort(Comparator.comparingInt((JSONObject x) -> -helped(s, x)));
            return items(s, d.subList(0, Math.min(4, d.size())));
        });
        s.on("userApi/home/hotSearchWords.json", r -> {
            List<JSONObject> w = new ArrayList<>();
            for (Object k : s.list("hotSearchWords")) w.add(o("keyWord", k, "n", where(s.table("searches"), x -> x.get("keyWord").equals(k)).size()));
            w.sort(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("n")));
            for (JSONObject x : w) x.remove("n");
            return w;
        });
        s.on("userApi/home/historySearchWords.json", r -> history(s, r.uid(), 0));
        s.on("userApi/home/cleanHistorySearch.json", r -> {
            int uid = r.uid();
            s.table("searches").removeIf(x -> ((JSONObject) x).getIntValue("userId") == uid && ((JSONObject) x).getIntValue("mall") == 0);
            return "清除成功";
        });
        // type 1 articles, 2 audio, 3 video, 4 consultants, 5 listeners; the key word is kept in the user's history
        s.on("userApi/home/searchByType.json", r -> {
            String k = r.p("keyWord", "");
            JSONObject u = r.userOrNull();
            if (u != null && !k.isEmpty()) s.table("searches").add(o("userId", u.getIntValue("id"), "keyWord", k, "mall", 0, "time", s.now()));
            int type = r.i("type", 1);
            if (type == 1) return o("articles", r.page(AcademyApi.articles(s, x -> has(x, k, "title", "brief"))));
            if (type <= 3) return o(type == 2 ? "audios" : "vedios", r.page(AcademyApi.media(s, type - 1, x -> has(x, k, "title", "brief", "anchor"))));
            List<JSONObject> d = where(s.list("doctors"), x -> x.getIntValue("qualification") == (type == 4 ? 2 : 1)
                    && (has(x, k, "doctorName", "certificateStr", "introduce") || fieldStr(s, x).contains(k)));
            return o(type == 4 ? "experts" : "listens", items(s, r.page(d)));
        });
        s.on("userApi/home/fieldList.json", r -> skills(s, null));
        s.on("userApi/home/doctorList.json", r -> {
            String field = r.p("classfyId");
            List<JSONObject> d = where(s.list("doctors"), x -> x.getString("qualification").equals(r.p("qualification", "1"))
                    && (field == null || x.getJSONArray("fields").contains(Integer.valueOf(field))));
            int sort = r.i("sortType", 1);
            if (sort == 2) d.sort(Comparator.comparingDouble((JSONObject x) -> -score(s, x)));
            if (sort == 3) d.sort(Comparator.comparingInt((JSONObject x) -> -helped(s, x)));
            if (sort == 4) d.sort(Comparator.comparingInt((JSONObject x) -> -x.getIntValue("workAge")));
            return items(s, r.page(d));
        });
        s.on("userApi/home/doctorDetail.json", r -> {
            JSONObject d = doctor(s, r.p("id")), u = r.userOrNull();
            List<JSONObject> cs = comments(s, d);
            JSONArray fields = new JSONArray(), pics = new JSONArray();
            for (Object f : skills(s, d)) fields.add(o("fieldName", ((JSONObject) f).getString("fieldName")));
            for (Object p : d.getJSONArray("picList")) pics.add(o("url", p));
            List<JSONObject> free = times(s, d);
            return o("id", d.getLongValue("id"), "im", d.getString("im"), "avatar", d.getString("avatar"), "doctorName", d.getString("doctorName"),
                    "workAge", d.getIntValue("workAge"), "helpNum", helped(s, d), "certificateStr", d.getString("certificateStr"),
                    "fields", fields, "introduce", d.getString("introduce"), "picList", pics, "commentCount", cs.size(),
                    "doctorComment", cs.isEmpty() ? null : cs.get(0),
                    "reservationTime", free.isEmpty() ? "暂无可预约时间" : free.get(0).getString("date") + " " + free.get(0).getJSONArray("timeList").get(0),
                    "attentionState", u != null && follow(s, u.getIntValue("id"), d.getIntValue("id")) != null ? 1 : 0);
        });
        s.on("userApi/home/doctorServiceMode.json", r -> {
            JSONObject d = doctor(s, r.p("id"));
            return o("doctorName", d.getString("doctorName"), "avatar", d.getString("avatar"), "certificateStr", d.getString("certificateStr"),
                    "serviceModelList", d.getJSONArray("services"));
        });
        s.on("userApi/home/doctorFields.json", r -> skills(s, doctor(s, r.p("id"))));
        s.on("userApi/home/attentionDoctor.json", r -> {
            int uid = r.uid();
            JSONObject d = doctor(s, r.p("id"));
            if (follow(s, uid, d.getIntValue("id")) != null) throw new Fail(0, "已关注该医生");
            s.table("follows").add(o("userId", uid, "doctorId", d.getIntValue("id"), "time", s.now()));
            return "关注成功";
        });
        s.on("userApi/myInfo/cancleAttention.json", r -> {
            JSONObject f = follow(s, r.uid(), r.id("id"));
            if (f == null) throw new Fail(0, "未关注该医生");
            s.table("follows").remove(f);
            return "取消关注成功";
        });
        // a letter opens a conversation with the doctor: it shows in the user's service list
        s.on("userApi/home/letterPatient.json", r -> {
            int uid = r.uid();
            JSONObject d = doctor(s, r.p("doctorId"));
            JSONObject c = find(where(s.table("letters"), x -> x.getIntValue("userId") == uid), "doctorId", d.getIntValue("id"));
            if (c == null) s.table("letters").add(c = o("userId", uid, "doctorId", d.getIntValue("id")));
            c.put("time", s.now());
            return "已发起会话";
        });
        s.on("userApi/home/commentList.json", r -> {
            JSONObject d = doctor(s, r.p("id"));
            return o("doctorName", d.getString("doctorName"), "doctorAvatar", d.getString("avatar"), "certificateStr", d.getString("certificateStr"),
                    "comments", r.page(comments(s, d)));
        });
        s.on("userApi/home/doctorApointmentTime.json", r -> times(s, doctor(s, r.p("id"))));
        s.on("userApi/home/discountList.json", r -> r.page(PayApi.coupons(s, r.user(), r.i("type", 1), 1)));
        s.on("userApi/home/addAppointment.json", r -> {
            JSONObject u = r.user(), d = doctor(s, r.p("doctorId"));
            JSONObject sv = get(d.getJSONArray("services"), "id", r.id("serviceId"), "请选择咨询方式");
            int num = r.i("consultNum", 0);
            if (num < 1) throw new Fail(0, "请选择咨询次数");
            for (String k : new String[]{"userName", "userAge", "userSex", "questionType", "desc"}) r.need(k);
            String time = r.need("serviceTime");
            boolean free = false;
            for (JSONObject day : times(s, d)) for (Object t : day.getJSONArray("timeList")) free |= time.equals(day.getString("date") + " " + t);
            if (!free) throw new Fail(0, "该时间已被预约，请重新选择服务时间");
            double total = money(sv.getDoubleValue("price") * num);
            JSONObject c = PayApi.takeCoupon(s, u, r.p("discountsId"), 3, total);
            double off = c == null ? 0 : Math.min(total, c.getDoubleValue("discountPrice"));
            JSONObject a = o("id", s.newId(), "sn", sn(), "userId", u.getIntValue("id"), "doctorId", d.getLongValue("id"), "type", d.getIntValue("qualification"),
                    "consultWay", sv.getIntValue("type"), "consultWayStr", sv.getString("typeStr"), "consultPrice", sv.getDoubleValue("price"),
                    "consultNum", num, "discountsMoney", off, "discountId", c == null ? 0 : c.get("id"), "payMoney", money(total - off), "userName", r.p("userName"),
                    "userAge", r.i("userAge", 0), "userSex", r.i("userSex", 2), "questionType", r.p("questionType"), "desc", r.p("desc"),
                    "serviceTime", time, "serviceTimeStr", time, "week", r.i("week", 0), "orderState", 1, "buyTime", s.now());
            s.table("appointments").add(a);
            if (a.getDoubleValue("payMoney") == 0) PayApi.paid(s, a, "appointment", 0);
            return o("id", a.get("id"), "sn", a.get("sn"), "payMoney", a.get("payMoney"));
        });
        s.on("userApi/home/quickProblemClassfy.json", r -> s.list("quickProblems"));
        Handler up = r -> {
            if (r.uploads.isEmpty()) throw new Fail(0, "请选择文件");
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < r.uploads.size(); i++) {
                String f = r.uploads.get(i)[1], name = s.newId() + (f.contains(".") ? f.substring(f.lastIndexOf('.')) : "");
                s.files.put(name, r.upBytes.get(i));
                urls.add(s.baseUrl() + "files/" + name);
            }
            r.msg = "上传成功";
            return urls.size() == 1 ? urls.get(0) : urls;
        };
        s.on("api/common/upload.json", up);
        s.on("api/common/uploadMore.json", up);
        // answerWay 1 voice, 2 text, 3 video
        s.on("userApi/home/addRewardOrder.json", r -> {
            JSONObject u = r.user();
            JSONObject cls = get(s.list("quickProblems"), "id", r.id("classifyId"), "请选择问题类型");
            double m = r.d("orderMoney", 0);
            if (m < 5 || m > 100) throw new Fail(0, "请输入5-100元的悬赏金额");
            int way = r.i("answerWay", 0);
            if (way < 1 || way > 3) throw new Fail(0, "请选择回答方式");
            JSONArray pics = new JSONArray();
            for (String p : r.p("imgPaths", "").split(",")) if (!p.isEmpty()) pics.add(o("url", p, "createTime", s.now()));
            JSONObject q = o("id", s.newId(), "sn", sn(), "userId", u.getIntValue("id"), "title", r.need("title"), "desc", r.need("desc"),
                    "classifyId", cls.getIntValue("id"), "classifyName", cls.getString("name"), "answerWay", way,
                    "answerWayStr", new String[]{"", "语音", "文字", "视频"}[way], "orderMoney", money(m), "payMoney", money(m), "picList", pics,
                    "orderState", 1, "buyTime", s.now(), "avatar", u.getString("avatar"), "nickName", u.getString("nickName"));
            s.table("rewards").add(q);
            return o("id", q.get("id"), "sn", q.get("sn"), "payMoney", q.get("payMoney"));
        });
    }

    static JSONObject doctor(BackendServer s, String id) {
        if (id == null) throw new Fail(0, "缺少参数 id");
        return get(s.list("doctors"), "id", id, "医生不存在");
    }

    /** The list item of a doctor, as the home, list and search screens show it. */
    static List<JSONObject> items(BackendServer s, List<JSONObject> doctors) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject d : doctors)
            out.add(o("id", d.getLongValue("id"), "doctorName", d.getString("doctorName"), "avatar", d.getString("avatar"),
                    "loginState", d.getIntValue("loginState"), "workAge", d.getIntValue("workAge"), "certificateStr", d.getString("certificateStr"),
                    "fieldStr", fieldStr(s, d), "helpNum", helped(s, d), "serviceNum", served(s, d),
                    "userScore", String.format("%.1f", score(s, d)), "im", d.getString("im")));
        return out;
    }

    static List<JSONObject> skills(BackendServer s, JSONObject doctor) {
        return where(s.list("skills"), k -> doctor == null || doctor.getJSONArray("fields").contains(k.getInteger("id")));
    }

    static String fieldStr(BackendServer s, JSONObject d) {
        StringBuilder b = new StringBuilder();
        for (JSONObject k : skills(s, d)) b.append(b.length() == 0 ? "" : " ").append(k.getString("fieldName"));
        return b.toString();
    }

    /** Reviews of the doctor, newest first: the catalogue's and those the users wrote. */
    static List<JSONObject> comments(BackendServer s, JSONObject d) {
        List<JSONObject> c = where(s.list("doctorComments"), x -> x.getIntValue("doctorId") == d.getIntValue("id"));
        c.addAll(where(s.table("doctorComments"), x -> x.getIntValue("doctorId") == d.getIntValue("id")));
        c.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed());
        return c;
    }

    static double score(BackendServer s, JSONObject d) {
        List<JSONObject> c = comments(s, d);
        double sum = 0;
        for (JSONObject x : c) sum += x.getDoubleValue("rate");
        return c.isEmpty() ? 5.0 : sum / c.size();
    }

    /** People helped: the catalogue's count plus the paid appointments with this doctor. */
    static int helped(BackendServer s, JSONObject d) {
        return d.getIntValue("helpNum") + where(s.table("appointments"), a -> a.getIntValue("doctorId") == d.getIntValue("id") && a.getIntValue("orderState") > 1
                && a.getIntValue("orderState") < 7).size();
    }

    static int served(BackendServer s, JSONObject d) {
        return d.getIntValue("serviceNum") + where(s.table("appointments"), a -> a.getIntValue("doctorId") == d.getIntValue("id") && a.getIntValue("orderState") == 6).size();
    }

    static JSONObject follow(BackendServer s, int uid, int doctorId) {
        for (JSONObject f : where(s.table("follows"), x -> x.getIntValue("userId") == uid)) if (f.getIntValue("doctorId") == doctorId) return f;
        return null;
    }

    /** The doctor's free times for the next 7 days: work days and hours from the catalogue, less booked and past ones. */
    static List<JSONObject> times(BackendServer s, JSONObject d) {
        List<JSONObject> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s.clock());
        String nowTime = new SimpleDateFormat("HH:mm").format(c.getTime());
        for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
            int week = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;   // 1 Monday .. 7 Sunday
            if (!d.getJSONArray("workDays").contains(week)) continue;
            String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            JSONArray free = new JSONArray();
            for (Object t : d.getJSONArray("times")) {
                boolean taken = !where(s.table("appointments"), a -> a.getIntValue("doctorId") == d.getIntValue("id") && a.getIntValue("orderState") != 7
                        && a.getString("serviceTime").equals(date + " " + t)).isEmpty();
                if (!taken && (i > 0 || t.toString().compareTo(nowTime) > 0)) free.add(t);
            }
            if (!free.isEmpty()) days.add(o("date", date, "week", week, "timeList", free));
        }
        return days;
    }

    /** The user's last search words (mall 0 home, 1 mall), newest first, each once. */
    static List<JSONObject> history(BackendServer s, int uid, int mall) {
        List<JSONObject> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        JSONArray all = s.table("searches");
        for (int i = all.size() - 1; i >= 0 && out.size() < 10; i--) {
            JSONObject x = all.getJSONObject(i);
            if (x.getIntValue("userId") == uid && x.getIntValue("mall") == mall && !seen.contains(x.getString("keyWord"))) {
                seen.add(x.getString("keyWord"));
                out.add(o("keyWord", x.getString("keyWord")));
            }
        }
        return out;
    }

    /** Whether any of the fields holds the key word (an empty word matches all). */
    static boolean has(JSONObject x, String k, String... fields) {
        for (String f : fields) if (x.getString(f) != null && x.getString(f).contains(k)) return true;
        return k.isEmpty();
    }
}
