package com.cyveto.fengmi.lib.user;

/**
 * Resource ids read by the other-user screens, their tabs, adapters and holders.
 */
public final class UserRes {

    /**
     * Layouts inflated by the other-user screens. Each alias keeps the name of its R field. R is
     * not imported here, so it is this package's own R class.
     */
    public static final class LayoutRes {
        public static final int activity_other_user_info_layout = R.layout.activity_other_user_info_layout;
        public static final int fragment_carousel_item_live_end = R.layout.fragment_carousel_item_live_end;
        public static final int fragment_user_carousel = R.layout.fragment_user_carousel;
        public static final int fragment_user_carousel_list_item = R.layout.fragment_user_carousel_list_item;
        public static final int fragment_user_dynamic = R.layout.fragment_user_dynamic;
        public static final int fragment_user_fans_focus = R.layout.fragment_user_fans_focus;
        public static final int fragment_user_upload_list_item = R.layout.fragment_user_upload_list_item;
        public static final int user_dynamic_list_item = R.layout.user_dynamic_list_item;
        public static final int user_focus_fans_header = R.layout.user_focus_fans_header;
        public static final int user_focus_fans_item = R.layout.user_focus_fans_item;
    }

    /**
     * View ids looked up in those layouts. An id name has one value however many layouts use it,
     * so Back, Next or RecyclerView each serve every layout that declares them.
     */
    public static final class IdRes {
        public static final int Back = R.id.Back;
        public static final int MessageView = R.id.MessageView;
        public static final int Next = R.id.Next;
        public static final int Next2 = R.id.Next2;
        public static final int RecyclerView = R.id.RecyclerView;
        public static final int SwipeRefreshLayout = R.id.SwipeRefreshLayout;
        public static final int avatar = R.id.avatar;
        public static final int count = R.id.count;
        public static final int cover = R.id.cover;
        public static final int down = R.id.down;
        public static final int duration = R.id.duration;
        public static final int dynamic_content = R.id.dynamic_content;
        public static final int dynamic_type_image = R.id.dynamic_type_image;
        public static final int focus = R.id.focus;
        public static final int focus_button = R.id.focus_button;
        public static final int layout_info = R.id.layout_info;
        public static final int mark = R.id.mark;
        public static final int name = R.id.name;
        public static final int nickname = R.id.nickname;
        public static final int playing = R.id.playing;
        public static final int playing_time = R.id.playing_time;
        public static final int playing_title = R.id.playing_title;
        public static final int playing_view = R.id.playing_view;
        public static final int progress_bar = R.id.progress_bar;
        public static final int start_time = R.id.start_time;
        public static final int tabs = R.id.tabs;
        public static final int tag_name = R.id.tag_name;
        public static final int title = R.id.title;
        public static final int up = R.id.up;
        public static final int upload_video_name = R.id.upload_video_name;
        public static final int user_id = R.id.user_id;
        public static final int user_info_layout = R.id.user_info_layout;
        public static final int user_info_tab_viewPager = R.id.user_info_tab_viewPager;
        public static final int video_cover = R.id.video_cover;
        public static final int video_name = R.id.video_name;
        public static final int video_playing = R.id.video_playing;
    }

    /**
     * WHITE is the only alias whose name differs from its resource, which is named white.
     */
    public static final class ColorRes {
        public static final int WHITE = R.color.white;
        public static final int gray_20 = R.color.gray_20;
        public static final int orange = R.color.orange;
        public static final int purple = R.color.purple;
        public static final int red = R.color.red;
        public static final int text_title = R.color.text_title;
        public static final int theme_blue = R.color.theme_blue;
    }

    /**
     * Icons set as image content. The background images are kept separately in
     * BackgroundDrawableRes.
     */
    public static final class DrawableRes {
        public static final int ic_carousel_point_living = R.drawable.ic_carousel_point_living;
        public static final int ic_carousel_point_off = R.drawable.ic_carousel_point_off;
        public static final int ic_carousel_point_on = R.drawable.ic_carousel_point_on;
        public static final int ic_carousel_point_playing = R.drawable.ic_carousel_point_playing;
        public static final int ic_focus_off = R.drawable.ic_focus_off;
        public static final int ic_focus_on = R.drawable.ic_focus_on;
        /**
         * This one is a mipmap, not a drawable. The id still loads through any Drawable lookup.
         */
        public static final int ic_nodata_carousel = R.mipmap.ic_nodata_carousel;
        public static final int ic_nodata_friend = R.drawable.ic_nodata_friend;
    }

    /**
     * Drawables these screens set as view backgrounds, apart from the icons in DrawableRes.
     */
    public static final class BackgroundDrawableRes {
        public static final int carousel_start_live_bg = R.drawable.carousel_start_live_bg;
        public static final int ic_carousel_list_item_background_nor = R.drawable.ic_carousel_list_item_background_nor;
        public static final int ic_carousel_living_bg = R.drawable.ic_carousel_living_bg;
        public static final int ic_carousel_playing_bg_blue = R.drawable.ic_carousel_playing_bg_blue;
        public static final int ic_carousel_playing_video_bg = R.drawable.ic_carousel_playing_video_bg;
        public static final int ic_user_dynamic_recommand = R.drawable.ic_user_dynamic_recommand;
        public static final int ic_user_dynamic_start_carousel = R.drawable.ic_user_dynamic_start_carousel;
        public static final int ic_user_dynamic_start_live = R.drawable.ic_user_dynamic_start_live;
        public static final int ic_user_dynamic_subscription = R.drawable.ic_user_dynamic_subscription;
        public static final int ic_user_dynamic_update = R.drawable.ic_user_dynamic_update;
    }
}
