package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stub server methods: the older line's playlists (midan / piandan), their episodes and comments.
 * Data: playlists.json. A list is a VideoBean (vid = the list's id, owner uid); its episodes (VideoSeries)
 * name a catalogue video of videos.json. Everything is kept in memory and changed by the calls.
 */
public class Playlists {
    static final JsonObject DATA = JsonParser.parseString(StubServer.data("playlists.json")).getAsJsonObject();
    private static final AtomicInteger ids = new AtomicInteger(900);

    static void register(StubServer server) {
        server.on("fm.piandan.create", Playlists::create);
        server.on("fm.piandan.mylist", form -> page(form, Accounts.uid(form)));
        server.on("fm.piandan.userlist", form -> page(form, form.get("uid")));
        server.on("fm.piandan.delete", Playlists::delete);
        server.on("fm.piandan.series", Playlists::series);
        server.on("fm.piandan.update", Playlists::update);
        server.on("fm.piandan.updateseries", Playlists::updateSeries);
        server.on("fm.piandan.comments", Playlists::comments);
        server.on("fm.piandan.comment", Playlists::comment);
        server.on("fm.piandan.reply", Playlists::reply);
        server.on("fm.piandan.praise", Playlists::praise);
        server.on("fm.piandan.detail", Playlists::info);
        server.on("fm.piandan.info", Playlists::info);
        server.on("fm.piandan.circles", Playlists::circles);
        server.on("fm.piandan.history", Playlists::history);
        server.on("fm.piandan.playrecord", Playlists::playRecord);
        server.on("fm.piandan.action", Playlists::action);
        server.on("fm.piandan.mycomments", Playlists::myComments);
        server.on("fm.piandan.types", form -> {
            List<JsonObject> types = new ArrayList<>();
            for (JsonElement t : DATA.getAsJsonArray("types")) {
                JsonObject type = t.getAsJsonObject().deepCopy();
                type.remove("lists");
                types.add(type);
            }
            return ok(page(types, form));
        });
        server.on("fm.piandan.ranklist", Playlists::rankList);
    }

    /** A category's lists (categoryid): "hot" by views, otherwise the latest added first. */
    private static synchronized String rankList(Map<String, String> form) {
        for (JsonElement t : DATA.getAsJsonArray("types")) {
            if (!t.getAsJsonObject().get("categoryid").getAsString().equals(form.get("categoryid"))) continue;
            List<JsonObject> lists = new ArrayList<>();
            for (JsonElement vid : t.getAsJsonObject().getAsJsonArray("lists")) {
                JsonObject list = list(vid.getAsString());
                if (list != null) lists.add(0, bean(list));
            }
            if ("hot".equals(form.get("sort"))) {
                lists.sort((a, b) -> Integer.parseInt(b.get("views").getAsString()) - Integer.parseInt(a.get("views").getAsString()));
            }
            return ok(page(lists, form));
        }
        return error(404, "分类不存在");
    }

    static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.add("data", data);
        return reply.toString();
    }

    static String error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("error_msg", message);
        return reply.toString();
    }

    /** The list with this id, or null. */
    public static synchronized JsonObject list(String vid) {
        for (JsonElement l : DATA.getAsJsonArray("lists")) {
            if (l.getAsJsonObject().get("vid").getAsString().equals(vid)) return l.getAsJsonObject();
        }
        return null;
    }

    /** The list as the app reads it: its fields without the episodes, with the episode count. */
    static JsonObject bean(JsonObject list) {
        JsonObject bean = list.deepCopy();
        bean.remove("series");
        bean.addProperty("unum", list.getAsJsonArray("series").size());
        return bean;
    }

    static String cover(Map<String, String> form) {
        String cover = form.get("cover");
        return cover == null || cover.startsWith("http") ? cover : "http://static.cdnhost.example/piandan/" + cover;
    }

    private static synchronized String create(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return error(401, "请先登录");
        JsonObject episode = new JsonObject();
        episode.addProperty("id", "S" + ids.incrementAndGet());
        episode.addProperty("num", "1");
        if (form.get("vid") != null) {
            if (Videos.video(form.get("vid")) == null) return error(404, "视频不存在");
            episode.addProperty("video", form.get("vid"));
        } else {
            episode.addProperty("url", form.get("url"));
            episode.addProperty("name", form.get("vname"));
            episode.addProperty("cover", form.get("img"));
        }
        episode.addProperty("desc", form.get("desc"));
        JsonObject list = new JsonObject();
        list.addProperty("vid", "P" + ids.incrementAndGet());
        list.addProperty("uid", uid);
        list.addProperty("name", form.get("name"));
        list.addProperty("desc", form.get("desc"));
        list.addProperty("cover", cover(form));
        list.addProperty("views", "0");
        list.addProperty("praise", "0");
        list.addProperty("vtype", "3");
        JsonArray series = new JsonArray();
        series.add(episode);
        list.add("series", series);
        DATA.getAsJsonArray("lists").add(list);
        return ok(bean(list));
    }

    /** One page (page, pageSize) of the lists of a user, newest first. */
    private static synchronized String page(Map<String, String> form, String uid) {
        if (uid == null) return error(401, "请先登录");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement l : DATA.getAsJsonArray("lists")) {
            if (uid.equals(l.getAsJsonObject().get("uid").getAsString())) mine.add(0, bean(l.getAsJsonObject()));
        }
        return ok(page(mine, form));
    }

    /** How many lists the user owns. */
    static synchronized int count(String uid) {
        int count = 0;
        for (JsonElement l : DATA.getAsJsonArray("lists")) {
            if (uid.equals(l.getAsJsonObject().get("uid").getAsString())) count++;
        }
        return count;
    }

    static JsonObject page(List<JsonObject> items, Map<String, String> form) {
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(form.getOrDefault("pageSize", "40")));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) list.add(items.get(i));
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("page", page);
        result.addProperty("pages", (items.size() + size - 1) / size);
        result.addProperty("total", items.size());
        return result;
    }

    private static synchronized String delete(Map<String, String> form) {
        String uid = Accounts.uid(form);
        JsonObject list = list(form.get("vid"));
        if (list == null) return error(404, "片单不存在");
        if (!list.get("uid").getAsString().equals(uid)) return error(403, "没有权限");
        DATA.getAsJsonArray("lists").remove(list);
        return ok(new com.google.gson.JsonPrimitive("ok"));
    }

    /** An episode as the app reads it (VideoSeries): a catalogue video's name, unless renamed. */
    static JsonObject episode(JsonObject e) {
        JsonObject bean = e.deepCopy();
        JsonObject video = e.has("video") ? Videos.video(e.get("video").getAsString()) : null;
        if (video != null) {
            bean.addProperty("vid", e.get("video").getAsString());
            if (!e.has("name")) bean.addProperty("name", video.get("showname").getAsString());
            if (!e.has("cover")) bean.addProperty("cover", "http://static.cdnhost.example/cover/" + e.get("video").getAsString() + ".jpg");
            JsonObject streams = streams(video.getAsJsonObject("url"));
            if (streams != null) {
                JsonObject source = new JsonObject();
                source.addProperty("source", video.getAsJsonObject("url").get("source").getAsString());
                source.add("playUrl", new JsonObject());
                source.getAsJsonObject("playUrl").add("guoyu", streams);
                JsonArray playurl = new JsonArray();
                playurl.add(source);
                bean.add("playurl", playurl);
            }
        }
        bean.remove("video");
        return bean;
    }

    /**
     * The older line's resolution of a catalogue video's address into its streams by definition
     * (the cloud's files by resolution, a storm file's host and path, a direct link as HD), or null
     * when it has none.
     */
    static JsonObject streams(JsonObject url) {
        JsonObject streams = new JsonObject();
        if (url.has("bfcloud")) {
            JsonElement cloud = Videos.DATA.getAsJsonObject("cloud").get(url.get("bfcloud").getAsString());
            if (cloud == null) return null;
            Map<String, String> names = Map.of("2K", "Bluray", "超清", "Ultraclear", "高清", "HD", "标清", "SD", "流畅", "Smooth");
            for (JsonElement g : cloud.getAsJsonObject().getAsJsonArray("gcids")) {
                String name = names.get(g.getAsJsonObject().get("resolution").getAsString());
                if (name != null) streams.add(name, g.getAsJsonObject().getAsJsonArray("urllist"));
            }
        } else if (url.has("smCid") && Videos.DATA.getAsJsonObject("queryvp").has(url.get("smCid").getAsString())) {
            JsonObject vp = Videos.DATA.getAsJsonObject("queryvp").getAsJsonObject(url.get("smCid").getAsString());
            streams.add("SD", new JsonArray());
            streams.getAsJsonArray("SD").add("http://" + vp.get("ip").getAsString() + "/" + vp.get("path").getAsString());
        } else if (url.has("directLinkUrl")) {
            streams.add("HD", new JsonArray());
            streams.getAsJsonArray("HD").add(url.get("directLinkUrl").getAsString());
        } else {
            return null;
        }
        return streams;
    }

    private static synchronized String series(Map<String, String> form) {
        JsonObject list = list(form.get("vid"));
        if (list == null) return error(404, "片单不存在");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : list.getAsJsonArray("series")) items.add(episode(e.getAsJsonObject()));
        form.put("pageSize", String.valueOf(Math.max(1, items.size())));
        return ok(page(items, form));
    }

    /** The owner's list named by vid, or null. */
    private static JsonObject own(Map<String, String> form) {
        JsonObject list = list(form.get("vid"));
        return list != null && list.get("uid").getAsString().equals(Accounts.uid(form)) ? list : null;
    }

    /**
     * Renames the list, changes its cover, removes the episodes of remove_json (by id) and orders
     * them by sort_json ([{"id","sort"}], the highest sort first).
     */
    private static synchronized String update(Map<String, String> form) {
        JsonObject list = own(form);
        if (list == null) return error(403, "片单不存在或没有权限");
        if (form.get("name") != null) list.addProperty("name", form.get("name"));
        if (form.get("cover") != null) list.addProperty("cover", cover(form));
        JsonArray series = list.getAsJsonArray("series");
        if (form.get("remove_json") != null) {
            for (JsonElement r : JsonParser.parseString(form.get("remove_json")).getAsJsonArray()) {
                String id = r.getAsJsonObject().get("id").getAsString();
                for (int i = series.size() - 1; i >= 0; i--) {
                    if (series.get(i).getAsJsonObject().get("id").getAsString().equals(id)) series.remove(i);
                }
            }
        }
        if (form.get("sort_json") != null && !form.get("sort_json").isEmpty()) {
            Map<String, Integer> sort = new java.util.HashMap<>();
            for (JsonElement o : JsonParser.parseString(form.get("sort_json")).getAsJsonArray()) {
                sort.put(o.getAsJsonObject().get("id").getAsString(), o.getAsJsonObject().get("sort").getAsInt());
            }
            List<JsonElement> ordered = new ArrayList<>();
            series.forEach(ordered::add);
            ordered.sort((a, b) -> sort.getOrDefault(b.getAsJsonObject().get("id").getAsString(), 0)
                    - sort.getOrDefault(a.getAsJsonObject().get("id").getAsString(), 0));
            JsonArray result = new JsonArray();
            ordered.forEach(result::add);
            list.add("series", result);
        }
        return ok(bean(list));
    }

    private static synchronized String updateSeries(Map<String, String> form) {
        String uid = Accounts.uid(form);
        for (JsonElement l : DATA.getAsJsonArray("lists")) {
            for (JsonElement e : l.getAsJsonObject().getAsJsonArray("series")) {
                JsonObject episode = e.getAsJsonObject();
                if (!episode.get("id").getAsString().equals(form.get("id"))) continue;
                if (!l.getAsJsonObject().get("uid").getAsString().equals(uid)) return error(403, "没有权限");
                episode.addProperty("name", form.get("name"));
                episode.addProperty("desc", form.get("desc"));
                if (form.get("cover") != null) episode.addProperty("cover", cover(form));
                return ok(episode(episode));
            }
        }
        return error(404, "分集不存在");
    }

    /** Who praised which comment (comment id -> uids). */
    static final Map<String, java.util.Set<String>> praised = new java.util.HashMap<>();

    /** A comment as the app reads it (PiandanCommentBean), for the asking user. */
    static JsonObject commentBean(JsonObject c, String uid) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", c.get("id").getAsString());
        bean.addProperty("comment", c.get("content").getAsString());
        bean.addProperty("ctime", c.get("ctime").getAsString());
        bean.addProperty("praise", c.get("praise").getAsString());
        bean.addProperty("source", "piandan");
        bean.addProperty("haspraised", praised.getOrDefault(c.get("id").getAsString(), new java.util.HashSet<>()).contains(uid) ? "1" : "0");
        Map<String, String> user = c.has("anonymous") ? null : Accounts.user(c.get("uid").getAsString());
        if (user != null) {
            JsonObject u = new JsonObject();
            u.addProperty("uid", user.get("uid"));
            u.addProperty("nickname", user.get("nickname"));
            u.addProperty("avatar", user.get("avatar"));
            bean.add("user", u);
        }
        return bean;
    }

    /** A page of the comments on a list, newest first. */
    private static synchronized String comments(Map<String, String> form) {
        if (list(form.get("vid")) == null) return error(404, "片单已被作者删除");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement c : DATA.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("vid").getAsString().equals(form.get("vid"))) {
                items.add(0, commentBean(c.getAsJsonObject(), Accounts.uid(form)));
            }
        }
        return ok(page(items, form));
    }

    private static synchronized String comment(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return error(401, "请先登录");
        if (list(form.get("vid")) == null) return error(404, "片单已被作者删除");
        JsonObject c = new JsonObject();
        c.addProperty("id", "C" + ids.incrementAndGet());
        c.addProperty("vid", form.get("vid"));
        c.addProperty("type", form.get("type"));
        c.addProperty("uid", uid);
        c.addProperty("content", form.get("content"));
        c.addProperty("praise", "0");
        c.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        if ("1".equals(form.get("anonymous"))) c.addProperty("anonymous", true);
        DATA.getAsJsonArray("comments").add(c);
        return ok(commentBean(c, uid));
    }

    /** The comment with this id, or null. */
    public static synchronized JsonObject comment(String id) {
        for (JsonElement c : DATA.getAsJsonArray("comments")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /** A reply to a comment, kept on the comment (replies: touid, uid, content). */
    private static synchronized String reply(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return error(401, "请先登录");
        JsonObject c = comment(form.get("id"));
        if (c == null) return error(404, "评论不存在");
        if (!c.has("replies")) c.add("replies", new JsonArray());
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("touid", form.get("touid"));
        r.addProperty("content", form.get("content"));
        c.getAsJsonArray("replies").add(r);
        return ok(new com.google.gson.JsonPrimitive("ok"));
    }

    /** Praises a comment once per user. */
    private static synchronized String praise(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return error(401, "请先登录");
        JsonObject c = comment(form.get("id"));
        if (c == null) return error(404, "评论不存在");
        if (!praised.computeIfAbsent(c.get("id").getAsString(), k -> new java.util.HashSet<>()).add(uid)) {
            return error(400, "已经赞过了");
        }
        c.addProperty("praise", String.valueOf(Integer.parseInt(c.get("praise").getAsString()) + 1));
        return ok(new com.google.gson.JsonPrimitive(c.get("praise").getAsString()));
    }

    /** Who liked which list (vid -> uids). */
    static final Map<String, java.util.Set<String>> liked = new java.util.HashMap<>();
    /** Where each user stopped in each list ("uid/vid" -> {vid, sid, num, point}). */
    static final Map<String, JsonObject> records = new java.util.HashMap<>();

    /** The list with its likes, for the asking user; 404 once it was deleted. */
    private static synchronized String info(Map<String, String> form) {
        JsonObject list = list(form.get("vid"));
        if (list == null) return error(404, "片单已被作者删除");
        JsonObject bean = bean(list);
        bean.addProperty("haspraised", liked.getOrDefault(form.get("vid"), new java.util.HashSet<>()).contains(Accounts.uid(form)) ? "1" : "0");
        return ok(bean);
    }

    /** A page of the circles that share the list. */
    private static synchronized String circles(Map<String, String> form) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement c : Circles.DATA.getAsJsonArray("circles")) {
            if (Circles.has(c.getAsJsonObject().getAsJsonArray("piandans"), form.get("vid"))) items.add(Circles.bean(c.getAsJsonObject(), Accounts.uid(form)));
        }
        return ok(page(items, form));
    }

    private static synchronized String history(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return error(401, "请先登录");
        return ok(records.get(uid + "/" + form.get("vid")));
    }

    /** Keeps where the user stopped: the episode (sid, num) and the position (point, ms). */
    private static synchronized String playRecord(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return error(401, "请先登录");
        JsonObject record = new JsonObject();
        for (String key : new String[]{"vid", "sid", "num", "point"}) record.addProperty(key, form.get(key));
        records.put(uid + "/" + form.get("vid"), record);
        return ok(record);
    }

    /** Counts an action on a list: "praise" (once per user) adds a like, others count as <action>count. */
    private static synchronized String action(Map<String, String> form) {
        JsonObject list = list(form.get("vid"));
        if (list == null) return error(404, "片单已被作者删除");
        String action = form.get("action");
        if ("praise".equals(action)) {
            String uid = form.get("uid") == null || form.get("uid").isEmpty() ? Accounts.uid(form) : form.get("uid");
            if (uid == null) return error(401, "请先登录");
            if (!liked.computeIfAbsent(form.get("vid"), k -> new java.util.HashSet<>()).add(uid)) return error(400, "已经赞过了");
        }
        String key = "praise".equals(action) ? "praise" : action + "count";
        list.addProperty(key, String.valueOf(Integer.parseInt(list.has(key) ? list.get(key).getAsString() : "0") + 1));
        return ok(list.get(key));
    }

    /** A user as a notice names him: uid, nickname, avatar. */
    static JsonObject who(String uid) {
        Map<String, String> user = Accounts.user(uid);
        JsonObject u = new JsonObject();
        if (user != null) for (String key : new String[]{"uid", "nickname", "avatar"}) u.addProperty(key, user.get(key));
        return u;
    }

    static JsonObject notice(int ntype, String user, String me, String content, JsonObject c, JsonObject list) {
        JsonObject n = new JsonObject();
        n.addProperty("ntype", ntype);
        n.addProperty("content", content);
        n.addProperty("ctime", c.get("ctime").getAsString());
        n.addProperty("commentid", c.get("id").getAsString());
        n.add("user", who(user));
        n.add("me", who(me));
        JsonObject video = new JsonObject();
        video.addProperty("vid", list.get("vid").getAsString());
        video.addProperty("name", list.get("name").getAsString());
        video.addProperty("vtype", "3");
        n.add("video", video);
        JsonObject comment = new JsonObject();
        comment.addProperty("id", c.get("id").getAsString());
        comment.addProperty("content", c.get("content").getAsString());
        n.add("comment", comment);
        return n;
    }

    /**
     * The comments I received or sent, newest first: 4 others' comments on my lists, 5 replies to my
     * comments, 12 my comments, 13 my replies.
     */
    private static synchronized String myComments(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return error(401, "请先登录");
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : DATA.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject list = list(c.get("vid").getAsString());
            if (list == null) continue;
            String author = c.get("uid").getAsString();
            if (author.equals(uid)) items.add(0, notice(12, list.get("uid").getAsString(), uid, c.get("content").getAsString(), c, list));
            else if (list.get("uid").getAsString().equals(uid)) items.add(0, notice(4, author, uid, c.get("content").getAsString(), c, list));
            if (!c.has("replies")) continue;
            for (JsonElement r : c.getAsJsonArray("replies")) {
                JsonObject reply = r.getAsJsonObject();
                String from = reply.get("uid").getAsString(), to = reply.get("touid").getAsString();
                if (from.equals(uid)) items.add(0, notice(13, to, uid, reply.get("content").getAsString(), c, list));
                else if (to.equals(uid)) items.add(0, notice(5, from, uid, reply.get("content").getAsString(), c, list));
            }
        }
        return ok(page(items, form));
    }
}
