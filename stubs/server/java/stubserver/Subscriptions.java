package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stub server methods: subscriptions and search, on the catalogue of
 * subscriptions-catalogue.json (categories, channels, their owners and videos; others may read it).
 * Subscriptions are kept per signed-in user in memory; guests send their local ids.
 */
public class Subscriptions {
    static final JsonObject CATALOGUE = JsonParser.parseString(StubServer.data("subscriptions-catalogue.json")).getAsJsonObject();
    /** uid → subscribed channel ids, in subscription order. */
    public static final Map<String, Set<String>> SUBS = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.on("fm.sub.category", form -> ok(page(CATALOGUE.getAsJsonArray("categories"), 1, 100)));
        server.on("fm.sub.recommend", form -> ok(page(channels(form, c -> str(c, "cid").equals(form.get("cid"))), form)));
        server.on("fm.carousel.bycarid", form -> ok(page(channels(form, c -> ids(form.get("carids")).contains(str(c, "id"))), form)));
        server.on("fm.carousel.searchrec", form -> ok(page(sorted(channels(form, c -> true), "subnum"), form)));
        server.on("fm.carousel.searchc", form -> ok(page(channels(form, c -> str(c, "carname").contains(key(form))), form)));
        server.on("fm.carousel.userrec", form -> ok(page(sorted(users(form, u -> true), "follow"), form)));
        server.on("fm.carousel.searchu", form -> ok(page(users(form, u -> str(u, "nickname").contains(key(form)) || str(u, "uid").equals(key(form))), form)));
        server.on("fm.user.mysub", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return fail();
            return ok(page(channels(form, c -> mine(uid).contains(str(c, "id"))), form));
        });
        server.on("fm.carousel.subscribe", form -> {
            String uid = Accounts.uid(form);
            JsonObject channel = channel(form.get("carid"));
            if (uid == null || channel == null) return fail();
            if ("focus".equals(form.get("action"))) mine(uid).add(str(channel, "id"));
            else mine(uid).remove(str(channel, "id"));
            return ok("ok");
        });
        server.on("fm.sub.batch", form -> {
            String uid = Accounts.uid(form);
            if (uid == null) return fail();
            for (String id : ids(form.get("carids"))) {
                if (channel(id) != null) mine(uid).add(id);
            }
            return ok("ok");
        });
        server.on("fm.sub.videolist", form -> {
            String uid = Accounts.uid(form);
            return uid == null ? fail() : feed(mine(uid), form);
        });
        server.on("fm.sub.vlistbycarid", form -> feed(ids(form.get("carid")), form));
    }

    static Set<String> mine(String uid) {
        return SUBS.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    /** The newest videos of the given channels, each with its channel: SubscriptionPageModel<SubscribeDynamic>. */
    static String feed(Set<String> carids, Map<String, String> form) {
        JsonArray items = new JsonArray();
        List<JsonElement> videos = new ArrayList<>();
        CATALOGUE.getAsJsonArray("videos").forEach(videos::add);
        videos.sort(Comparator.comparing((JsonElement v) -> str(v, "time")).reversed());
        for (JsonElement v : videos) {
            JsonObject channel = channel(str(v, "carid"));
            if (carids.contains(str(v, "carid")) && channel != null) {
                JsonObject item = new JsonObject();
                item.add("video", v);
                item.add("carousel", channel);
                items.add(item);
            }
        }
        JsonObject data = page(items, form);
        data.addProperty("subtotal", String.valueOf(carids.size()));
        return ok(data);
    }

    /** Channels matching the filter, with issub for the caller. */
    static JsonArray channels(Map<String, String> form, Predicate<JsonObject> filter) {
        String uid = Accounts.uid(form);
        JsonArray out = new JsonArray();
        for (JsonElement e : CATALOGUE.getAsJsonArray("channels")) {
            JsonObject c = channel(str(e, "id"));
            if (filter.test(c)) {
                c.addProperty("issub", uid != null && mine(uid).contains(str(c, "id")) ? "1" : "0");
                out.add(c);
            }
        }
        return out;
    }

    /** Accounts and channel owners matching the filter, with the caller's relationship to each. */
    static JsonArray users(Map<String, String> form, Predicate<JsonObject> filter) {
        Set<String> uids;
        synchronized (Accounts.class) {
            uids = new LinkedHashSet<>(Accounts.users.keySet());
        }
        CATALOGUE.getAsJsonArray("users").forEach(u -> uids.add(str(u, "uid")));
        JsonArray out = new JsonArray();
        for (String uid : uids) {
            JsonObject user = Users.user(uid, Accounts.uid(form));
            if (user != null && filter.test(user)) out.add(user);
        }
        return out;
    }

    /** Most first by a count field (subscribers, fans). */
    static JsonArray sorted(JsonArray items, String count) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparing((JsonElement c) -> Integer.parseInt("0" + str(c, count))).reversed());
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** A copy of the catalogued channel, its subnum counting the subscriptions made here, videocount its programmes; null if unknown. */
    static JsonObject channel(String id) {
        for (JsonElement e : CATALOGUE.getAsJsonArray("channels")) {
            if (str(e, "id").equals(id)) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                long subscribers = SUBS.values().stream().filter(ids -> ids.contains(id)).count();
                c.addProperty("subnum", String.valueOf(Integer.parseInt(str(e, "subnum")) + subscribers));
                int videos = 0;
                for (JsonElement v : CATALOGUE.getAsJsonArray("videos")) if (str(v, "carid").equals(id)) videos++;
                c.addProperty("videocount", String.valueOf(videos));
                return c;
            }
        }
        return null;
    }

    static Set<String> ids(String list) {
        return new LinkedHashSet<>(Arrays.asList(list == null ? new String[0] : list.split(",")));
    }

    static String key(Map<String, String> form) {
        return form.getOrDefault("key", "").trim();
    }

    static String str(JsonElement e, String field) {
        JsonElement v = e.getAsJsonObject().get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static JsonObject page(JsonArray all, Map<String, String> form) {
        return page(all, Integer.parseInt(form.getOrDefault("page", "1")), Integer.parseInt(form.getOrDefault("pageSize", "20")));
    }

    /** A PackageList / PageModel: total, page, pageSize, pages, list. */
    static JsonObject page(JsonArray all, int page, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i >= 0 && i < all.size() && i < page * pageSize; i++) list.add(all.get(i));
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.addProperty("page", page);
        data.addProperty("pageSize", pageSize);
        data.addProperty("pages", (all.size() + pageSize - 1) / pageSize);
        data.add("list", list);
        return data;
    }

    static String ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 200);
        reply.addProperty("err", "ok");
        if (data instanceof JsonElement) reply.add("data", (JsonElement) data);
        else reply.addProperty("data", String.valueOf(data));
        return reply.toString();
    }

    static String fail() {
        return "{\"status\":401,\"err\":\"need login\",\"error_no\":401,\"error_msg\":\"请先登录\"}";
    }
}
