/*
 * Serves the older app line's video library, search, favourites and watch history from
 * library.json, videos.json (through Videos) and the film lists of Playlists, answering each
 * request through Subscriptions.ok. fm.video.list keeps the rows that match every category, tag,
 * area and year filter the form gives, sorts them in descending order on the sort field
 * (hasupdated by default), and turns each into oldVideo before paging. Favourites and history are
 * per-uid lists loaded by reset. The read and delete handlers lock the whole map while they walk
 * or change a uid's list, and a uid with no entry yields an empty page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server methods: the older line's video library, details, favourites and history.
 * The library (categories, their filters, and each video's category, type, area, year, score and
 * sort figures) is library.json; fm.video.list filters and sorts it, then pages it.
 * Favourites (video ids) and watch history (video id + history id) per uid start from library.json
 * and change in memory; the videos are those of videos.json, in the older line's VideoBean shape.
 */
public class Library {
    static final JsonObject DATA = JsonParser.parseString(StubServer.data("library.json")).getAsJsonObject();
    public static final Map<String, List<String>> FAVORITES = new ConcurrentHashMap<>();
    public static final Map<String, List<JsonObject>> HISTORY = new ConcurrentHashMap<>();

    static {
        reset();
    }

    /** Favourites and history back to library.json. */
    public static void reset() {
        for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("favorites").entrySet()) {
            List<String> ids = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            FAVORITES.put(e.getKey(), ids);
        }
        for (Map.Entry<String, JsonElement> e : DATA.getAsJsonObject("history").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(row -> rows.add(row.getAsJsonObject()));
            HISTORY.put(e.getKey(), rows);
        }
    }

    static void register(StubServer server) {
        registerSearch(server);
        server.on("fm.video.category", form -> Subscriptions.ok(DATA.getAsJsonArray("categories")));
        server.on("fm.video.filters", form -> Subscriptions.ok(DATA.getAsJsonArray("filters")));
        server.on("fm.video.list", form -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : DATA.getAsJsonArray("library")) {
                JsonObject row = e.getAsJsonObject();
                if (matches(row, form, "category") && matches(row, form, "tag") && matches(row, form, "area") && matches(row, form, "year")) rows.add(row);
            }
            String sort = form.getOrDefault("sort", "hasupdated");
            rows.sort((a, b) -> Double.compare(b.get(sort).getAsDouble(), a.get(sort).getAsDouble()));
            JsonArray all = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject video = oldVideo(row.get("vid").getAsString());
                video.add("dbscore", row.get("dbscore"));
                video.add("year", row.get("year"));
                video.add("category", row.get("category"));
                all.add(video);
            }
            return Subscriptions.ok(Subscriptions.page(all, form));
        });
        server.on("fm.video.byids", form -> {
            JsonArray list = new JsonArray();
            for (String id : Subscriptions.ids(form.get("ids"))) {
                JsonObject video = oldVideo(id);
                if (video != null) list.add(video);
            }
            return Subscriptions.ok(list);
        });
        server.on("fm.user.myfavorite", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return Subscriptions.fail();
            JsonArray all = new JsonArray();
            synchronized (FAVORITES) {
                for (String id : FAVORITES.getOrDefault(uid, new ArrayList<>())) {
                    JsonObject video = oldVideo(id);
                    if (video != null) all.add(video);
                }
            }
            return Subscriptions.ok(Subscriptions.page(all, form));
        });
        server.on("fm.user.delfavorite", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return Subscriptions.fail();
            Set<String> ids = Subscriptions.ids(form.get("ids"));
            synchronized (FAVORITES) {
                FAVORITES.getOrDefault(uid, new ArrayList<>()).removeIf(ids::contains);
            }
            return Subscriptions.ok("ok");
        });
        server.on("fm.user.myvideohistory", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return Subscriptions.fail();
            JsonArray all = new JsonArray();
            synchronized (HISTORY) {
                for (JsonObject row : HISTORY.getOrDefault(uid, new ArrayList<>())) {
                    JsonObject video = oldVideo(row.get("vid").getAsString());
                    if (video == null) continue;
                    video.add("history_id", row.get("history_id"));
                    all.add(video);
                }
            }
            return Subscriptions.ok(Subscriptions.page(all, form));
        });
        server.on("fm.user.delvideohistory", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return Subscriptions.fail();
            Set<String> ids = Subscriptions.ids(form.get("ids"));
            synchronized (HISTORY) {
                HISTORY.getOrDefault(uid, new ArrayList<>()).removeIf(row -> ids.contains(row.get("history_id").getAsString()));
            }
            return Subscriptions.ok("ok");
        });
    }

    /** The older line's video search: hot keys by plays, suggestions and results by name. */
    static void registerSearch(StubServer server) {
        server.on("fm.search.hotkeys", form -> {
            List<JsonObject> rows = new ArrayList<>();
            DATA.getAsJsonArray("library").forEach(e -> rows.add(e.getAsJsonObject()));
            rows.sort((a, b) -> b.get("wplays").getAsInt() - a.get("wplays").getAsInt());
            JsonArray keys = new JsonArray();
            for (JsonObject row : rows) keys.add(searchKey(oldVideo(row.get("vid").getAsString()), keys.size() + 1));
            return Subscriptions.ok(keys);
        });
        server.on("fm.search.thinkkeys", form -> {
            JsonArray keys = new JsonArray();
            for (JsonObject video : named(Subscriptions.key(form))) keys.add(searchKey(video, keys.size() + 1));
            return Subscriptions.ok(keys);
        });
        server.on("fm.search.recommend", Library::recommend);
        server.on("fm.search.piandankeys", form -> {
            JsonArray keys = new JsonArray();
            for (JsonObject list : lists(Subscriptions.key(form))) keys.add(searchKey(list, keys.size() + 1));
            return Subscriptions.ok(keys);
        });
        server.on("fm.search.piandan", form -> {
            JsonArray all = new JsonArray();
            lists(Subscriptions.key(form)).forEach(all::add);
            return searchPage(all, form);
        });
        server.on("fm.search.user", form -> searchPage(users(form), form));
        server.on("fm.search.video", form -> {
            JsonArray all = new JsonArray();
            named(Subscriptions.key(form)).forEach(all::add);
            JsonObject page = Subscriptions.page(all, form);
            page.addProperty("key", Subscriptions.key(form));
            return Subscriptions.ok(page);
        });
    }

    /** Film lists (in their app shape) whose name holds the key. */
    private static List<JsonObject> lists(String key) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (Playlists.class) {
            for (JsonElement l : Playlists.DATA.getAsJsonArray("lists")) {
                if (!key.isEmpty() && Subscriptions.str(l, "name").contains(key)) out.add(Playlists.bean(l.getAsJsonObject()));
            }
        }
        return out;
    }

    private static JsonArray users(Map<String, String> form) {
        String key = Subscriptions.key(form);
        return Subscriptions.users(form, u -> !key.isEmpty() && Subscriptions.str(u, "nickname").contains(key));
    }

    /** A SearchPage of the items, with the counts of film lists and users for the key. */
    private static String searchPage(JsonArray all, Map<String, String> form) {
        JsonObject page = Subscriptions.page(all, form);
        page.addProperty("key", Subscriptions.key(form));
        JsonObject category = new JsonObject();
        category.addProperty("count_piandan", String.valueOf(lists(Subscriptions.key(form)).size()));
        category.addProperty("count_user", String.valueOf(users(form).size()));
        page.add("category", category);
        return Subscriptions.ok(page);
    }

    /** fm.search.recommend: the most viewed film lists and the most followed users, four of each. */
    private static String recommend(Map<String, String> form) {
        List<JsonObject> lists = new ArrayList<>();
        synchronized (Playlists.class) {
            Playlists.DATA.getAsJsonArray("lists").forEach(l -> lists.add(Playlists.bean(l.getAsJsonObject())));
        }
        lists.sort((a, b) -> Integer.parseInt(Subscriptions.str(b, "views")) - Integer.parseInt(Subscriptions.str(a, "views")));
        JsonArray video = new JsonArray();
        lists.stream().limit(4).forEach(video::add);
        JsonArray user = new JsonArray();
        Subscriptions.sorted(Subscriptions.users(form, u -> true), "follow").forEach(u -> {
            if (user.size() < 4) user.add(u);
        });
        JsonObject data = new JsonObject();
        data.add("video", video);
        data.add("user", user);
        return Subscriptions.ok(data);
    }

    /** The catalogue's videos whose name holds the key; none for an empty key. */
    private static List<JsonObject> named(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement v : Videos.DATA.getAsJsonArray("videos")) {
            if (!key.isEmpty() && Subscriptions.str(v, "showname").contains(key)) out.add(oldVideo(Subscriptions.str(v, "id")));
        }
        return out;
    }

    private static JsonObject searchKey(JsonObject video, int sort) {
        JsonObject key = new JsonObject();
        key.add("vid", video.get("vid"));
        key.add("name", video.get("name"));
        key.addProperty("sort", String.valueOf(sort));
        return key;
    }

    /** A filter the form leaves out, or one the row has. */
    private static boolean matches(JsonObject row, Map<String, String> form, String field) {
        String want = form.get(field);
        return want == null || want.isEmpty() || want.equals(row.get(field).getAsString());
    }

    /** A catalogue video as the older line's VideoBean reads it, or null when there is none. */
    static JsonObject oldVideo(String id) {
        JsonObject v = Videos.video(id);
        if (v == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("vid", id);
        out.add("name", v.get("showname"));
        out.add("vtype", v.get("vtype"));
        if (v.has("cover")) out.add("cover", v.get("cover"));
        if (v.has("desc")) out.add("desc", v.get("desc"));
        return out;
    }
}
