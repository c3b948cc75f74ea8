package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stub server methods: accounts, sign-in, sign-up, tokens. */
public class Accounts {
    private static final Gson GSON = new Gson();
    /** uid → user record (users.json, plus accounts made by sign-up and third-party sign-in). */
    static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /** token → uid of each session handed out. */
    static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The SMS code last sent to each mobile; a test reads it from here. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        List<Map<String, String>> seed = GSON.fromJson(StubServer.data("users.json"),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        for (Map<String, String> user : seed) {
            users.put(user.get("uid"), user);
        }
        server.on("bftv.user.login", Accounts::login);
        server.on("fm.user.extendinfo", Accounts::extendInfo);
        server.on("fm.bfuser.authbind", Accounts::authBind);
        server.on("bftv.user.getsmsurl", Accounts::smsUrl);
        server.on("bftv.sms.send", Accounts::sendSms);
        server.on("bftv.user.checkmsg", Accounts::checkCode);
        server.on("bftv.user.checkmsgcode", Accounts::checkCode);
        server.on("bftv.user.checkmsgsso", Accounts::resetPassword);
        server.on("bftv.user.reg", Accounts::signUp);
        server.on("fm.bfuser.mobilecode", Accounts::smsUrl);
        server.on("fm.bfuser.bindmoblie", Accounts::bindMobile);
    }

    /** The uid of the session named by the form's token, or null. */
    public static String uid(Map<String, String> form) {
        String token = form.get("token");
        return token == null ? null : tokens.get(token);
    }

    /** A copy of the user record (uid, username, mobile, nickname, avatar, ...), or null. */
    public static synchronized Map<String, String> user(String uid) {
        return users.containsKey(uid) ? new HashMap<>(users.get(uid)) : null;
    }

    /** The password of a user, found by phone. */
    public static synchronized String password(String phone) {
        Map<String, String> user = byMobile(phone);
        return user == null ? null : user.get("password");
    }

    /** Ends every session of the user: its tokens now get the expired-token error. */
    public static void expire(String uid) {
        tokens.values().removeIf(uid::equals);
    }

