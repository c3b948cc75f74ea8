package com.cyveto.fengmi.view;

import com.cyveto.fengmi.R;

/**
 * Resource ids read by the view package's screens, holders and dialogs.
 */
public final class AppResources {

    /**
     * Each constant mirrors the R entry of the same name, so renaming or removing a resource means
     * changing its line here too.
     */
    public static final class LayoutIds {
        public static final int fragment_home = R.layout.fragment_home;
        public static final int home_item = R.layout.home_item;
        public static final int navigation_item = R.layout.navigation_item;
        public static final int dialog_punish = R.layout.dialog_punish;
        public static final int dialog_user = R.layout.dialog_user;
        public static final int subscription_banner_item = R.layout.subscription_banner_item;
        public static final int item_subscribe_dynamic = R.layout.item_subscribe_dynamic;
        public static final int fragment_subscription = R.layout.fragment_subscription;
        public static final int activity_subscribe_plus = R.layout.activity_subscribe_plus;
        public static final int fragment_subscribe = R.layout.fragment_subscribe;
        public static final int activity_webview = R.layout.activity_webview;
    }

    /**
     * Names follow the ids as written in the layouts, capital letters included.
     */
    public static final class ViewIds {
        public static final int Back = R.id.Back;
        public static final int Next = R.id.Next;
        public static final int titlebar = R.id.titlebar;
        public static final int MessageView = R.id.MessageView;
        public static final int RecyclerView = R.id.RecyclerView;
        public static final int SwipeRefreshLayout = R.id.SwipeRefreshLayout;
        public static final int about_us_web = R.id.about_us_web;
        public static final int avatar = R.id.avatar;
        public static final int banner_layout = R.id.banner_layout;
        public static final int carname = R.id.carname;
        public static final int channel_name = R.id.channel_name;
        public static final int close = R.id.close;
        public static final int content = R.id.content;
        public static final int count = R.id.count;
        public static final int cover = R.id.cover;
        public static final int cover_layout = R.id.cover_layout;
        public static final int fans_count = R.id.fans_count;
        public static final int focus = R.id.focus;
        public static final int focus_count = R.id.focus_count;
        public static final int fragment_add_subscribe = R.id.fragment_add_subscribe;
        public static final int home = R.id.home;
        public static final int live_mark = R.id.live_mark;
        public static final int loadingView = R.id.loadingView;
        public static final int mark = R.id.mark;
        public static final int more = R.id.more;
        public static final int name = R.id.name;
        public static final int nickname = R.id.nickname;
        public static final int people = R.id.people;
        public static final int play_button = R.id.play_button;
        public static final int player_view = R.id.player_view;
        public static final int plus_detail_checked_mark = R.id.plus_detail_checked_mark;
        public static final int plus_detail_cover = R.id.plus_detail_cover;
        public static final int plus_detail_port_showname = R.id.plus_detail_port_showname;
        public static final int plus_detail_port_showtime = R.id.plus_detail_port_showtime;
        public static final int report = R.id.report;
        public static final int subscribe_button = R.id.subscribe_button;
        public static final int subscription_no_data = R.id.subscription_no_data;
        public static final int subscription_num = R.id.subscription_num;
        public static final int test_view = R.id.test_view;
        public static final int time = R.id.time;
        public static final int uid = R.id.uid;
        public static final int video_cover = R.id.video_cover;
        public static final int video_name = R.id.video_name;
    }

    /**
     * Holds the same drawable as DrawableIds.menu_remote_black; both read one R entry.
     */
    public static final class IconIds {
        public static final int menu_remote_black = R.drawable.menu_remote_black;
    }

    /**
     * Image resource ids read through R.drawable, the on and off pairs as separate entries.
     */
    public static final class DrawableIds {
        public static final int ic_focus_off = R.drawable.ic_focus_off;
        public static final int ic_focus_on = R.drawable.ic_focus_on;
        public static final int ic_menu_nav = R.drawable.ic_menu_nav;
        public static final int ic_nodata_subscribe = R.drawable.ic_nodata_subscribe;
        public static final int ic_subscribe_off = R.drawable.ic_subscribe_off;
        public static final int ic_subscribe_on = R.drawable.ic_subscribe_on;
        public static final int ic_subscription_add = R.drawable.ic_subscription_add;
        public static final int ic_subscription_banner_bg = R.drawable.ic_subscription_banner_bg;
        public static final int menu_remote_black = R.drawable.menu_remote_black;
    }

    /**
     * Color resource ids, not color values: they must be resolved through Resources before they
     * are drawn.
     */
    public static final class ColorIds {
        public static final int gray_bg = R.color.gray_bg;
        public static final int selected_orange = R.color.selected_orange;
        public static final int selected_pink = R.color.selected_pink;
        public static final int selected_red = R.color.selected_red;
        public static final int selected_yellow = R.color.selected_yellow;
        public static final int white = R.color.white;
    }

    /**
     * A string resource id, not the text itself: resolve it through getString before showing it.
     */
    public static final class StringIds {
        public static final int subscribe = R.string.subscribe;
    }
}
