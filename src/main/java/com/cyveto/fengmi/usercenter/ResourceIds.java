package com.cyveto.fengmi.usercenter;

/**
 * Resource ids read by the user-centre screens, dialogs and holders.
 */
public final class ResourceIds {

    /**
     * Each field takes the value of the R entry with the same name, so a renamed resource must be
     * renamed here too.
     */
    public static final class layout {
        public static final int carousel_dialog_list_port = R.layout.carousel_dialog_list_port;
        public static final int fragment_alter_password = R.layout.fragment_alter_password;
        public static final int fragment_caroursel = R.layout.fragment_caroursel;
        public static final int fragment_edit_info = R.layout.fragment_edit_info;
        public static final int fragment_fans_focus = R.layout.fragment_fans_focus;
        public static final int fragment_history = R.layout.fragment_history;
        public static final int fragment_user_info = R.layout.fragment_user_info;
    }

    /**
     * id.nickname and id.signature are view ids. They are separate from the string resources of
     * the same names below.
     */
    public static final class id {
        public static final int MessageView = R.id.MessageView;
        public static final int RecyclerView = R.id.RecyclerView;
        public static final int SwipeRefreshLayout = R.id.SwipeRefreshLayout;
        public static final int age = R.id.age;
        public static final int avatar = R.id.avatar;
        public static final int carname = R.id.carname;
        public static final int checked_mark = R.id.checked_mark;
        public static final int close = R.id.close;
        public static final int cover = R.id.cover;
        public static final int create_carousel_view = R.id.create_carousel_view;
        public static final int date = R.id.date;
        public static final int edit = R.id.edit;
        public static final int focus = R.id.focus;
        public static final int iv_video_sort = R.id.iv_video_sort;
        public static final int layout_age = R.id.layout_age;
        public static final int layout_avatar = R.id.layout_avatar;
        public static final int layout_nickname = R.id.layout_nickname;
        public static final int layout_sex = R.id.layout_sex;
        public static final int layout_signature = R.id.layout_signature;
        public static final int length = R.id.length;
        public static final int live_mark = R.id.live_mark;
        public static final int name = R.id.name;
        public static final int new_password = R.id.new_password;
        public static final int nickname = R.id.nickname;
        public static final int old_password = R.id.old_password;
        public static final int play_bill_right = R.id.play_bill_right;
        public static final int playing_time = R.id.playing_time;
        public static final int playing_title = R.id.playing_title;
        public static final int playing_view = R.id.playing_view;
        public static final int port_cover = R.id.port_cover;
        public static final int port_showname = R.id.port_showname;
        public static final int port_showtime = R.id.port_showtime;
        public static final int repeat_password = R.id.repeat_password;
        public static final int sex = R.id.sex;
        public static final int showname = R.id.showname;
        public static final int signature = R.id.signature;
        public static final int video_length = R.id.video_length;
        public static final int video_name = R.id.video_name;
    }

    /**
     * Images are split between drawable and mipmap, so moving a file changes which class must list
     * it.
     */
    public static final class drawable {
        public static final int ic_dialog_bg = R.drawable.ic_dialog_bg;
        public static final int ic_nodata_friend = R.drawable.ic_nodata_friend;
        public static final int ic_nodata_history = R.drawable.ic_nodata_history;
        public static final int point_blue = R.drawable.point_blue;
        public static final int point_gray = R.drawable.point_gray;
        public static final int point_orange = R.drawable.point_orange;
    }

    public static final class mipmap {
        public static final int ic_nodata_carousel = R.mipmap.ic_nodata_carousel;
    }

    public static final class string {
        public static final int carousel_item_time = R.string.carousel_item_time;
        public static final int nickname = R.string.nickname;
        public static final int signature = R.string.signature;
    }

    /**
     * These are resource ids, not lengths. Read the limits through Resources.getInteger.
     */
    public static final class integer {
        public static final int nickname_length = R.integer.nickname_length;
        public static final int signature_length = R.integer.signature_length;
    }

    /**
     * These are ids too. Resources.getDimensionPixelSize turns them into pixels.
     */
    public static final class dimen {
        public static final int dialog_item_height = R.dimen.dialog_item_height;
        public static final int titlebar_height = R.dimen.titlebar_height;
    }

    /**
     * These are color resource ids, not ARGB values. Read them through Resources before use.
     */
    public static final class color {
        public static final int selected_blue = R.color.selected_blue;
        public static final int white = R.color.white;
    }
}
