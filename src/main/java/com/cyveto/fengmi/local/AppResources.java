package com.cyveto.fengmi.local;

import com.cyveto.fengmi.R;

/**
 * The resources the local media screens use, by the names they read.
 */
public class AppResources {

    /**
     * Each field mirrors the R entry of the same name. A resource that is renamed or removed must
     * be changed here too, or this fails to compile.
     */
    public static final class layout {
        public static final int dlna_player_control = R.layout.dlna_player_control;
        public static final int fragment_local_image = R.layout.fragment_local_image;
        public static final int fragment_local_list = R.layout.fragment_local_list;
    }

    /**
     * The lower-case class names match R's, so call sites read like R.id.
     */
    public static final class id {
        public static final int MessageView = R.id.MessageView;
        public static final int RecyclerView = R.id.RecyclerView;
        public static final int gesture_status = R.id.gesture_status;
        public static final int icon = R.id.icon;
        public static final int image_tv_light = R.id.image_tv_light;
        public static final int layout_volume = R.id.layout_volume;
        public static final int name = R.id.name;
        public static final int path = R.id.path;
        public static final int pause_play_button = R.id.pause_play_button;
        public static final int poweroff = R.id.poweroff;
        public static final int remote = R.id.remote;
        public static final int seekbar = R.id.seekbar;
        public static final int text_state = R.id.text_state;
        public static final int time_current = R.id.time_current;
        public static final int time_duration = R.id.time_duration;
        public static final int title = R.id.title;
        public static final int volume_down = R.id.volume_down;
        public static final int volume_up = R.id.volume_up;
    }

    public static final class drawable {
        public static final int ic_default_music = R.drawable.ic_default_music;
        public static final int ic_folder = R.drawable.ic_folder;
        public static final int ic_folder_image = R.drawable.ic_folder_image;
        public static final int ic_folder_music = R.drawable.ic_folder_music;
        public static final int ic_folder_video = R.drawable.ic_folder_video;
    }

    public static final class mipmap {
        public static final int ic_image_no_localfile = R.mipmap.ic_image_no_localfile;
        public static final int ic_player_ff = R.mipmap.ic_player_ff;
        public static final int ic_player_pause = R.mipmap.ic_player_pause;
        public static final int ic_player_play = R.mipmap.ic_player_play;
        public static final int ic_player_rew = R.mipmap.ic_player_rew;
    }

    public static final class anim {
        public static final int alpha_tv_light = R.anim.alpha_tv_light;
    }
}
