/*
 * Backend stand-in, academy: courses with chapters, audio, video and articles from the catalogue; visits, likes,
 * comments and footprints from what the users do. The app numbers the kinds differently per call, as here:
 * classes 1 article, 2 video, 3 audio, 4 course; audioVedioList 2 video, 3 audio; comments 1 article, 2 video,
 * 3 audio or chapter, 4 course; likes 1 article, 2 video, 3 audio; share 1 video, 2 audio, 3 article, 4 course;
 * footprints 1 article, 2 audio, 3 video, 4 course. Content ids are unique across kinds, so no two collide.
 * List sortType: 1 newest, 2 most visited; course screen: 0 (none chosen yet) or 1 all, 2 free, 3 paid.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static backend.BackendServer.*;

final class AcademyApi {

    private AcademyApi() { }

    static void routes(BackendServer s) {
        s.on("userApi/college/hotCourse.json", r -> top(courses(s, x -> true), "learnNum"));
        s.on("userApi/college/hotAudioList.json", r -> top(media(s, 1, x -> true), "visitors"));
        s.on("userApi/college/hotVedioList.json", r -> top(media(s, 2, x -> true), "visitors"));
        s.on("userApi/college/hotArticleList.json", r -> top(articles(s, x -> true), "visitors"));
        s.on("userApi/college/classifyList.json", r -> r.page(where(s.list("collegeClasses"), c -> c.getString("type").equals(r.p("type", "1")))));
        s.on("userApi/college/courseList.json", r -> {
            int screen = r.i("screen", 1);
            return r.page(sort(r, courses(s, c -> cls(r, c) && (screen <= 1 || (c.getDoubleValue("price") == 0) == (screen == 2))), "learnNum"));
        });
        s.on("userApi/college/audioVedioList.json", r -> r.page(sort(r, media(s, r.i("type", 3) == 3 ? 1 : 2, m -> cls(r, m)), "visitors")));
        s.on("userApi/college/articleList.json", r -> r.page(sort(r, articles(s, a -> cls(r, a)), "visitors")));
        s.on("userApi/college/courseDetail.json", r -> {
            JSONObject c = item(s, "courses", r.p("id")), u = r.userOrNull();
            visit(s, u, c, 4);
            JSONObject first = null;
            for (JSONObject sub : subs(s, c.getIntValue("id"))) if (first == null && sub.getIntValue("auditionState") == 1) first = sub;
            return o("id", c.getIntValue("id"), "img", c.getString("img"), "title", c.getString("title"), "brief", c.getString("brief"),
                    "price", c.getDoubleValue("price"), "payState", c.getDoubleValue("price") == 0 ? 1 : 2, "learnNum", learners(s, c),
                    "type", c.getIntValue("type"), "details", c.getString("details"), "auditionId", first == null ? 0 : first.getIntValue("id"),
                    "buyState", u != null && bought(s, u, c.getIntValue("id")) ? 1 : 0);
        });
        s.on("userApi/college/chapterList.json", r -> {
            item(s, "courses", r.p("id"));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject ch : where(s.list("chapters"), x -> x.getString("courseId").equals(r.p("id")))) {
                JSONArray subs = new JSONArray();
                for (Object x : ch.getJSONArray("subChapters")) subs.add(sub((JSONObject) x));
                out.add(o("id", ch.getIntValue("id"), "name", ch.getString("name"), "subChapters", subs));
            }
            return r.page(out);
        });
        // joinInState 0 not taken, 1 taken, 2 ordered and unpaid; a chapter that is no trial needs the course taken
        s.on("userApi/college/chapterDetail.json", r -> {
            JSONObject u = r.userOrNull(), sub = null, course = null;
            for (Object ch : s.list("chapters")) {
                JSONObject x = find(((JSONObject) ch).getJSONArray("subChapters"), "id", r.need("id"));
                if (x != null) { sub = x; course = item(s, "courses", ((JSONObject) ch).getString("courseId")); }
            }
            if (sub == null) throw new Fail(0, "章节不存在");
            int cid = course.getIntValue("id");
            boolean taken = u != null && bought(s, u, cid);
            if (!taken && sub.getIntValue("auditionState") != 1) throw new Fail(0, "非试听内容，请先参加课程");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject x : subs(s, cid)) all.add(sub(x));
            boolean ordered = u != null && !where(s.table("courseOrders"), o -> o.getIntValue("userId") == u.getIntValue("id")
                    && o.getIntValue("courseId") == cid && o.getIntValue("orderState") == 1).isEmpty();
            return o("id", sub.getIntValue("id"), "name", sub.getString("name"), "subChapters", all, "courseCount", all.size(), "courseId", cid,
                    "joinInState", taken ? 1 : ordered ? 2 : 0, "price", course.getDoubleValue("price"), "content", sub.getString("content"),
                    "audioVedioPath", sub.getString("path"));
        });
        s.on("userApi/college/commentList.json", r -> {
            List<JSONObject> c = comments(s, r.p("type", "1") + ":" + r.need("id"));
            c.sort(Comparator.comparing((JSONObject x) -> x.getString("createTime")).reversed());
            return r.page(c);
        });
        s.on("userApi/college/addComment.json", r -> {
            JSONObject u = r.user();
            String content = r.need("content").trim(), id = r.need("articleId"), type = r.p("type", "1");
            if (content.isEmpty()) throw new Fail(0, "请输入评论内容");
            content(s, type.equals("1") ? "articles" : type.equals("4") ? "courses" : null, id);
            s.table("collegeComments").add(o("id", s.newId(), "userId", u.getIntValue("id"), "type", Integer.valueOf(type), "contentId", Integer.valueOf(id),
                    "nickName", u.getString("nickName"), "avatar", u.getString("avatar"), "content", content, "createTime", s.now(), "state", 1));
            return "评论成功";
        });
        s.on("userApi/college/articleDetail.json", r -> {
            JSONObject a = item(s, "articles", r.p("id")), u = r.userOrNull();
            visit(s, u, a, 1);
            return o("id", a.getIntValue("id"), "title", a.getString("title"), "img", a.getString("img"), "content", a.getString("content"),
                    "publishTime", a.getString("publishTime"), "visitors", a.getIntValue("visitors"), "spotsState", liked(s, u, 1, a) ? 1 : 0);
        });
        s.on("userApi/college/audioVedioDetail.json", r -> {
            JSONObject m = item(s, "media", r.p("id")), u = r.userOrNull();
            boolean audio = m.getString("kind").equals("audio");
            visit(s, u, m, audio ? 2 : 3);
            return o("id", m.getIntValue("id"), "title", m.getString("title"), "img", m.getString("img"), "anchor", m.getString("anchor"),
                    "brief", m.getString("brief"), "publishTime", m.getString("publishTime"), "mediaDuration", m.getString("mediaDuration"),
                    "visitors", m.getIntValue("visitors"), "audioVedioPath", m.getString("path"), "spotsState", liked(s, u, audio ? 3 : 2, m) ? 1 : 0,
                    "commentCount", comments(s, (audio ? 3 : 2) + ":" + m.getIntValue("id")).size());
        });
        s.on("userApi/college/thumbsUp.json", r -> {
            JSONObject u = r.user(), x = likeTarget(s, r);
            if (liked(s, u, r.i("type", 1), x)) throw new Fail(0, "已点赞");
            s.table("likes").add(o("id", s.newId(), "userId", u.getIntValue("id"), "type", r.i("type", 1), "contentId", x.getIntValue("id"), "time", s.now()));
            return "点赞成功";
        });
        s.on("userApi/college/cancleThumbsUp.json", r -> {
            JSONObject u = r.user(), x = likeTarget(s, r);
            if (!s.table("likes").removeIf(l -> ((JSONObject) l).getIntValue("userId") == u.getIntValue("id")
                    && ((JSONObject) l).getIntValue("type") == r.i("type", 1) && ((JSONObject) l).getIntValue("contentId") == x.getIntValue("id")))
                throw new Fail(0, "尚未点赞");
            return "取消点赞成功";
        });
        s.on("userApi/college/share.json", r -> {
            int type = r.i("type", 1);
            JSONObject x = content(s, type == 3 ? "articles" : type == 4 ? "courses" : "media", r.need("id"));
            return o("title", x.getString("title"), "content", x.getString("brief"), "img", x.getString("img"),
                    "url", s.baseUrl() + "share/" + new String[]{"", "video", "audio", "article", "course"}[Math.min(4, Math.max(1, type))] + "/" + x.getIntValue("id"));
        });
    }

    /** A content item by id in the catalogue list (or, with list null, in any of articles, media, courses). */
    static JSONObject content(BackendServer s, String list, String id) {
        for (String l : list == null ? new String[]{"media", "articles", "courses"} : new String[]{list}) {
            JSONObject x = find(s.list(l), "id", id);
            if (x != null) return x;
        }
        if (list == null) for (Object ch : s.list("chapters")) if (find(((JSONObject) ch).getJSONArray("subChapters"), "id", id) != null) return (JSONObject) ch;
        throw new Fail(0, "内容不存在");
    }

    private static JSONObject item(BackendServer s, String list, String id) {
        if (id == null) throw new Fail(0, "缺少参数 id");
        return content(s, list, id);
    }

    private static JSONObject likeTarget(BackendServer s, Req r) {
        int type = r.i("type", 1);
        JSONObject x = item(s, type == 1 ? "articles" : "media", r.p("id"));
        if (type != 1 && !x.getString("kind").equals(type == 3 ? "audio" : "video")) throw new Fail(0, "内容不存在");
        return x;
    }

    static boolean liked(BackendServer s, JSONObject u, int type, JSONObject x) {
        return u != null && !where(s.table("likes"), l -> l.getIntValue("userId") == u.getIntValue("id") && l.getIntValue("type") == type
                && l.getIntValue("contentId") == x.getIntValue("id")).isEmpty();
    }

    /** Counts a visit and, for a signed-in user, leaves a footprint. */
    private static void visit(BackendServer s, JSONObject u, JSONObject x, int footType) {
        x.put("visitors", x.getIntValue("visitors") + 1);
        if (u != null) MineApi.foot(s, u, footType, x.getIntValue("id"), x.getString("title"));
    }

    static boolean bought(BackendServer s, JSONObject u, int courseId) {
        return !where(s.table("courseOrders"), o -> o.getIntValue("userId") == u.getIntValue("id") && o.getIntValue("courseId") == courseId
                && o.getIntValue("orderState") == 2).isEmpty();
    }

    static int learners(BackendServer s, JSONObject c) {
        return c.getIntValue("learnNum") + where(s.table("courseOrders"), o -> o.getIntValue("courseId") == c.getIntValue("id") && o.getIntValue("orderState") == 2).size();
    }

    private static List<JSONObject> subs(BackendServer s, int courseId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ch : where(s.list("chapters"), x -> x.getIntValue("courseId") == courseId))
            for (Object x : ch.getJSONArray("subChapters")) out.add((JSONObject) x);
        return out;
    }

    private static JSONObject sub(JSONObject x) {
        return o("id", x.getIntValue("id"), "name", x.getString("name"), "mediaDuration", x.getString("mediaDuration"), "auditionState", x.getIntValue("auditionState"));
    }

    /** The catalogue's and the users' comments on "type:contentId". */
    private static List<JSONObject> comments(BackendServer s, String key) {
        List<JSONObject> c = where(s.list("collegeComments"), x -> key.equals(x.getString("type") + ":" + x.getString("contentId")));
        c.addAll(where(s.table("collegeComments"), x -> key.equals(x.getString("type") + ":" + x.getString("contentId"))));
        return c;
    }

    private static boolean cls(Req r, JSONObject x) { return r.p("classifyId") == null || x.getString("classifyId").equals(r.p("classifyId")); }

    private static List<JSONObject> sort(Req r, List<JSONObject> l, String popular) {
        l.sort(r.i("sortType", 1) == 2 ? Comparator.comparingInt((JSONObject x) -> -x.getIntValue(popular))
                : Comparator.comparing((JSONObject x) -> x.getString("publishTime")).reversed());
        return l;
    }

    private static List<JSONObject> top(List<JSONObject> l, String by) {
        l.sort(Comparator.comparingInt((JSONObject x) -> -x.getIntValue(by)));
        return l.subList(0, Math.min(4, l.size()));
    }

    /** Article list items: id, img, title, content (the brief), updateTime, visitors. */
    static List<JSONObject> articles(BackendServer s, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : where(s.list("articles"), p))
            out.add(o("id", a.getIntValue("id"), "img", a.getString("img"), "title", a.getString("title"), "content", a.getString("brief"),
                    "brief", a.getString("brief"), "updateTime", a.getString("publishTime"), "publishTime", a.getString("publishTime"), "visitors", a.getIntValue("visitors")));
        return out;
    }

    /** Audio (kind 1) or video (kind 2) list items. */
    static List<JSONObject> media(BackendServer s, int kind, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : where(s.list("media"), m -> m.getString("kind").equals(kind == 1 ? "audio" : "video") && p.test(m)))
            out.add(o("id", m.getIntValue("id"), "img", m.getString("img"), "title", m.getString("title"), "brief", m.getString("brief"),
                    "anchor", m.getString("anchor"), "mediaDuration", m.getString("mediaDuration"), "updateTime", m.getString("publishTime"),
                    "publishTime", m.getString("publishTime"), "visitors", m.getIntValue("visitors")));
        return out;
    }

    static List<JSONObject> courses(BackendServer s, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : where(s.list("courses"), p))
            out.add(o("id", c.getIntValue("id"), "img", c.getString("img"), "title", c.getString("title"), "brief", c.getString("brief"),
                    "price", c.getDoubleValue("price"), "learnNum", learners(s, c), "publishTime", c.getString("publishTime"), "visitors", c.getIntValue("visitors")));
        return out;
    }
}
