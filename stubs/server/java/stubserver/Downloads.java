package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub server methods: downloads. The download host (GET media.example/download/&lt;id&gt;.mp4)
 * serves each episode of downloads.json as a file of its size, made here; fetches counts the
 * requests per episode.
 */
class Downloads {
    static final JsonObject DATA = JsonParser.parseString(StubServer.data("downloads.json")).getAsJsonObject();
    static final Map<String, Integer> fetches = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.onGet("media.example/download/", path -> {
            String id = path.replaceFirst("^/download/", "").replaceFirst("\\.mp4$", "");
            JsonObject episode = episode(id);
            if (episode == null) return null;
            fetches.merge(id, 1, Integer::sum);
            return file(id, episode.get("size").getAsInt());
        });
    }

    /** The episode with this id, or null. */
    static JsonObject episode(String id) {
        for (JsonElement e : DATA.getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The episode's bytes: its id repeated over size ASCII bytes. */
    static String file(String id, int size) {
        StringBuilder sb = new StringBuilder(size);
        while (sb.length() < size) sb.append(id).append('\n');
        return sb.substring(0, size);
    }
}
