package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stub server methods: home categories, channels, update check. The catalogue is
 * home.json (categories and their channels; a recommended category, type "1", lists them all).
 * The update server (GET update.iflytek.example/autoupdate) offers offeredVersion when it is newer
 * than the app's version, else answers NoNeed.
 */
public class Home {
    static final JsonObject DATA = JsonParser.parseString(StubServer.data("home.json")).getAsJsonObject();
    /** The version code the update server offers; null: no update offered. */
    public static volatile Integer offeredVersion;
    /** The query (appid, version) of each update check, in order. */
    public static final List<Map<String, String>> updateChecks = Collections.synchronizedList(new ArrayList<>());

    static void register(StubServer server) {
        server.on("fm.carousel.category", form -> Subscriptions.ok(Subscriptions.page(DATA.getAsJsonArray("categories"), 1, 100)));
        server.on("fm.carousel.list", form -> {
            JsonArray channels = new JsonArray();
            boolean recommend = false;
            for (JsonElement c : DATA.getAsJsonArray("categories")) {
                recommend |= Subscriptions.str(c, "cid").equals(form.get("cid")) && Subscriptions.str(c, "type").equals("1");
            }
            for (JsonElement c : DATA.getAsJsonArray("channels")) {
                if (recommend || Subscriptions.str(c, "cid").equals(form.get("cid"))) channels.add(c);
            }
            return Subscriptions.ok(Subscriptions.page(channels, form));
        });
        server.onGet("update.iflytek.example/autoupdate", Home::update);
    }

    private static String update(String path) {
        Map<String, String> query = StubServer.parseForm(path.substring(path.indexOf('?') + 1));
        updateChecks.add(query);
        Integer offered = offeredVersion;
        JsonObject reply = new JsonObject();
        if (offered == null || offered <= Integer.parseInt(query.getOrDefault("version", "0"))) {
            reply.addProperty("type", "NoNeed");
        } else {
            reply.addProperty("type", "Recommend");
            reply.addProperty("version", String.valueOf(offered));
            reply.addProperty("info", "修复了一些问题，提升了播放体验");
            reply.addProperty("url", "http://update.iflytek.example/fengmi-" + offered + ".apk");
        }
        return reply.toString();
    }
}
