/*
 * Backend stand-in, accounts: phone check, SMS codes, register, log in (by password or a social account), passwords,
 * the profile, social binds and the help articles. Social types: 1 WeChat, 2 QQ, 3 Weibo. Sex: "1" female, "2" male.
 */
package backend;

import com.alibaba.fastjson.JSONObject;

import static backend.BackendServer.*;

final class AccountApi {

    private AccountApi() { }

    static void routes(BackendServer s) {
        for (Object o : s.list("users")) {   // accounts given by the catalogue
            s.users.add(copy((JSONObject) o));
            MessageApi.welcome(s, ((JSONObject) o).getIntValue("id"));
        }
        s.on("userApi/auths/isPhone.json", r -> {
            if (byPhone(s, phone(r)) != null) throw new Fail(0, "该手机号已注册");
            return "该手机号未注册";
        });
        // type 1 register, 2 reset the login password, 3 reset the pay password, 4 bind or change a phone
        s.on("api/common/msg.json", r -> {
            String phone = phone(r), type = r.p("type", "1");
            if (type.equals("1") && byPhone(s, phone) != null) throw new Fail(0, "该手机号已注册");
            if ((type.equals("2") || type.equals("3")) && byPhone(s, phone) == null) throw new Fail(0, "该手机号未注册");
            sms(phone, String.valueOf(100000 + RND.nextInt(900000)));
            return "验证码发送成功";
        });
        s.on("api/common/checkCode.json", r -> {
            checkCode(phone(r), code(r));
            return "验证成功";
        });
        s.on("userApi/auths/register.json", r -> {
            String phone = phone(r);
            if (byPhone(s, phone) != null) throw new Fail(0, "该手机号已注册");
            checkCode(phone, code(r));
            JSONObject u = newUser(s, phone);
            u.put("password", password(r));
            OUTBOX.remove(phone);
            return loginInfo(s, u);
        });
        s.on("userApi/auths/login.json", r -> {
            JSONObject u = byPhone(s, phone(r));
            if (u == null) throw new Fail(0, "该手机号未注册");
            if (u.getString("password") == null || !u.getString("password").equals(r.need("password"))) throw new Fail(0, "密码错误");
            return loginInfo(s, u);
        });
        s.on("userApi/auths/resetPassword.json", r -> {
            JSONObject u = byPhone(s, phone(r));
            if (u == null) throw new Fail(0, "该手机号未注册");
            checkCode(u.getString("phone"), code(r));
            u.put("password", password(r));
            OUTBOX.remove(u.getString("phone"));
            return "密码重置成功";
        });
        s.on("userApi/auths/socialLogin.json", r -> {
            String type = r.need("type"), openid = r.need("openid");
            JSONObject u = bySocial(s, type, openid);
            if (u == null) {
                u = newUser(s, null);
                u.getJSONObject("social").put(type, o("openid", openid, "name", u.getString("nickName")));
            }
            JSONObject info = loginInfo(s, u);
            info.put("isBindPhone", u.getString("phone") == null ? 0 : 1);
            return info;
        });
        s.on("userApi/auths/socialBindPhone.json", r -> {
            String phone = phone(r), type = r.need("type"), openid = r.need("openid");
            checkCode(phone, code(r));
            OUTBOX.remove(phone);
            JSONObject social = bySocial(s, type, openid), owner = byPhone(s, phone);
            if (owner == null) {
                owner = social != null ? social : newUser(s, null);
                owner.put("phone", phone);
            } else if (social != null && social != owner) {
                if (social.getString("phone") != null) throw new Fail(0, "该账号已绑定其他手机号");
                s.users.remove(social);
            }
            owner.getJSONObject("social").put(type, o("openid", openid, "name", r.p("nickName", "")));
            if (r.p("nickName") != null && owner.getString("nickName").startsWith("用户")) owner.put("nickName", r.p("nickName"));
            if (r.p("avatar") != null && owner.getString("avatar") == null) owner.put("avatar", r.p("avatar"));
            if (r.p("sex") != null) owner.put("sex", r.p("sex"));
            JSONObject info = loginInfo(s, owner);
            info.put("setLoginPwd", owner.getString("password") == null ? 1 : 0);
            return info;
        });
        s.on("userApi/auths/setPassword.json", r -> {
            JSONObject u = get(s.users, "id", r.id("id"), "用户不存在");
            if (u.getString("password") != null) throw new Fail(0, "已设置过登录密码");
            u.put("password", password(r));
            return "设置密码成功";
        });
        s.on("userApi/myInfo/getUserInfo.json", r -> profile(r.user()));
        s.on("userApi/myInfo/getUserData.json", r -> profile(r.user()));
        s.on("userApi/myInfo/updateUserInfo.json", r -> {
            JSONObject u = r.user();
            if (r.p("nickName") != null) u.put("nickName", r.p("nickName"));
            if (r.p("avatar") != null) u.put("avatar", r.p("avatar"));
            if (r.p("sex") != null) {
                if (!r.p("sex").matches("[12]")) throw new Fail(0, "性别错误");
                u.put("sex", r.p("sex"));
            }
            String birth = r.p("birthDateStr", r.p("birthDate"));
            if (birth != null) u.put("birthDate", birth);
            return "修改成功";
        });
        s.on("userApi/myInfo/editLoginPwd.json", r -> {
            JSONObject u = r.user();
            if (!String.valueOf(u.getString("password")).equals(r.need("oldPwd"))) throw new Fail(0, "原密码错误");
            u.put("password", password(r));
            s.tokens.values().removeIf(x -> x == u);   // signed out everywhere: the screen sends the user to log in again
            return "密码修改成功";
        });
        s.on("userApi/myInfo/updatePhone.json", r -> {
            JSONObject u = r.user();
            String oldPhone = r.need("oldPhone"), newPhone = r.need("newPhone");
            if (!oldPhone.equals(u.getString("phone"))) throw new Fail(0, "原手机号不正确");
            checkCode(oldPhone, r.p("oldCode"));
            if (!newPhone.matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
            if (byPhone(s, newPhone) != null) throw new Fail(0, "该手机号已注册");
            checkCode(newPhone, r.p("newCode"));
            OUTBOX.remove(oldPhone);
            OUTBOX.remove(newPhone);
            u.put("phone", newPhone);
            return "手机号修改成功";
        });
        s.on("userApi/myInfo/isBind.json", r -> {
            JSONObject u = r.user(), so = u.getJSONObject("social");
            return o("isBindPhone", u.getString("phone") == null ? 0 : 1, "isSetPwd", u.getString("payPwd") == null ? 0 : 1,
                    "isBindWeChat", so.containsKey("1") ? 1 : 0, "wxName", name(so, "1"),
                    "isBindQQ", so.containsKey("2") ? 1 : 0, "qqName", name(so, "2"),
                    "isBindWeiBo", so.containsKey("3") ? 1 : 0, "weiboName", name(so, "3"));
        });
        s.on("userApi/myInfo/socialBind.json", r -> {
            JSONObject u = r.user(), other = bySocial(s, r.need("type"), r.need("openid"));
            if (other != null && other != u) throw new Fail(0, "该账号已绑定其他用户");
            u.getJSONObject("social").put(r.p("type"), o("openid", r.p("openid"), "name", r.p("nickName", "")));
            return "绑定成功";
        });
        s.on("userApi/myInfo/unbindAuthslLogin.json", r -> {
            if (r.user().getJSONObject("social").remove(r.need("type")) == null) throw new Fail(0, "未绑定该账号");
            return "解绑成功";
        });
        s.on("userApi/myInfo/articleDetail.json", r -> get(s.list("helpArticles"), "id", r.id("id"), "文章不存在"));
        s.on("api/view/article.json", r -> get(s.list("helpArticles"), "id", r.id("id"), "文章不存在"));
        s.on("helpConter.json", r -> r.page(s.list("helpArticles")));
    }

    static JSONObject newUser(BackendServer s, String phone) {
        int id = s.newId();
        JSONObject u = o("id", id, "phone", phone, "nickName", "用户" + id, "sex", "2", "birthDate", "", "balance", 0.0,
                "im", "user" + id, "imToken", token(), "social", new JSONObject());
        s.users.add(u);
        MessageApi.welcome(s, id);
        return u;
    }

    /** What LoginActivity and the social screens store: a new authentication token, the id, nickname, IM account and token. */
    static JSONObject loginInfo(BackendServer s, JSONObject u) {
        return o("authentication", s.login(u), "id", u.getLongValue("id"), "account", u.getString("phone") == null ? "" : u.getString("phone"), "nickName", u.getString("nickName"),
                "avatar", u.getString("avatar"), "im", u.getString("im"), "token", u.getString("imToken"));
    }

    static JSONObject profile(JSONObject u) {
        return o("id", u.getIntValue("id"), "nickName", u.getString("nickName"), "avatar", u.getString("avatar") == null ? "" : u.getString("avatar"),
                "phone", u.getString("phone") == null ? "" : u.getString("phone"), "sex", u.getString("sex"),
                "birthDate", u.getString("birthDate"), "balance", u.getDoubleValue("balance"), "im", u.getString("im"));
    }

    static JSONObject byPhone(BackendServer s, String phone) { return find(s.users, "phone", phone); }

    static JSONObject bySocial(BackendServer s, String type, String openid) {
        for (Object o : s.users) {
            JSONObject so = ((JSONObject) o).getJSONObject("social").getJSONObject(type);
            if (so != null && openid.equals(so.getString("openid"))) return (JSONObject) o;
        }
        return null;
    }

    private static String name(JSONObject social, String type) {
        return social.containsKey(type) ? social.getJSONObject(type).getString("name") : "";
    }

    private static String phone(Req r) {
        String p = r.need("phone");
        if (!p.matches("1\\d{10}")) throw new Fail(0, "请输入正确的手机号");
        return p;
    }

    private static String code(Req r) { return r.p("registerCode", r.p("code", r.p("verificationCode"))); }

    private static String password(Req r) {
        String p = r.p("password", r.p("newPwd"));
        if (p == null || p.length() < 6 || p.length() > 16) throw new Fail(0, "请输入6-16位密码");
        return p;
    }
}
