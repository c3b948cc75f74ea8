package com.cyveto.fengmi.piandan;

import android.content.Context;
import android.content.Intent;

import com.cyveto.fengmi.library.bean.VideoBean;
import com.google.gson.Gson;

/**
 * The film-list (片单) player as the list screens open it: activity.MidanPlayerActivity, which plays
 * an album (vtype 3), given the list as the player's VideoBean under "video".
 */
public class PiandanPlayerActivity {

    public static void start(Context context, VideoBean video) {
        Gson gson = new Gson();
        // The Gson round trip copies the fields with matching names into the player's VideoBean
        // type. Fields it lacks are dropped.
        com.cyveto.fengmi.bean.VideoBean album = gson.fromJson(gson.toJson(video), com.cyveto.fengmi.bean.VideoBean.class);
        album.vtype = "3";
        Intent intent = new Intent().setClassName(context, "com.cyveto.fengmi.activity.MidanPlayerActivity");
        intent.putExtra("video", album);
        // Playback starts at the first item of the list.
        intent.putExtra("index", 0);
        context.startActivity(intent);
    }
}
