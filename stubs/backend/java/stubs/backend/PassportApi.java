// The sign-in service of the backend stand-in ("/api/..." at passport.example, as
// com.zendevan.library1.UserCenter2345Manager calls it; POST forms, cookies in the Cookie header)
// and its protocol pages (/agreement, /privacy). Sign-in is plain: the account for the name and
// password given (a new name registers), phone sign-in with the code the stand-in "sent" (kept in
// Backend.store().posted("sms"); nothing is sent anywhere), no carrier sign-in. Answers are the
// shapes the SDK's callbacks read: {"code":200,"msg":"","data":...}; the login "source" is
// Base64-encoded as the SDK's AesEncrypter decodes it; user/info has its fields at the top level
// (User.getUserInfo).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class PassportApi {

    static final int OK = 200;
    static final int WRONG_PASSWORD = 400;
    static final int NOT_SIGNED_IN = 401;
    static final int BAD_PHONE = 303;
    static final int BAD_CODE = 304;
    private static final int FTOKEN_SECONDS = 600;
    private static final AtomicInteger SESSIONS = new AtomicInteger();

    private PassportApi() {
    }

    static Backend.Reply handle(Store store, Backend.Req req) {
        String path = req.path;
        if ("/agreement".equals(path) || "/privacy".equals(path)) {
            return Files.handle(store, req);
        }
        if (!path.startsWith("/api/")) {
            return Backend.Reply.notFound(path);
        }
        synchronized (store) {
            return answer(store, req, path.substring(5));
        }
    }

    private static Backend.Reply answer(Store store, Backend.Req req, String api) {
        Map<String, String> cookies = cookies(req.cookie);
        switch (api) {
            case "union/ftoken":
                return ftoken(req);
            case "union/login":
                return unionLogin(store, req);
            case "user/info":
                return userInfo(store, cookies);
            case "config/login":
                return loginConfig();
            case "login/fastVerify":
                // No carrier sign-in here: the token names no number.
                return reply(403, "无法获取本机号码，请使用其他方式登录", null);
            case "captcha": {
                Backend.Reply r = Backend.Reply.bytes("image/png", Files.png(req.cookie == null ? 0 : req.cookie.hashCode()));
                r.headers.put("Set-Cookie", sessionCookie(cookies));
                return r;
            }
            case "login/phone/sendCode":
            case "login/bindPhone/sendCode":
                return sendCode(store, req, cookies, req.param("phone", ""), "login");
            case "login/phone":
            case "login/bindPhone":
                return phoneLogin(store, req, cookies);
            case "password/find":
                return findPassword(store, req, cookies);
            case "password/find/sendCode": {
                JsonObject u = sessionAccount(store, cookies);
                if (u == null) {
                    return reply(NOT_SIGNED_IN, "请先输入账号", null);
                }
                boolean email = "email".equals(req.param("from"));
                return sendCode(store, req, cookies, s(u, email ? "email" : "phone"), "find");
            }
            case "password/find/checkCode": {
                JsonObject u = sessionAccount(store, cookies);
                boolean email = "email".equals(req.param("from"));
                if (u == null || !codeMatches(store, cookies, s(u, email ? "email" : "phone"), "find", req.param("code"))) {
                    return reply(BAD_CODE, "验证码错误", null);
                }
                return reply(OK, "验证成功", null);
            }
            case "password/modify":
                return modifyPassword(store, req, cookies);
            default:
                break;
        }
        // The rest need a signed-in account (the "I" cookie).
        JsonObject u = signedIn(store, cookies);
        if (u == null) {
            return reply(NOT_SIGNED_IN, "登录已失效，请重新登录", null);
        }
        switch (api) {
            case "phone/sendCode": {
                // "verifyCode" checks the phone bound now; "bindCode" and "editCode" the new one.
                String phone = "verifyCode".equals(req.param("type")) ? s(u, "phone") : req.param("phone", "");
                return sendCode(store, req, cookies, phone, "phone:" + s(u, "passid"));
            }
            case "phone/checkOld":
                return codeMatches(store, cookies, s(u, "phone"), "phone:" + s(u, "passid"), req.param("code"))
                        ? reply(OK, "验证成功", null) : reply(BAD_CODE, "验证码错误", null);
            case "phone/bind":
            case "phone/edit": {
                String phone = req.param("phone", "");
                if (!codeMatches(store, cookies, phone, "phone:" + s(u, "passid"), req.param("code"))) {
                    return reply(BAD_CODE, "验证码错误", null);
                }
                JsonObject other = store.user(phone);
                if (other != null && other != u) {
                    return reply(BAD_PHONE, "该手机号已绑定其他账号", null);
                }
                u.addProperty("phone", phone);
                return reply(OK, "绑定成功", null);
            }
            case "email/sendCode":
                return sendCode(store, req, cookies, s(u, "email"), "email:" + s(u, "passid"));
            case "email/checkCode":
                return codeMatches(store, cookies, s(u, "email"), "email:" + s(u, "passid"), req.param("code"))
                        ? reply(OK, "验证成功", null) : reply(BAD_CODE, "验证码错误", null);
            case "email/edit/sendCode":
                if (!req.param("email", "").contains("@")) {
                    return reply(BAD_PHONE, "邮箱格式不正确", null);
                }
                return sendCode(store, req, cookies, req.param("email"), "email:" + s(u, "passid"));
            case "email/edit":
                if (!codeMatches(store, cookies, req.param("email", ""), "email:" + s(u, "passid"), req.param("code"))) {
                    return reply(BAD_CODE, "验证码错误", null);
                }
                u.addProperty("email", req.param("email"));
                return reply(OK, "修改成功", null);
            case "avatar/upload": {
                boolean file = false;
                for (String k : req.params.keySet()) {
                    file |= k.startsWith("file:avatar:");
                }
                if (!file) {
                    return reply(WRONG_PASSWORD, "请选择头像图片", null);
                }
                u.addProperty("avatarVersion", u.has("avatarVersion") ? u.get("avatarVersion").getAsInt() + 1 : 1);
                return reply(OK, "上传成功", null);
            }
            case "avatar/url": {
                JsonObject d = new JsonObject();
                d.addProperty("url", avatarUrl(u, req.param("size", "")));
                d.addProperty("isDefaultAvatar", !u.has("avatarVersion"));
                return reply(OK, "", d);
            }
            case "nickname": {
                JsonObject d = new JsonObject();
                d.addProperty("nickname", store.nickName(s(u, "passid"), s(u, "uname")));
                d.addProperty("avatarImg", avatarUrl(u, ""));
                return reply(OK, "", d);
            }
            case "nickname/update": {
                String nick = req.param("nickname", "").trim();
                if (nick.isEmpty() || nick.length() > 16) {
                    return reply(WRONG_PASSWORD, "昵称需为1到16个字", null);
                }
                store.setNickName(s(u, "passid"), nick);
                return reply(OK, "修改成功", new com.google.gson.JsonPrimitive(nick));
            }
            default:
                return Backend.Reply.notFound(req.path);
        }
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Backend.Reply reply(int code, String msg, com.google.gson.JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return Backend.Reply.json(o);
    }

    static Map<String, String> cookies(String header) {
        Map<String, String> out = new LinkedHashMap<>();
        if (header == null) {
            return out;
        }
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                out.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            }
        }
        return out;
    }

    /** The request's session cookie, or a new one. */
    private static String sessionCookie(Map<String, String> cookies) {
        String sid = cookies.get("PASSPORT_SID");
        if (sid == null || sid.isEmpty()) {
            sid = "ps" + Integer.toHexString(SESSIONS.incrementAndGet() * 7919 + (int) (System.nanoTime() & 0xffff));
        }
        return "PASSPORT_SID=" + sid + "; Path=/";
    }

    private static String sessionOf(Map<String, String> cookies) {
        String sid = cookies.get("PASSPORT_SID");
        return sid == null ? "" : sid;
    }

    // ---------------------------------------------------------------- accounts and sign-in

    /** The session key of an account: the "s" of its login cookie. */
    static String sid(JsonObject u) {
        return Integer.toHexString((s(u, "passid") + "#session").hashCode());
    }

    /** The login "source": the value of the "I" cookie (i = pass id, s = session, u = uid). */
    static String source(JsonObject u) {
        return "i=" + s(u, "passid") + "&s=" + sid(u) + "&u=" + s(u, "uid");
    }

    private static String encode(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The account of the "I" cookie, when its session is the account's. */
    static JsonObject signedIn(Store store, Map<String, String> cookies) {
        String i = cookies.get("I");
        if (i == null) {
            return null;
        }
        try {
            i = java.net.URLDecoder.decode(i, "UTF-8");
        } catch (Exception ignored) {
            // kept as sent
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : i.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        JsonObject u = store.user(fields.get("i"));
        return u != null && sid(u).equals(fields.get("s")) ? u : null;
    }

    private static String avatarUrl(JsonObject u, String size) {
        return "http://download.example/img/avatar_" + s(u, "passid") + "_"
                + (u.has("avatarVersion") ? u.get("avatarVersion").getAsInt() : 0) + (size.isEmpty() ? "" : "_" + size) + ".png";
    }

    private static Backend.Reply ftoken(Backend.Req req) {
        JsonObject d = new JsonObject();
        d.addProperty("flToken", "ft_" + Integer.toHexString(req.param("mid", "").hashCode()) + "_" + System.currentTimeMillis() / 1000);
        d.addProperty("showCaptcha", 0);
        d.addProperty("openCMLogin", 0);
        d.addProperty("openWXLogin", 0);
        d.addProperty("openQQLogin", 0);
        d.addProperty("openUnionLogin", 1);
        d.addProperty("kv", 0);
        Backend.Reply r = reply(OK, "", d);
        r.headers.put("Set-Cookie", sessionCookie(new LinkedHashMap<String, String>()));
        return r;
    }

    private static boolean ftokenValid(Backend.Req req) {
        String token = req.param("flToken", "");
        String prefix = "ft_" + Integer.toHexString(req.param("mid", "").hashCode()) + "_";
        if (!token.startsWith(prefix)) {
            return false;
        }
        try {
            long age = System.currentTimeMillis() / 1000 - Long.parseLong(token.substring(prefix.length()));
            return age >= 0 && age < FTOKEN_SECONDS;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Name (or phone) and password: the account's source; a new name registers with the password. */
    private static Backend.Reply unionLogin(Store store, Backend.Req req) {
        if (!ftokenValid(req)) {
            return reply(WRONG_PASSWORD, "登录凭证已失效，请重试", null);
        }
        String name = req.param("loginName", "").trim();
        String password = req.param("password", "");
        if (name.isEmpty() || password.isEmpty()) {
            return reply(WRONG_PASSWORD, "请输入账号和密码", null);
        }
        JsonObject u = store.user(name);
        if (u == null) {
            u = store.register(name, name.matches("1\\d{10}") ? name : "", password);
        } else if (!password.equals(s(u, "password"))) {
            return reply(WRONG_PASSWORD, "账号或密码错误", null);
        }
        return reply(OK, "登录成功", new com.google.gson.JsonPrimitive(encode(source(u))));
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static Backend.Reply userInfo(Store store, Map<String, String> cookies) {
        JsonObject u = signedIn(store, cookies);
        if (u == null) {
            return reply(NOT_SIGNED_IN, "登录已失效，请重新登录", null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", OK);
        o.addProperty("msg", "");
        String uid = s(u, "uid");
        o.addProperty("id", Integer.parseInt(uid.replaceAll("\\D", "").isEmpty() ? "0" : uid.replaceAll("\\D", "")));
        o.addProperty("uid", uid);
        o.addProperty("m_uid", uid);
        o.addProperty("passid", s(u, "passid"));
        o.addProperty("username", s(u, "uname"));
        o.addProperty("name", store.nickName(s(u, "passid"), s(u, "uname")));
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("phone_redundancy", mask(s(u, "phone")));
        o.addProperty("email", s(u, "email"));
        o.addProperty("email_status", s(u, "email").isEmpty() ? 0 : 1);
        o.addProperty("gid", 0);
        o.addProperty("gender", 0);
        o.addProperty("reg_time", "2026-01-01 00:00:00");
        o.addProperty("login_time", MarketApi.today() + " 00:00:00");
        o.addProperty("reg_ip", "127.0.0.1");
        o.addProperty("login_ip", "127.0.0.1");
        o.addProperty("area", "");
        o.addProperty("bday", "");
        o.addProperty("qq", "");
        o.add("data", o.deepCopy());
        return Backend.Reply.json(o);
    }

    /** The cloud config (LoginCloudConfigEntity): phone and password sign-in, no carrier or union whitelist. */
    private static Backend.Reply loginConfig() {
        JsonObject d = new JsonObject();
        d.addProperty("isNeedShanyan", false);
        d.addProperty("isQuietLogin", false);
        d.addProperty("isUnionLogin", true);
        d.addProperty("unionLoginConfig", "");
        d.addProperty("refreshTime", 86400);
        JsonArray types = new JsonArray();
        types.add("phone");
        types.add("username");
        d.add("loginType", types);
        d.addProperty("protocolStatus", true);
        d.addProperty("nicknameTips", "昵称需为1到16个字");
        return reply(OK, "", d);
    }

    // ---------------------------------------------------------------- codes

    /**
     * "Sends" a code for the target (phone or e-mail) and purpose: it is kept with the session in
     * Backend.store().posted("sms") and printed, nothing is sent. The session comes back in Set-Cookie.
     */
    private static Backend.Reply sendCode(Store store, Backend.Req req, Map<String, String> cookies, String target, String purpose) {
        if (target == null || target.isEmpty()) {
            return reply(BAD_PHONE, "未绑定手机号或邮箱", null);
        }
        if (!target.contains("@") && !target.matches("1\\d{10}")) {
            return reply(BAD_PHONE, "请输入正确的手机号", null);
        }
        String cookie = sessionCookie(cookies);
        String session = cookie.substring("PASSPORT_SID=".length(), cookie.indexOf(';'));
        String code = String.format("%06d", Math.abs((target + session + System.nanoTime()).hashCode()) % 1000000);
        JsonObject sms = new JsonObject();
        sms.addProperty("session", session);
        sms.addProperty("target", target);
        sms.addProperty("purpose", purpose);
        sms.addProperty("code", code);
        store.post("sms", sms);
        System.out.println("backend stand-in: code for " + target + " (" + purpose + "): " + code);
        Backend.Reply r = reply(OK, "验证码已发送", null);
        r.headers.put("Set-Cookie", cookie);
        return r;
    }

    /** Whether the code is the last one sent to the target for the purpose (in this session, when the code was sent in one). */
    private static boolean codeMatches(Store store, Map<String, String> cookies, String target, String purpose, String code) {
        if (code == null || code.isEmpty()) {
            return false;
        }
        List<JsonObject> sent = store.posted("sms");
        for (int k = sent.size() - 1; k >= 0; k--) {
            JsonObject sms = sent.get(k);
            if (s(sms, "target").equals(target) && s(sms, "purpose").equals(purpose)) {
                String session = sessionOf(cookies);
                return code.equals(s(sms, "code")) && (session.isEmpty() || session.equals(s(sms, "session")));
            }
        }
        return false;
    }

    /** Phone and code: the phone's account (login_type 1) or a new one (2). */
    private static Backend.Reply phoneLogin(Store store, Backend.Req req, Map<String, String> cookies) {
        String phone = req.param("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return reply(BAD_PHONE, "请输入正确的手机号", null);
        }
        if (!codeMatches(store, cookies, phone, "login", req.param("code"))) {
            return reply(BAD_CODE, "验证码错误", null);
        }
        JsonObject u = store.user(phone);
        int loginType = 1;
        if (u == null) {
            u = store.register(phone, phone, "");
            loginType = 2;
        }
        JsonObject d = new JsonObject();
        d.addProperty("source", encode(source(u)));
        d.addProperty("bindPhone", phone);
        d.addProperty("info", "");
        d.addProperty("login_type", loginType);
        return reply(OK, "登录成功", d);
    }

    // ---------------------------------------------------------------- password

    private static JsonObject sessionAccount(Store store, Map<String, String> cookies) {
        String session = sessionOf(cookies);
        List<JsonObject> bound = store.posted("passwordSession");
        for (int k = bound.size() - 1; k >= 0; k--) {
            if (!session.isEmpty() && session.equals(s(bound.get(k), "session"))) {
                return store.user(s(bound.get(k), "passid"));
            }
        }
        return null;
    }

    /** The account's ways to recover its password (masked); the session is bound to it. */
    private static Backend.Reply findPassword(Store store, Backend.Req req, Map<String, String> cookies) {
        JsonObject u = store.user(req.param("account", "").trim());
        if (u == null) {
            return reply(WRONG_PASSWORD, "账号不存在", null);
        }
        if (s(u, "phone").isEmpty() && s(u, "email").isEmpty()) {
            return reply(BAD_PHONE, "该账号未绑定手机号或邮箱", null);
        }
        String cookie = sessionCookie(cookies);
        JsonObject b = new JsonObject();
        b.addProperty("session", cookie.substring("PASSPORT_SID=".length(), cookie.indexOf(';')));
        b.addProperty("passid", s(u, "passid"));
        store.post("passwordSession", b);
        JsonObject d = new JsonObject();
        d.addProperty("phone", mask(s(u, "phone")));
        String email = s(u, "email");
        d.addProperty("email", email.indexOf('@') > 1 ? email.charAt(0) + "***" + email.substring(email.indexOf('@')) : email);
        Backend.Reply r = reply(OK, "", d);
        r.headers.put("Set-Cookie", cookie);
        return r;
    }

    private static Backend.Reply modifyPassword(Store store, Backend.Req req, Map<String, String> cookies) {
        JsonObject u = sessionAccount(store, cookies);
        if (u == null) {
            return reply(NOT_SIGNED_IN, "请先验证账号", null);
        }
        boolean email = "email".equals(req.param("from"));
        if (!codeMatches(store, cookies, s(u, email ? "email" : "phone"), "find", req.param("code"))) {
            return reply(BAD_CODE, "验证码错误", null);
        }
        String password = req.param("password", "");
        if (password.length() < 6 || password.length() > 16) {
            return reply(WRONG_PASSWORD, "密码需为6到16位", null);
        }
        u.addProperty("password", password);
        return reply(OK, "密码修改成功", null);
    }
}
