package com.cyveto.fengmi.config;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veltetia.util.Debug;
import com.mineza.fengmi.api.model.Channel;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.Video;

public class IntentParser {

    /**
     * Only intents whose scheme is this value and whose action is ACTION_VIEW are parsed; others
     * yield null.
     */
    private static final String SCHEME = "fengmi";

    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_UID = "uid";

    /**
     * Returns a Channel with only id set, or null if the intent does not match or the channel_id
     * query is missing or empty.
     */
    public static Channel parseChannel(Intent intent) {
        if (isFengmiIntent(intent)) {
            String id = getQueryParam(intent.getData(), KEY_CHANNEL_ID);
            if (!TextUtils.isEmpty(id)) {
                Channel channel = new Channel();
                channel.id = id;
                return channel;
            }
        }
        return null;
    }

    public static Video parseVideo(Intent intent) {
        if (isFengmiIntent(intent)) {
            String id = getQueryParam(intent.getData(), KEY_VIDEO_ID);
            if (!TextUtils.isEmpty(id)) {
                Video video = new Video();
                video.id = id;
                return video;
            }
        }
        return null;
    }

    public static User parseUser(Intent intent) {
        if (isFengmiIntent(intent)) {
            String uid = getQueryParam(intent.getData(), KEY_UID);
            if (!TextUtils.isEmpty(uid)) {
                User user = new User();
                user.uid = uid;
                return user;
            }
        }
        return null;
    }

    private static String getQueryParam(Uri data, String name) {
        // A URI with no data gives null, which the callers treat like an absent parameter.
        return (data == null) ? null : data.getQueryParameter(name);
    }

    public static boolean isFengmiIntent(Intent intent) {
        boolean isFengmiIntent = false;
        // A null intent is handled here, so the parse methods accept null and return null.
        if (intent != null && SCHEME.equals(intent.getScheme()) && Intent.ACTION_VIEW.equals(intent.getAction())) {
            Debug.out("scheme : " + intent.getScheme() + " / " + intent.getDataString());
            isFengmiIntent = true;
        }
        return isFengmiIntent;
    }
}
