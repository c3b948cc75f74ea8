/*
 * Keeps live broadcasts and video calls in memory per uid. startLive stores a broadcast in LIVES,
 * adds or renames its channel in Subscriptions.CATALOGUE and gives Carousels.DATA a live entry;
 * endLive removes the broadcast and sets livestatus to 0. register seeds the call logs from
 * lives-calls.json before it serves calls. logCall writes one row for each side, newest first in
 * CALLS, and connect and hungup change the newest row on each side whose peer is the other user.
 * Friends are the uids followed both ways in Users.FOLLOWS, and each handler behind withUser
 * answers needLogin when no uid is signed in.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Stub server methods: live broadcast and calls. A broadcast is kept per signed-in user
 * from fm.carousel.startlive (its "carid" field carries the title) to fm.carousel.endlive. Calls:
 * contacts are mutual follows (Users.FOLLOWS); fm.call.to opens a room and logs the call on both
 * sides (seeded from lives-calls.json), connect / hungup update those rows.
 */
public class Lives {
    /** uid → the user's broadcast under way: title, orientation, carid, chatid, started (ms). */
    public static final Map<String, Map<String, String>> LIVES = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.on("fm.carousel.startlive", Lives::startLive);
        server.on("fm.carousel.endlive", Lives::endLive);
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement c : JsonParser.parseString(StubServer.data("lives-calls.json")).getAsJsonArray()) {
            JsonObject call = c.getAsJsonObject();
            JsonObject[] logs = logCall(str(call, "caller"), str(call, "callee"), now - call.get("ago").getAsLong());
            for (JsonObject log : logs) {
                log.addProperty("status", str(call, "status"));
                log.addProperty("time", str(call, "time"));
            }
        }
        server.on("fm.call.log", form -> withUser(form, uid -> Subscriptions.ok(Subscriptions.page(toArray(logs(uid)), form))));
        server.on("fm.call.dellog", form -> withUser(form, uid -> {
            logs(uid).removeIf(log -> str(log, "id").equals(form.get("id")));
            return Subscriptions.ok("ok");
        }));
        server.on("fm.call.friends2", form -> withUser(form, uid -> {
            JsonArray friends = new JsonArray();
            for (String pair : Users.FOLLOWS) {
                String[] p = pair.split(">");
                if (p[0].equals(uid) && Users.FOLLOWS.contains(p[1] + ">" + uid)) friends.add(contact(p[1], uid));
            }
            return Subscriptions.ok(Subscriptions.page(friends, form));
        }));
        server.on("fm.user.remark", form -> withUser(form, uid -> {
            REMARKS.computeIfAbsent(uid, k -> new ConcurrentHashMap<>()).put(form.get("fid"), form.get("uname"));
            return Subscriptions.ok("ok");
        }));
        server.on("fm.call.searchid", form -> withUser(form, uid -> {
            JsonArray found = new JsonArray();
            JsonObject user = contact(form.get("key"), uid);
            if (user != null) found.add(user);
            return Subscriptions.ok(Subscriptions.page(found, form));
        }));
        server.on("fm.call.phonenumlist", form -> withUser(form, uid -> {
            JsonArray found = new JsonArray();
            for (JsonElement entry : JsonParser.parseString(form.get("phoneNum")).getAsJsonArray()) {
                synchronized (Accounts.class) {
                    for (Map<String, String> account : Accounts.users.values()) {
                        if (str(entry, "mobile").equals(account.get("mobile")) && !account.get("uid").equals(uid)) {
                            JsonObject user = contact(account.get("uid"), uid);
                            user.addProperty("mobile", str(entry, "mobile"));
                            user.addProperty("mobilename", str(entry, "name"));
                            found.add(user);
                        }
                    }
                }
            }
            JsonObject data = Subscriptions.page(found, 1, Math.max(1, found.size()));
            data.addProperty("newuser", "0");
            return Subscriptions.ok(data);
        }));
        server.on("fm.call.to", form -> withUser(form, uid -> {
            String fid = form.get("fid");
            Map<String, String> callee = Accounts.user(fid);
            if (callee == null) return Accounts.error(9301, "用户不存在");
            if (!"1".equals(form.get("isself")) && "1".equals(callee.get("callforbid"))) return Accounts.error(9302, "对方设置了免打扰");
            JsonObject room = new JsonObject();
            room.addProperty("roomname", "room-" + uid + "-" + fid);
            room.addProperty("adminroomtoken", "admin-" + uid + "-" + fid);
            room.addProperty("userroomtoken", "user-" + uid + "-" + fid);
            logCall(uid, fid, System.currentTimeMillis() / 1000);
            return Subscriptions.ok(room);
        }));
        server.on("fm.call.connect", form -> withUser(form, uid -> {
            for (JsonObject log : lastCall(uid, form.get("fid"))) {
                log.addProperty("status", "1");
                log.addProperty("connected", System.currentTimeMillis() / 1000);
            }
            return Subscriptions.ok("ok");
        }));
        server.on("fm.call.hungup", form -> withUser(form, uid -> {
            for (JsonObject log : lastCall(uid, form.get("fid"))) {
                if (log.has("connected")) {
                    log.addProperty("time", String.valueOf(System.currentTimeMillis() / 1000 - log.get("connected").getAsLong()));
                } else if ("2".equals(form.get("status"))) {
                    log.addProperty("status", "2");
                }
            }
            return Subscriptions.ok("ok");
        }));
    }

    /** uid → fid → remark. */
    static final Map<String, Map<String, String>> REMARKS = new ConcurrentHashMap<>();
    /** uid → the user's call log, newest first (WebcomCallLog; action "1" outgoing, "0" incoming). */
    public static final Map<String, List<JsonObject>> CALLS = new ConcurrentHashMap<>();
    private static int lastLogId = 5000;

    /** The two log rows of a new call: the caller's and the callee's, status "0" until connected. */
    private static synchronized JsonObject[] logCall(String caller, String callee, long start) {
        JsonObject[] rows = {log(caller, callee, "1", start), log(callee, caller, "0", start)};
        return rows;
    }

    private static JsonObject log(String owner, String peer, String action, long start) {
        JsonObject log = new JsonObject();
        log.addProperty("id", String.valueOf(++lastLogId));
        log.addProperty("action", action);
        log.addProperty("status", "0");
        log.addProperty("starttime", String.valueOf(start));
        log.addProperty("time", "0");
        log.add("user", contact(peer, owner));
        logs(owner).add(0, log);
        return log;
    }

    static List<JsonObject> logs(String uid) {
        return CALLS.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** The newest log rows of a call between the two users, on both sides. */
    private static List<JsonObject> lastCall(String uid, String fid) {
        List<JsonObject> rows = new ArrayList<>();
        for (String[] side : new String[][] {{uid, fid}, {fid, uid}}) {
            for (JsonObject log : logs(side[0])) {
                if (str(log.get("user"), "uid").equals(side[1])) {
                    rows.add(log);
                    break;
                }
            }
        }
        return rows;
    }

    /** A user as a call contact of the viewer: WebcomContacts with relationship and the viewer's remark. */
    static JsonObject contact(String uid, String viewer) {
        JsonObject user = uid == null ? null : Users.user(uid, viewer);
        if (user != null) {
            Map<String, String> account = Accounts.user(uid);
            user.addProperty("username", account == null ? user.get("nickname").getAsString() : account.get("username"));
            user.addProperty("remark", REMARKS.getOrDefault(viewer, new ConcurrentHashMap<>()).get(uid));
        }
        return user;
    }

    /** For tests: the remark uid gave fid, whether a follows b, and making a follow b again. */
    public static String contactRemark(String uid, String fid) {
        return REMARKS.getOrDefault(uid, new ConcurrentHashMap<>()).get(fid);
    }

    public static boolean follows(String a, String b) {
        return Users.FOLLOWS.contains(a + ">" + b);
    }

    public static void follow(String a, String b) {
        Users.FOLLOWS.add(a + ">" + b);
    }

    private static String withUser(Map<String, String> form, Function<String, String> action) {
        String uid = Accounts.uid(form);
        return uid == null ? Users.needLogin() : action.apply(uid);
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }

    private static String str(JsonElement e, String field) {
        return Subscriptions.str(e, field);
    }

    private static String startLive(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) {
            return Accounts.error(9115, "登录已过期，请重新登录");
        }
        Map<String, String> live = new LinkedHashMap<>();
        live.put("title", form.get("carid"));
        live.put("orientation", form.get("orientation"));
        live.put("started", String.valueOf(System.currentTimeMillis()));
        live.put("key", "fm" + uid);
        live.put("carid", "live" + uid);
        live.put("chatid", "live-chat-" + uid);
        live.put("hub", "pili-publish.host.example");
        live.put("publishurl", "rtmp://pili-publish.host.example/fengmi/fm" + uid);
        LIVES.put(uid, live);
        channel(uid, live);
        return Accounts.ok(live);
    }

    /** The broadcaster's live channel, made known to fm.carousel.detail / onlinelist while it is on air. */
    private static synchronized void channel(String uid, Map<String, String> live) {
        String carid = live.get("carid");
        if (Subscriptions.channel(carid) == null) {
            JsonObject channel = new JsonObject();
            channel.addProperty("id", carid);
            channel.addProperty("cid", "0");
            channel.addProperty("uid", uid);
            channel.addProperty("subnum", "0");
            channel.addProperty("cover", Accounts.user(uid).get("avatar"));
            Subscriptions.CATALOGUE.getAsJsonArray("channels").add(channel);
        }
        Subscriptions.channel(carid).addProperty("carname", live.get("title") == null ? Accounts.user(uid).get("nickname") : live.get("title"));
        JsonObject extra = new JsonObject();
        extra.addProperty("chatid", live.get("chatid"));
        extra.addProperty("livestatus", "1");
        extra.add("online", new JsonArray());
        extra.add("playbill", new JsonArray());
        Carousels.DATA.add(carid, extra);
    }

    private static String endLive(Map<String, String> form) {
        String uid = Accounts.uid(form);
        Map<String, String> live = uid == null ? null : LIVES.remove(uid);
        if (live == null) {
            return Accounts.error(9201, "没有正在进行的直播");
        }
        Carousels.DATA.getAsJsonObject(live.get("carid")).addProperty("livestatus", "0");
        Map<String, String> summary = new LinkedHashMap<>();
        summary.put("livetime", String.valueOf((System.currentTimeMillis() - Long.parseLong(live.get("started"))) / 1000));
        summary.put("views", "1");
        summary.put("coin", "0");
        summary.put("issub", "0");
        return Accounts.ok(summary);
    }
}
