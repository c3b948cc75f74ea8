/*
 * Builds report calls that all use one server method and differ in the numeric "source" field and
 * in extra detail fields. Each target id, whether a user, channel or chat owner, is sent under
 * "liveuid".
 */
package com.mineza.fengmi.api;

import com.mineza.fengmi.api.model.Package;

import java.util.Map;

import retrofit2.Call;

public class Report extends Client {

    public static Call<Package<String>> report_user(String fid, int type) {
        Map<String, Object> command = buildUserMethod("fm.carousel.report");
        command.put("liveuid", fid);
        command.put("source", 1);
        command.put("type", type);

        return getApi().fm_string(command);
    }

    public static Call<Package<String>> report_carousel(String carid, int type) {
        Map<String, Object> command = buildUserMethod("fm.carousel.report");
        command.put("liveuid", carid);
        // Sends the same source value as report_video, so these two requests differ on the wire
        // only by report_video's "videoid" field.
        command.put("source", 3);
        command.put("type", type);
        return getApi().fm_string(command);
    }

    public static Call<Package<String>> report_chat(String liveuid, int type, String msg, String msgid) {
        Map<String, Object> command = buildUserMethod("fm.carousel.report");
        command.put("liveuid", liveuid);
        command.put("source", 2);
        command.put("type", type);
        // Chat reports also carry the reported message text and its id.
        command.put("msg", msg);
        command.put("msgid", msgid);
        return getApi().fm_string(command);
    }



    public static Call<Package<String>> report_video(String liveuid, int type, String vid) {
        Map<String, Object> command = buildUserMethod("fm.carousel.report");
        command.put("liveuid", liveuid);
        command.put("source", 3);
        command.put("type", type);
        // Only this variant adds "videoid" to the command.
        command.put("videoid", vid);
        return getApi().fm_string(command);
    }
}