    static String ok(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 200);
        reply.put("err", "ok");
        reply.put("data", data);
        return GSON.toJson(reply);
    }

    static String error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 400);
        reply.put("err", "fail");
        reply.put("error_no", code);
        reply.put("error_msg", message);
        return GSON.toJson(reply);
    }

    private static Map<String, String> byMobile(String mobile) {
        for (Map<String, String> user : users.values()) {
            if (mobile != null && (mobile.equals(user.get("mobile")) || mobile.equals(user.get("username")))) {
                return user;
            }
        }
        return null;
    }

    private static String session(Map<String, String> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("uid"));
        Map<String, String> data = new HashMap<>();
        data.put("token", token);
        data.put("userid", user.get("uid"));
        data.put("username", user.get("username"));
        return ok(data);
    }

    private static synchronized String login(Map<String, String> form) {
        Map<String, String> user = byMobile(form.get("loginname"));
        if (user == null) {
            return error(9101, "用户不存在");
        }
        if (user.get("password") == null || !user.get("password").equals(form.get("password"))) {
            return error(9102, "密码错误");
        }
        return session(user);
    }

    private static synchronized String extendInfo(Map<String, String> form) {
        String uid = uid(form);
        if (form.get("fid") != null && !form.get("fid").equals(uid)) {
            return Users.profile(form.get("fid"), uid);
        }
        if (uid == null) {
            return error(9115, "登录已过期，请重新登录");
        }
        Map<String, String> user = new HashMap<>(users.get(uid));
        user.remove("password");
        user.put("userid", uid);
        user.put("collectcount", String.valueOf(Library.FAVORITES.getOrDefault(uid, new ArrayList<>()).size()));
        user.put("historycount", String.valueOf(Library.HISTORY.getOrDefault(uid, new ArrayList<>()).size()));
        user.put("roomcount", String.valueOf(Playlists.count(uid)));
        user.put("golden", String.valueOf(Coins.balance(uid)));
        return ok(user);
    }

    private static synchronized String authBind(Map<String, String> form) {
        String third = form.get("third_type") + ":" + form.get("third_uid");
        for (Map<String, String> user : users.values()) {
            if (third.equals(user.get("third"))) {
                return session(user);
            }
        }
        Map<String, String> user = newUser(form.get("third_uname"), null, form.get("third_uname"), null);
        user.put("third", third);
        user.put("avatar", form.get("avatar"));
        return session(user);
    }

    private static Map<String, String> newUser(String username, String mobile, String nickname, String password) {
        Map<String, String> user = new LinkedHashMap<>();
        String uid = String.valueOf(10001 + users.size());
        user.put("uid", uid);
        user.put("chatid", uid);
        user.put("username", username);
        user.put("mobile", mobile);
        user.put("nickname", nickname);
        user.put("password", password);
        user.put("focus", "0");
        user.put("follow", "0");
        user.put("callnum", uid);
        user.put("coin", "0");
        users.put(uid, user);
        return user;
    }

    private static synchronized String smsUrl(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return error(9103, "手机号码无效");
        }
        boolean known = byMobile(mobile) != null;
        if (("reg".equals(form.get("action")) || "bindmobile".equals(form.get("action"))) && known) {
            return error(9109, "手机号码已经被注册");
        }
        if ("backpwd".equals(form.get("action")) && !known) {
            return error(9101, "用户不存在");
        }
        return ok("http://api.host.example:8085/?method=bftv.sms.send&mobile=" + mobile);
    }

    private static String sendSms(Map<String, String> form) {
        String code = String.format("%06d", new Random().nextInt(1000000));
        smsCodes.put(form.get("mobile"), code);
        Map<String, Object> reply = new HashMap<>();
        reply.put("status", 1);
        reply.put("msg", "发送成功");
        reply.put("msgid", UUID.randomUUID().toString());
        return GSON.toJson(reply);
    }

    private static boolean codeMatches(String mobile, Map<String, String> form) {
        String code = mobile == null ? null : smsCodes.get(mobile);
        return code != null && code.equals(form.get("code"));
    }

    private static String checkCode(Map<String, String> form) {
        return codeMatches(form.get("mobile"), form) ? ok("") : error(9105, "验证码错误");
    }

    private static synchronized String resetPassword(Map<String, String> form) {
        Map<String, String> user = byMobile(form.get("mobile"));
        if (!codeMatches(form.get("mobile"), form) || user == null) {
            return error(9105, "验证码错误");
        }
        smsCodes.remove(form.get("mobile"));
        user.put("password", form.get("password"));
        return ok("");
    }

    private static synchronized String signUp(Map<String, String> form) {
        if (!codeMatches(form.get("username"), form)) {
            return error(9105, "验证码错误");
        }
        if (byMobile(form.get("username")) != null) {
            return error(9109, "手机号码已经被注册");
        }
        smsCodes.remove(form.get("username"));
        Map<String, String> user = newUser(form.get("username"), form.get("username"), form.get("nickname"), form.get("password"));
        if (form.containsKey("avatar")) {
            user.put("avatar", "http://static.cdnhost.example/avatar/" + user.get("uid") + ".png");
        }
        Map<String, String> data = new HashMap<>(user);
        data.remove("password");
        return ok(data);
    }

    /** Binds the mobile with its SMS code (field vcode) to the signed-in user, who gets passwd as password. */
    private static synchronized String bindMobile(Map<String, String> form) {
        String uid = uid(form);
        String mobile = form.get("mobile");
        if (uid == null) {
            return error(9115, "登录已过期，请重新登录");
        }
        if (mobile == null || !form.getOrDefault("vcode", "").equals(smsCodes.get(mobile))) {
            return error(9105, "验证码错误");
        }
        if (byMobile(mobile) != null) {
            return error(9109, "手机号码已经被注册");
        }
        smsCodes.remove(mobile);
        users.get(uid).put("mobile", mobile);
        users.get(uid).put("password", form.get("passwd"));
        return ok("");
    }
}
