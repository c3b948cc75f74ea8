package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server methods: live broadcast and calls (issue 9). A broadcast is kept per signed-in user
 * from fm.carousel.startlive (its "carid" field carries the title) to fm.carousel.endlive.
 */
public class Lives {
    /** uid → the user's broadcast under way: title, orientation, carid, chatid, started (ms). */
    public static final Map<String, Map<String, String>> LIVES = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.on("fm.carousel.startlive", Lives::startLive);
        server.on("fm.carousel.endlive", Lives::endLive);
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
