package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stub server methods: circles, actors and other people. Data: circles.json. A circle has
 * an owner (uid), tags (bigtagid), members (subscribers' uids) and the playlists shared in it
 * (playlists.json ids); everything is kept in memory and changed by the calls.
 */
public class Circles {
    public static final JsonObject DATA = JsonParser.parseString(StubServer.data("circles.json")).getAsJsonObject();
    private static final AtomicInteger ids = new AtomicInteger(400);

    static void register(StubServer server) {
        server.on("fm.circle.tags", form -> Playlists.ok(Playlists.page(objects(DATA.getAsJsonArray("tags")), form)));
        server.on("fm.circle.recommend", form -> list(form, c -> has(c.getAsJsonArray("tags"), form.get("bigtagid"))));
        server.on("fm.circle.search", form -> list(form, c -> c.get("name").getAsString().contains(form.get("keyword"))
                || c.get("desc").getAsString().contains(form.get("keyword"))));
        server.on("fm.circle.detail", form -> {
            JsonObject circle = circle(form.get("cid"));
            return circle == null ? Playlists.error(404, "圈子不存在") : Playlists.ok(bean(circle, Accounts.uid(form)));
        });
        server.on("fm.circle.piandanlist", Circles::piandans);
        server.on("fm.circle.piandanhasexist", form -> {
            JsonObject circle = circle(form.get("cid"));
            if (circle == null) return Playlists.error(404, "圈子不存在");
            JsonObject state = new JsonObject();
            state.addProperty("hasin", shared(circle, form.get("vid")) ? "1" : "0");
            return Playlists.ok(state);
        });
        server.on("fm.circle.addpiandan", Circles::addPiandan);
        server.on("fm.circle.subscribe", Circles::subscribe);
        server.on("fm.circle.mysubscribe", Circles::mine);
        server.on("fm.circle.create", Circles::create);
        server.on("fm.circle.edit", Circles::edit);
        server.on("fm.circle.remove", Circles::remove);
        server.on("fm.user.dynamic", Circles::dynamics);
        server.on("fm.user.phonelist", Circles::phoneUsers);
        server.on("fm.actor.detail", form -> {
            JsonObject actor = actor(form.get("id"));
            return actor == null ? Playlists.error(404, "影人不存在") : Playlists.ok(actor);
        });
        server.on("fm.actor.films", form -> {
            JsonObject actor = actor(form.get("id"));
            if (actor == null) return Playlists.error(404, "影人不存在");
            List<JsonObject> films = new ArrayList<>();
            for (JsonElement vid : actor.getAsJsonArray("films")) {
                JsonObject list = Playlists.list(vid.getAsString());
                if (list != null) films.add(Playlists.bean(list));
            }
            return Playlists.ok(Playlists.page(films, form));
        });
        server.on("fm.actor.related", form -> {
            JsonObject actor = actor(form.get("id"));
            if (actor == null) return Playlists.error(404, "影人不存在");
            JsonArray related = new JsonArray();
            for (JsonElement id : actor.getAsJsonArray("related")) related.add(actor(id.getAsString()));
            return Playlists.ok(related);
        });
    }

    /** Whether the user from follows the user to (Users' follows). */
    public static boolean follows(String from, String to) {
        return Users.FOLLOWS.contains(from + ">" + to);
    }

    /** The actor with this id (profile, films: playlist ids, related: actor ids), or null. */
    static JsonObject actor(String id) {
        for (JsonElement a : DATA.getAsJsonArray("actors")) {
            if (a.getAsJsonObject().get("id").getAsString().equals(id)) return a.getAsJsonObject();
        }
        return null;
    }

    /** The circle with this id, or null. */
    public static synchronized JsonObject circle(String cid) {
        for (JsonElement c : DATA.getAsJsonArray("circles")) {
            if (c.getAsJsonObject().get("cid").getAsString().equals(cid)) return c.getAsJsonObject();
        }
        return null;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }

    static boolean has(JsonArray array, String value) {
        return array.contains(new JsonPrimitive(String.valueOf(value)));
    }

    /** The circle as the app reads it (CircleBean), seen by uid: its owner, counts and whether uid subscribed. */
    static JsonObject bean(JsonObject circle, String uid) {
        JsonObject bean = circle.deepCopy();
        bean.remove("members");
        bean.remove("piandans");
        bean.remove("pending");
        bean.remove("tags");
        bean.addProperty("subscribe", String.valueOf(circle.getAsJsonArray("members").size()));
        bean.addProperty("total", String.valueOf(circle.getAsJsonArray("piandans").size()));
        bean.addProperty("hassubscribed", has(circle.getAsJsonArray("members"), uid) ? "1" : "0");
        bean.addProperty("ismycreated", circle.get("uid").getAsString().equals(uid) ? "1" : "0");
        Map<String, String> owner = Accounts.user(circle.get("uid").getAsString());
        if (owner != null) {
            JsonObject user = new JsonObject();
            for (String key : new String[]{"uid", "username", "nickname", "avatar"}) user.addProperty(key, owner.get(key));
            bean.add("user", user);
        }
        return bean;
    }

    private static synchronized String list(Map<String, String> form, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : objects(DATA.getAsJsonArray("circles"))) {
            if (c.get("isopen").getAsString().equals("1") && filter.test(c)) found.add(bean(c, Accounts.uid(form)));
        }
        return Playlists.ok(Playlists.page(found, form));
    }

    /** One page of the playlists shared in a circle (status 0: pending ones), with the page count as totalpage. */
    private static synchronized String piandans(Map<String, String> form) {
        JsonObject circle = circle(form.get("cid"));
        if (circle == null) return Playlists.error(404, "圈子不存在");
        List<JsonObject> lists = new ArrayList<>();
        // status 0: the playlists shared but waiting for the owner; otherwise the published ones
        JsonArray shared = "0".equals(form.get("status")) ? circle.getAsJsonArray("pending") : circle.getAsJsonArray("piandans");
        for (JsonElement vid : shared == null ? new JsonArray() : shared) {
            JsonObject list = Playlists.list(vid.getAsString());
            if (list != null) lists.add(Playlists.bean(list));
        }
        JsonObject page = Playlists.page(lists, form);
        page.addProperty("totalpage", page.get("pages").getAsInt());
        return Playlists.ok(page);
    }

    /** Whether the playlist vid is in the circle, published or pending. */
    private static synchronized boolean shared(JsonObject circle, String vid) {
        return has(circle.getAsJsonArray("piandans"), vid) || circle.has("pending") && has(circle.getAsJsonArray("pending"), vid);
    }

    /** A playlist (rid) shared into a circle by its owner (published) or a member (pending, for the owner). */
    private static synchronized String addPiandan(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return Playlists.error(401, "请先登录");
        JsonObject circle = circle(form.get("cid"));
        if (circle == null) return Playlists.error(404, "圈子不存在");
        if (Playlists.list(form.get("rid")) == null) return Playlists.error(404, "片单不存在");
        boolean owner = circle.get("uid").getAsString().equals(uid);
        if (!owner && !has(circle.getAsJsonArray("members"), uid)) return Playlists.error(403, "没有权限");
        if (shared(circle, form.get("rid"))) return Playlists.error(409, "片单已在圈子中");
        if (!owner && !circle.has("pending")) circle.add("pending", new JsonArray());
        circle.getAsJsonArray(owner ? "piandans" : "pending").add(form.get("rid"));
        return Playlists.ok(new JsonPrimitive("ok"));
    }

    private static synchronized String subscribe(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return Playlists.error(401, "请先登录");
        JsonObject circle = circle(form.get("cid"));
        if (circle == null) return Playlists.error(404, "圈子不存在");
        JsonArray members = circle.getAsJsonArray("members");
        if ("cancel".equals(form.get("do"))) {
            members.remove(new JsonPrimitive(uid));
        } else if (!has(members, uid) && !circle.get("uid").getAsString().equals(uid)) {
            members.add(uid);
        }
        JsonObject state = new JsonObject();
        state.addProperty("hassubscribed", has(members, uid) ? "1" : "0");
        state.addProperty("subscribe", String.valueOf(members.size()));
        return Playlists.ok(state);
    }

    /** type 0: both my circles and my subscriptions (MySubscribeBean); 1: subscriptions; 2: my circles. */
    private static synchronized String mine(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return Playlists.error(401, "请先登录");
        List<JsonObject> created = new ArrayList<>();
        List<JsonObject> subscribed = new ArrayList<>();
        for (JsonObject c : objects(DATA.getAsJsonArray("circles"))) {
            if (c.get("uid").getAsString().equals(uid)) created.add(bean(c, uid));
            else if (has(c.getAsJsonArray("members"), uid)) subscribed.add(bean(c, uid));
        }
        String type = form.getOrDefault("type", "0");
        if (type.equals("1")) return Playlists.ok(Playlists.page(subscribed, form));
        if (type.equals("2")) return Playlists.ok(Playlists.page(created, form));
        JsonObject both = new JsonObject();
        both.add("mycircle", Playlists.page(created, form));
        both.add("mysubscribe", Playlists.page(subscribed, form));
        return Playlists.ok(both);
    }

    private static String cover(Map<String, String> form) {
        String cover = form.get("cover");
        return cover == null || cover.startsWith("http") ? cover : "http://static.cdnhost.example/circle/" + cover;
    }

    private static synchronized String create(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return Playlists.error(401, "请先登录");
        String name = form.get("name");
        if (name == null || name.trim().isEmpty()) return Playlists.error(400, "请输入圈子名称");
        for (JsonObject c : objects(DATA.getAsJsonArray("circles"))) {
            if (c.get("name").getAsString().equals(name)) return Playlists.error(409, "圈子名称已存在");
        }
        JsonObject circle = new JsonObject();
        circle.addProperty("cid", "C" + ids.incrementAndGet());
        circle.addProperty("name", name);
        circle.addProperty("desc", form.getOrDefault("desc", ""));
        circle.addProperty("cover", cover(form));
        circle.addProperty("uid", uid);
        circle.addProperty("isopen", "1".equals(form.get("isopen")) ? "1" : "0");
        circle.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        circle.add("tags", new JsonArray());
        circle.add("members", new JsonArray());
        circle.add("piandans", new JsonArray());
        DATA.getAsJsonArray("circles").add(circle);
        return Playlists.ok(bean(circle, uid));
    }

    /** The owner's circle, or an error reply (a String) when there is none for them. */
    private static Object owned(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return Playlists.error(401, "请先登录");
        JsonObject circle = circle(form.get("cid"));
        if (circle == null) return Playlists.error(404, "圈子不存在");
        if (!circle.get("uid").getAsString().equals(uid)) return Playlists.error(403, "没有权限");
        return circle;
    }

    private static synchronized String edit(Map<String, String> form) {
        Object owned = owned(form);
        if (owned instanceof String) return (String) owned;
        JsonObject circle = (JsonObject) owned;
        if (form.get("desc") != null) circle.addProperty("desc", form.get("desc"));
        if (form.get("cover") != null) circle.addProperty("cover", cover(form));
        // fm.circle.edit sends isopen 1 (open) or 2 (closed)
        circle.addProperty("isopen", "1".equals(form.get("isopen")) ? "1" : "0");
        return Playlists.ok(bean(circle, circle.get("uid").getAsString()));
    }

    private static synchronized String remove(Map<String, String> form) {
        Object owned = owned(form);
        if (owned instanceof String) return (String) owned;
        DATA.getAsJsonArray("circles").remove((JsonObject) owned);
        return Playlists.ok(new JsonPrimitive("ok"));
    }

    /** A user's activity (fm.user.dynamic, fid): the playlists they made, newest first, each a vtype 3 entry. */
    private static synchronized String dynamics(Map<String, String> form) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement l : Playlists.DATA.getAsJsonArray("lists")) {
            if (!l.getAsJsonObject().get("uid").getAsString().equals(form.get("fid"))) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("vtype", "3");
            entry.add("info", Playlists.bean(l.getAsJsonObject()));
            entries.add(0, entry);
        }
        return Playlists.ok(Playlists.page(entries, form));
    }

    /** The accounts among the comma-separated phones (fm.user.phonelist): uid, username (the phone), nickname, avatar. */
    private static String phoneUsers(Map<String, String> form) {
        JsonArray found = new JsonArray();
        for (String phone : form.getOrDefault("phones", "").split(",")) {
            synchronized (Accounts.class) {
                for (Map<String, String> account : Accounts.users.values()) {
                    if (!phone.trim().isEmpty() && phone.trim().equals(account.get("mobile"))) {
                        JsonObject user = new JsonObject();
                        user.addProperty("uid", account.get("uid"));
                        user.addProperty("username", account.get("mobile"));
                        user.addProperty("nickname", account.get("nickname"));
                        user.addProperty("avatar", account.get("avatar"));
                        found.add(user);
                    }
                }
            }
        }
        return Playlists.ok(found);
    }
}
