/*
 * Both calls send a "fid" field plus the shared item. A channel goes under "carid" and a user
 * under "shareuid", each with its own server method, and the server's string result comes back.
 */
package com.mineza.fengmi.api;

import com.mineza.fengmi.api.model.Package;

import java.util.Map;

import retrofit2.Call;

public class Share extends  Client {

    public static Call<Package<String>> share_channel(String carid, String fid) {
        Map<String, Object> command = buildUserMethod("fm.msg.share");
        command.put("carid", carid);
        command.put("fid", fid);
        return getApi().fm_string(command);
    }

    public static Call<Package<String>> share_user(String shareuid, String fid) {
        Map<String, Object> command = buildUserMethod("fm.msg.shareuser");
        command.put("shareuid", shareuid);
        command.put("fid", fid);
        return getApi().fm_string(command);
    }

}
