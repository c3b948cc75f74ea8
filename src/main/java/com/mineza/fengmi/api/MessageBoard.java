/*
 * Each static helper starts a command map from the Client builders and adds its own fields. It
 * then returns an unexecuted Retrofit Call from the shared API, so nothing is sent until the
 * caller executes or enqueues it.
 */
package com.mineza.fengmi.api;

import com.mineza.fengmi.api.model.Package;
import com.mineza.fengmi.api.model.PackageList;
import com.mineza.fengmi.api.model.Template;
import com.mineza.fengmi.api.model.User;

import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class MessageBoard extends Client {

    public static Call<Package<PackageList<User>>> getTVFriends(int pageno, int pageSize) {
        Map<String, Object> command = buildPagerMethod("fm.user.mytvfriends",pageno, pageSize );
        return getApi().fm_userlist(command);
    }

    public static Call<Package<List<Template>>> getTemplate() {
        Map<String, Object> command = buildUserMethod("bftv.message.template");
        // "version" is put after the builder runs, so this value wins if the builder already used
        // that key.
        command.put("version" , "2.0");
        return getApi().fm_listTemplate(command);
    }

    public static Call<Package<String>> send( String cid, long stime, String toUid, String toName, String tempId, String fromName) {
        Map<String, Object> command = buildUserMethod("bftv.message.send");
        command.put("version" , "2.0");

        command.put("cid" , cid);
        // A stime of zero or below leaves the field out entirely; for example, stime 0 sends no
        // "stime" key.
        if( stime > 0 ) {
            command.put("stime", stime);
        }
        command.put("touid" , toUid );
        command.put("toname" , toName);
        // The template id travels in the "content" field.
        command.put("content" , tempId);
        command.put("fromname" , fromName);
        return getApi().fm_string(command);
    }

}
