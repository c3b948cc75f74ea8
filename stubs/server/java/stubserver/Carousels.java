package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server methods: carousel channels on the catalogue's channels
 * (subscriptions-catalogue.json, then home.json's; subscribing is Subscriptions'), with carousels.json giving each
 * channel its chat room, its viewers and a day's playbill in China time (UTC+8, "HH:MM"); a
 * catalogue channel missing there has room "chat-<id>", no viewers and an empty playbill.
 */
public class Carousels {
    static final JsonObject DATA = JsonParser.parseString(StubServer.data("carousels.json")).getAsJsonObject();
    /** carid → uids watching the channel: the seeded viewers, plus whoever opened it and has not left. */
    static final Map<String, Set<String>> ONLINE = new ConcurrentHashMap<>();
    /** One form per report made (fm.carousel.report). */
    public static final List<Map<String, String>> REPORTS = Collections.synchronizedList(new ArrayList<>());

    static void register(StubServer server) {
        server.on("fm.carousel.servertime", form -> Subscriptions.ok(String.valueOf(now())));
        server.on("fm.carousel.detail", Carousels::detail);
        server.on("fm.carousel.onlinelist", Carousels::onlineList);
        server.on("fm.carousel.videolist", Carousels::videoList);
        server.on("fm.carousel.exit", form -> {
            String uid = Accounts.uid(form);
            if (uid != null && channel(form.get("carid")) != null) online(form.get("carid")).remove(uid);
            return Subscriptions.ok("ok");
        });
        server.on("fm.carousel.report", form -> {
            REPORTS.add(form);
            return Subscriptions.ok("举报成功");
        });
    }

    /** Server time in unix seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Today's playbill of a channel with unix start and end times; the item they bracket now has isplay "1". */
    public static JsonArray playbill(String carid) {
        long day = (now() + 8 * 3600) / 86400 * 86400 - 8 * 3600;
        JsonArray list = new JsonArray();
        for (JsonElement e : extra(carid).getAsJsonArray("playbill")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            long start = day + seconds(Subscriptions.str(v, "start")), end = day + seconds(Subscriptions.str(v, "end"));
            v.remove("start");
            v.remove("end");
            v.addProperty("starttime", String.valueOf(start));
            v.addProperty("endtime", String.valueOf(end));
            v.addProperty("duration", String.valueOf(end - start));
            v.addProperty("vtype", "1");
            v.addProperty("isplay", start <= now() && now() < end ? "1" : "0");
            list.add(v);
        }
        return list;
    }

    static long seconds(String hhmm) {
        String[] parts = hhmm.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60;
    }

    static Set<String> online(String carid) {
        return ONLINE.computeIfAbsent(carid, id -> {
            Set<String> uids = Collections.synchronizedSet(new LinkedHashSet<>());
            extra(id).getAsJsonArray("online").forEach(u -> uids.add(u.getAsString()));
            return uids;
        });
    }

    static JsonObject extra(String carid) {
        if (DATA.has(carid)) return DATA.getAsJsonObject(carid);
        return JsonParser.parseString("{\"chatid\": \"chat-" + carid + "\", \"online\": [], \"playbill\": []}").getAsJsonObject();
    }

    /** The catalogue's channel, else the home page's. */
    static JsonObject channel(String carid) {
        JsonObject channel = Subscriptions.channel(carid);
        for (JsonElement e : Home.DATA.getAsJsonArray("channels")) {
            if (channel == null && Subscriptions.str(e, "id").equals(carid)) channel = e.getAsJsonObject();
        }
        return channel;
    }

    static String unknown() {
        return StubServer.httpError(400, Accounts.error(404, "频道不存在"));
    }

    static String detail(Map<String, String> form) {
        String carid = form.get("carid");
        JsonObject catalogued = channel(carid);
        if (catalogued == null) {
            return unknown();
        }
        String uid = Accounts.uid(form);
        if (uid != null) online(carid).add(uid);
        JsonObject channel = catalogued.deepCopy();
        if (!channel.has("subnum")) channel.addProperty("subnum", "0");
        JsonObject extra = extra(carid);
        channel.addProperty("chatid", Subscriptions.str(extra, "chatid"));
        channel.addProperty("livestatus", extra.has("livestatus") ? Subscriptions.str(extra, "livestatus") : "0");
        channel.addProperty("onlinenum", String.valueOf(online(carid).size()));
        channel.addProperty("issub", uid != null && Subscriptions.mine(uid).contains(carid) ? "1" : "0");
        JsonObject owner = Users.user(Subscriptions.str(channel, "uid"), uid);
        if (owner != null) channel.add("user", owner);
        return Subscriptions.ok(channel);
    }

    static String onlineList(Map<String, String> form) {
        String carid = form.get("carid");
        if (channel(carid) == null) {
            return unknown();
        }
        JsonArray users = new JsonArray();
        String viewer = Accounts.uid(form);
        for (String uid : new ArrayList<>(online(carid))) {
            JsonObject user = Users.user(uid, viewer);
            if (user != null) users.add(user);
        }
        JsonObject data = Subscriptions.page(users, 1, 100);
        data.addProperty("onlinenum", users.size());
        return Subscriptions.ok(data);
    }

    static String videoList(Map<String, String> form) {
        String carid = form.get("carid");
        if (channel(carid) == null) {
            return Accounts.error(404, "频道不存在");
        }
        JsonObject extra = extra(carid);
        JsonObject data = Subscriptions.page(playbill(carid), 1, 100);
        data.addProperty("now", String.valueOf(now()));
        data.addProperty("livestatus", extra.has("livestatus") ? Subscriptions.str(extra, "livestatus") : "0");
        if (extra.has("playing")) data.add("playing", extra.get("playing"));
        return Subscriptions.ok(data);
    }
}
