/*
 * Serves message-board templates and a signed-in user's TV friends from messageboard.json; send
 * takes a message only when cid names a template and touid is a TV friend, else answers HTTP 400,
 * and appends it to SENT under touid.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stub server methods of the TV message board: the templates, the signed-in user's TV
 * friends (stubs/server/data/messageboard.json) and the messages sent to each TV friend's screen.
 */
public class MessageBoard {
    private static final JsonObject DATA = JsonParser.parseString(StubServer.data("messageboard.json")).getAsJsonObject();

    /** TV friend's uid → messages sent to their screen (fields uid, cid, stime, toname, content, fromname), oldest first. */
    public static final Map<String, List<Map<String, String>>> SENT = new ConcurrentHashMap<>();

    static void register(StubServer server) {
        server.on("bftv.message.template", form -> Accounts.uid(form) == null ? Users.needLogin() : Subscriptions.ok(DATA.get("templates")));
        server.on("fm.user.mytvfriends", MessageBoard::tvFriends);
        server.on("bftv.message.send", MessageBoard::send);
    }

    static JsonArray friends(String uid) {
        JsonArray list = new JsonArray();
        JsonObject all = DATA.getAsJsonObject("tvfriends");
        if (all.has(uid)) {
            for (JsonElement id : all.getAsJsonArray(uid)) list.add(Users.user(id.getAsString(), uid));
        }
        return list;
    }

    static String tvFriends(Map<String, String> form) {
        String uid = Accounts.uid(form);
        return uid == null ? Users.needLogin() : Subscriptions.ok(Subscriptions.page(friends(uid), form));
    }

    static String send(Map<String, String> form) {
        String uid = Accounts.uid(form);
        if (uid == null) return Users.needLogin();
        boolean template = false;
        for (JsonElement t : DATA.getAsJsonArray("templates")) template |= Subscriptions.str(t, "id").equals(form.get("cid"));
        if (!template) return StubServer.httpError(400, Users.error("留言板模板不存在"));
        boolean friend = false;
        for (JsonElement u : friends(uid)) friend |= Subscriptions.str(u, "uid").equals(form.get("touid"));
        if (!friend) return StubServer.httpError(400, Users.error("对方不是您的电视好友"));
        Map<String, String> message = new HashMap<>();
        message.put("uid", uid);
        for (String f : new String[] {"cid", "stime", "toname", "content", "fromname"}) message.put(f, form.getOrDefault(f, ""));
        SENT.computeIfAbsent(form.get("touid"), k -> new CopyOnWriteArrayList<>()).add(message);
        return Subscriptions.ok("");
    }
}
