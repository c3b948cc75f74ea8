package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stub server methods: notifications, message board, sharing, push binding, feedback, coins.
 * Notices are the shares sent to the user (kept in memory) and the follows kept by Users (a fan's
 * follow is a user notice, ntype 9).
 */
public class Misc {
    /** uid → notices sent to the user (shares), newest first. */
    public static final Map<String, List<JsonObject>> NOTICES = new ConcurrentHashMap<>();

    /** uid → the push client id bound to the user's phone (fm.push.bindclient). */
    public static final Map<String, String> PUSH_CLIENTS = new ConcurrentHashMap<>();

    /** Feedback received: the sender's uid (or ""), content, screen and model. */
    public static final List<Map<String, String>> FEEDBACK = new CopyOnWriteArrayList<>();

    static void register(StubServer server) {
        server.on("fm.msg.notice", Misc::notices);
        server.on("fm.msg.share", form -> share(form, "carid"));
        server.on("fm.msg.shareuser", form -> share(form, "shareuid"));
        server.on("fm.user.feedback", Misc::feedback);
        server.on("fm.push.bindclient", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return Users.needLogin();
            PUSH_CLIENTS.put(uid, form.getOrDefault("clientid", ""));
            return Subscriptions.ok("");
        });
        server.onGet("file.host.example/app/generic/config.json", path -> StubServer.data("misc-hosts.json"));
        server.onGet("static.cdnhost.example/browser/", Misc::browser);
        // UpdateService's version check (fir.im): the release is the one running, so no update is offered
        server.onGet("fir.im/api/v2/app/version/", path -> "{\"name\":\"蜂蜜\",\"version\":\"822\",\"versionShort\":\"2.2.3\",\"changelog\":\"\",\"installUrl\":\"http://fir.im/fengmi\"}");
    }

    /** Shares a channel (carid) or a user (shareuid) to fid: it arrives among fid's notices. */
    static String share(Map<String, String> form, String field) {
        String uid = Accounts.uid(form);
        if (uid == null) return Users.needLogin();
        String id = form.getOrDefault(field, "");
        JsonObject shared = "carid".equals(field) ? Subscriptions.channel(id) : Users.user(id, uid);
        if (shared == null || Users.user(form.getOrDefault("fid", ""), uid) == null) return StubServer.httpError(400, Users.error("分享失败"));
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "s" + System.nanoTime());
        notice.addProperty("ntype", "carid".equals(field) ? "1" : "9");
        notice.addProperty("content", "carid".equals(field) ? "分享了一个频道给你" : "向你推荐了" + shared.get("nickname").getAsString());
        notice.add("carid".equals(field) ? "carousel" : "owner", shared);
        notice.add("user", Users.user(uid, form.get("fid")));
        notice.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        NOTICES.computeIfAbsent(form.get("fid"), k -> new CopyOnWriteArrayList<>()).add(0, notice);
        return Subscriptions.ok("");
    }

    static String notices(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return Users.needLogin();
        JsonArray all = new JsonArray();
        NOTICES.getOrDefault(uid, List.of()).forEach(all::add);
        for (String pair : Users.FOLLOWS) {
            String[] ft = pair.split(">");
            JsonObject user = ft[1].equals(uid) ? Users.user(ft[0], uid) : null;
            if (user == null) continue;
            JsonObject notice = new JsonObject();
            notice.addProperty("id", "f" + ft[0]);
            notice.addProperty("ntype", "9");
            notice.addProperty("content", "关注了你");
            notice.add("user", user);
            notice.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            all.add(notice);
        }
        return Subscriptions.ok(Subscriptions.page(all, form));
    }

    /** The web browser's recommended links (links.json) and the pages they open: data/browser-NAME, else 404. */
    static String browser(String path) {
        String name = "browser-" + path.replaceFirst("^/browser/", "").replaceFirst("\\?.*", "");
        return Misc.class.getResource("/server/" + name) == null ? null : StubServer.data(name);
    }

    static String feedback(Map<String, String> form) {
        if (form.getOrDefault("content", "").trim().isEmpty()) return Accounts.error(10001, "反馈内容不能为空");
        Map<String, String> feedback = new ConcurrentHashMap<>();
        feedback.put("uid", String.valueOf(Accounts.uid(form)));
        for (String field : new String[]{"content", "screen", "model"}) feedback.put(field, form.getOrDefault(field, ""));
        FEEDBACK.add(feedback);
        return Subscriptions.ok("");
    }
}
