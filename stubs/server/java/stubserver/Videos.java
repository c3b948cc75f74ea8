package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server methods: video details and play URLs. The catalogue is videos.json; the
 * cloud resolver's query (GET cdn-query.example/&lt;Base64 of the cloud address&gt;) answers the
 * streams of a known address, the YingYin query (GET rd.p2p.video.example/queryvp.php?gcid=)
 * answers JSONP with the play host; the Lua resolver's script is GET static.cdnhost.example/lua/videoshare.lua;
 * fm.carousel.videopush counts the plays of a catalogue video.
 */
class Videos {
    static final JsonObject DATA = JsonParser.parseString(StubServer.data("videos.json")).getAsJsonObject();
    /** Plays reported per video id. */
    static final Map<String, Integer> plays = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.onGet("cdn-query.example/", path -> {
            String address = new String(Base64.getDecoder().decode(path.substring(1)), StandardCharsets.UTF_8);
            JsonElement bean = DATA.getAsJsonObject("cloud").get(address);
            return bean == null ? null : bean.toString();
        });
        server.onGet("rd.p2p.video.example/queryvp.php", path -> {
            String gcid = StubServer.parseForm(path.substring(path.indexOf('?') + 1)).get("gcid");
            JsonElement bean = gcid == null ? null : DATA.getAsJsonObject("queryvp").get(gcid);
            return bean == null ? "json({\"err\":\"1\"})" : "json(" + bean + ")";
        });
        server.onGet("static.cdnhost.example/lua/", path -> path.equals("/lua/videoshare.lua") ? StubServer.data("videos-resolver.lua") : null);
        server.on("fm.carousel.videopush", form -> {
            String id = form.get("videoid");
            if (video(id) == null) {
                return "{\"status\":404,\"err\":\"error\",\"error_msg\":\"视频不存在\"}";
            }
            plays.merge(id, 1, Integer::sum);
            return "{\"status\":200,\"err\":\"ok\",\"data\":\"" + plays.get(id) + "\"}";
        });
    }

    /** The catalogue video with this id, or null. */
    static JsonObject video(String id) {
        for (JsonElement v : DATA.getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) return v.getAsJsonObject();
        }
        return null;
    }
}
