/*
 * Loads uploads, carousels, follow pairs and watch history from JSON seed data when register runs,
 * then answers the user, follow, carousel, history and account methods from those in-memory maps
 * and from the Accounts and Subscriptions data, so register must run before any handler can see
 * seeded state. Follows are kept as "from>to" strings, and the follow lists, friends and each
 * profile's relationship value are all derived from them. Carousel reads and edits lock on that
 * carousel object, while every access to Accounts.users in this file happens under the Accounts
 * class lock.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server methods: profiles, follows, fans, uploads, activity feeds, my and others' carousels, history, settings, app config. Users are the accounts
 * (Accounts.users) and the catalogue's users; follows ("from>to") seed from users-follows.json,
 * history from users-history.json (channel ids of the catalogue), both kept in memory.
 */
class Users {
    static final Set<String> FOLLOWS = ConcurrentHashMap.newKeySet();
    /** uid → history rows (Channel with historyid and ctime), newest first. */
    static final Map<String, List<JsonObject>> HISTORY = new ConcurrentHashMap<>();

    /** uid → the videos the user uploaded; uid → the user's own carousel (its videoids in play order). */
    static final Map<String, JsonArray> UPLOADS = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> CAROUSELS = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        JsonObject carousels = JsonParser.parseString(StubServer.data("users-carousels.json")).getAsJsonObject();
        carousels.getAsJsonObject("uploads").entrySet().forEach(e -> UPLOADS.put(e.getKey(), e.getValue().getAsJsonArray()));
        carousels.getAsJsonObject("carousels").entrySet().forEach(e -> CAROUSELS.put(e.getKey(), e.getValue().getAsJsonObject()));
        for (JsonElement pair : JsonParser.parseString(StubServer.data("users-follows.json")).getAsJsonArray()) {
            FOLLOWS.add(pair.getAsJsonArray().get(0).getAsString() + ">" + pair.getAsJsonArray().get(1).getAsString());
        }
        long now = System.currentTimeMillis() / 1000;
        JsonObject history = JsonParser.parseString(StubServer.data("users-history.json")).getAsJsonObject();
        for (String uid : history.keySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement h : history.getAsJsonArray(uid)) {
                JsonObject channel = Subscriptions.channel(Subscriptions.str(h, "carid"));
                if (channel == null) continue; // the catalogue no longer has it
                JsonObject row = channel.deepCopy();
                row.addProperty("historyid", Subscriptions.str(h, "historyid"));
                row.addProperty("ctime", String.valueOf(now - h.getAsJsonObject().get("ago").getAsLong()));
                rows.add(row);
            }
            HISTORY.put(uid, rows);
        }
        server.on("fm.app.config", form -> Subscriptions.ok(JsonParser.parseString(StubServer.data("users-config.json"))));
        server.on("fm.user.follow", Users::follow);
        server.on("fm.videolist.getUserUpload", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return needLogin();
            JsonArray videos = new JsonArray();
            UPLOADS.getOrDefault(uid, new JsonArray()).forEach(videos::add);
            return Subscriptions.ok(Subscriptions.page(videos, form));
        });
        server.on("fm.user.mycarousel", Users::myCarousel);
        server.on("fm.user.hiscarousel", Users::hisCarousel);
        server.on("fm.msg.hisnotice", form -> {
            JsonArray feed = new JsonArray();
            for (JsonElement c : Subscriptions.CATALOGUE.getAsJsonArray("channels")) {
                if (!Subscriptions.str(c, "uid").equals(form.get("fid"))) continue;
                for (JsonElement v : Subscriptions.CATALOGUE.getAsJsonArray("videos")) {
                    if (!Subscriptions.str(v, "carid").equals(Subscriptions.str(c, "id"))) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Subscriptions.str(v, "id"));
                    item.addProperty("ntype", "5");
                    item.addProperty("content", "更新了《" + Subscriptions.str(v, "showname") + "》");
                    item.add("carousel", c);
                    item.addProperty("ctime", Subscriptions.str(v, "time"));
                    feed.add(item);
                }
            }
            return Subscriptions.ok(Subscriptions.page(feed, form));
        });
        server.on("fm.videolist.editcarouselname", form -> editCarousel(form, c -> c.addProperty("carname", form.get("name"))));
        server.on("fm.videolist.editCarouselList", form -> editCarousel(form, c -> {
            JsonArray order = new JsonArray();
            Subscriptions.ids(form.get("videoids")).forEach(order::add);
            if (order.size() == c.getAsJsonArray("videoids").size()) c.add("videoids", order);
        }));
        server.on("fm.videolist.editVideo", form -> editCarousel(form, c -> {
            JsonArray ids = c.getAsJsonArray("videoids");
            for (String id : Subscriptions.ids(form.get("videoids"))) {
                JsonElement video = new com.google.gson.JsonPrimitive(id);
                if ("1".equals(form.get("action")) && !ids.contains(video)) ids.add(video);
                if ("2".equals(form.get("action"))) ids.remove(video);
            }
        }));
        server.on("fm.user.uploadlist", form -> {
            JsonArray videos = new JsonArray();
            JsonObject data = new JsonObject();
            for (JsonElement c : Subscriptions.CATALOGUE.getAsJsonArray("channels")) {
                if (!Subscriptions.str(c, "uid").equals(form.get("fid"))) continue;
                for (JsonElement v : Subscriptions.CATALOGUE.getAsJsonArray("videos")) {
                    if (Subscriptions.str(v, "carid").equals(Subscriptions.str(c, "id"))) videos.add(v);
                }
                data.addProperty("id", Subscriptions.str(c, "id"));
                data.addProperty("carname", Subscriptions.str(c, "carname"));
            }
            Subscriptions.page(videos, form).entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            return Subscriptions.ok(data);
        });
        server.on("fm.user.updateinfo", Users::updateInfo);
        server.on("fm.user.updateextend", form -> { // signature, birthday: saved like updateinfo, answered with no User
            if (Accounts.uid(form) == null) return needLogin();
            updateInfo(form);
            return Subscriptions.ok("ok");
        });
        server.on("bftv.user.resetpwd", Users::resetPassword);
        server.on("fm.user.myhistory", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return needLogin();
            JsonArray rows = new JsonArray();
            HISTORY.getOrDefault(uid, new ArrayList<>()).forEach(rows::add);
            return Subscriptions.ok(Subscriptions.page(rows, form));
        });
        server.on("fm.user.delhistory", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return needLogin();
            Set<String> ids = Subscriptions.ids(form.get("ids"));
            HISTORY.getOrDefault(uid, new ArrayList<>()).removeIf(row -> ids.contains(Subscriptions.str(row, "historyid")));
            return Subscriptions.ok("ok");
        });
        server.on("fm.call.setforbid", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return Subscriptions.fail();
            synchronized (Accounts.class) {
                Accounts.users.get(uid).put("callforbid", form.get("type"));
            }
            return Subscriptions.ok("ok");
        });
    }

    /** fm.user.mycarousel: the caller's carousel with its videos in order; 9105 when they have none. */
    static String myCarousel(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return needLogin();
        return carousel(uid, false);
    }

    /** fm.user.hiscarousel fid: that user's carousel, its videos playing one after another round the clock (unix starttime, endtime, now; isplay "1" on the one on now). */
    static String hisCarousel(Map<String, String> form) {
        return carousel(form.getOrDefault("fid", ""), true);
    }

    static String carousel(String uid, boolean timed) {
        JsonObject carousel = CAROUSELS.get(uid);
        if (carousel == null) return StubServer.httpError(400, "{\"status\":400,\"error_no\":\"9105\",\"error_msg\":\"暂无轮播\"}");
        synchronized (carousel) {
            JsonObject out = carousel.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : carousel.getAsJsonArray("videoids")) {
                for (JsonElement v : UPLOADS.get(uid)) {
                    if (Subscriptions.str(v, "id").equals(id.getAsString())) list.add(v);
                }
            }
            out.remove("videoids");
            out.add("list", list);
            if (timed) {
                long now = Carousels.now(), cycle = 0;
                for (JsonElement v : list) cycle += Long.parseLong(Subscriptions.str(v, "duration"));
                long start = now - now % Math.max(cycle, 1);
                for (int i = 0; i < list.size(); i++) {
                    JsonObject v = list.get(i).getAsJsonObject().deepCopy();
                    long end = start + Long.parseLong(Subscriptions.str(v, "duration"));
                    v.addProperty("starttime", String.valueOf(start));
                    v.addProperty("endtime", String.valueOf(end));
                    v.addProperty("isplay", start <= now && now < end ? "1" : "0");
                    list.set(i, v);
                    start = end;
                }
                out.addProperty("now", String.valueOf(now));
            }
            return Subscriptions.ok(out);
        }
    }

    static String editCarousel(Map<String, String> form, java.util.function.Consumer<JsonObject> edit) {
        String uid = Accounts.uid(form);
        if (uid == null) return needLogin();
        JsonObject carousel = CAROUSELS.get(uid);
        if (carousel == null) return StubServer.httpError(400, error("暂无轮播"));
        synchronized (carousel) {
            edit.accept(carousel);
        }
        return Subscriptions.ok("ok");
    }

    /** do=getfocus|getfollow|getfriends: whom fid (or the caller) follows / who follows them; do=focus|cancel fid. */
    static String follow(Map<String, String> form) {
        String me = Accounts.uid(form);
        if (me == null) return needLogin();
        String act = form.get("do");
        String fid = form.getOrDefault("fid", me);
        if ("focus".equals(act) || "cancel".equals(act)) {
            if (user(fid, me) == null || fid.equals(me)) return StubServer.httpError(400, error("用户不存在"));
            boolean focus = "focus".equals(act);
            if (focus ? FOLLOWS.add(me + ">" + fid) : FOLLOWS.remove(me + ">" + fid)) {
                count(me, "focus", focus);
                count(fid, "follow", focus);
            }
            return Subscriptions.ok(user(fid, me));
        }
        boolean focusList = "getfocus".equals(act);
        JsonArray list = new JsonArray();
        for (String pair : FOLLOWS) {
            String[] p = pair.split(">");
            if ("getfriends".equals(act) && !FOLLOWS.contains(fid + ">" + p[0])) continue; // friends: both follow
            if (p[focusList ? 0 : 1].equals(fid) && user(p[focusList ? 1 : 0], me) != null) list.add(user(p[focusList ? 1 : 0], me));
        }
        return Subscriptions.ok(Subscriptions.page(list, form));
    }

    /** fm.user.extendinfo with fid: another user's profile as the viewer (or a guest) sees it. */
    static String profile(String fid, String viewer) {
        JsonObject user = user(fid, viewer);
        return user == null ? Accounts.error(9101, "用户不存在") : Subscriptions.ok(user);
    }

    /** The user's public fields, with the viewer's relationship: 0 none, 1 following, 2 friends, 3 fan. */
    static JsonObject user(String uid, String viewer) {
        JsonObject out = new JsonObject();
        synchronized (Accounts.class) {
            Map<String, String> account = Accounts.users.get(uid);
            if (account != null) {
                for (String f : new String[] {"uid", "nickname", "avatar", "sign", "sex", "focus", "follow", "callnum", "coin"}) out.addProperty(f, account.get(f));
            }
        }
        if (!out.has("uid")) {
            for (JsonElement u : Subscriptions.CATALOGUE.getAsJsonArray("users")) {
                if (Subscriptions.str(u, "uid").equals(uid)) out = u.getAsJsonObject().deepCopy();
            }
            if (!out.has("uid")) return null;
        }
        boolean following = FOLLOWS.contains(viewer + ">" + uid);
        boolean fan = FOLLOWS.contains(uid + ">" + viewer);
        out.addProperty("relationship", following ? (fan ? "2" : "1") : (fan ? "3" : "0"));
        return out;
    }

    private static void count(String uid, String field, boolean up) {
        synchronized (Accounts.class) {
            Map<String, String> account = Accounts.users.get(uid);
            if (account != null) {
                account.put(field, String.valueOf(Integer.parseInt(account.getOrDefault(field, "0")) + (up ? 1 : -1)));
            }
        }
    }

    /** Changes the fields sent (nickname, sign, sex, birthday, avatar upload) and answers with just those. */
    static String updateInfo(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return needLogin();
        JsonObject changed = new JsonObject();
        synchronized (Accounts.class) {
            for (String f : new String[] {"nickname", "sign", "sex", "birthday"}) {
                if (form.containsKey(f)) {
                    Accounts.users.get(uid).put(f, form.get(f));
                    changed.addProperty(f, form.get(f));
                }
            }
            if (form.containsKey("avatar")) { // the uploaded file (multipart) gets a URL of its own
                Accounts.users.get(uid).put("avatar", "http://static.cdnhost.example/avatar/" + uid + "/" + form.get("avatar"));
                changed.addProperty("avatar", Accounts.users.get(uid).get("avatar"));
            }
        }
        return Subscriptions.ok(changed);
    }

    static String resetPassword(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return needLogin();
        synchronized (Accounts.class) {
            Map<String, String> account = Accounts.users.get(uid);
            if (!account.get("password").equals(form.get("password_old"))) return StubServer.httpError(400, error("原密码错误"));
            if (!form.getOrDefault("password", "").equals(form.get("password_confirm"))) return StubServer.httpError(400, error("两次输入的新密码不一致"));
            account.put("password", form.get("password"));
        }
        return Subscriptions.ok("");
    }

    static String needLogin() {
        return StubServer.httpError(401, error("请先登录"));
    }

    static String error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 400);
        reply.addProperty("error_msg", message);
        return reply.toString();
    }
}
