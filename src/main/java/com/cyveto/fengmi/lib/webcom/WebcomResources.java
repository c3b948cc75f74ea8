package com.cyveto.fengmi.lib.webcom;

import com.cyveto.fengmi.R;

/**
 * Resource aliases of the video-call screens: the R values their callers read, under the two
 * naming schemes the callers use.
 */
public final class WebcomResources {

    /**
     * Aliases under the Res-suffixed scheme. Each one keeps the name of the R field it reads.
     */
    public static final class LayoutRes {
        public static final int activity_webcom_call = R.layout.activity_webcom_call;
        public static final int activity_webcom_main = R.layout.activity_webcom_main;
        public static final int fragment_webcom_contacts = R.layout.fragment_webcom_contacts;
        public static final int fragment_webcom_history = R.layout.fragment_webcom_history;
        public static final int fragment_webcom_search = R.layout.fragment_webcom_search;
        public static final int fragment_webcom_search_result = R.layout.fragment_webcom_search_result;
    }

    public static final class IdRes {
        public static final int Back = R.id.Back;
        public static final int Cancel = R.id.Cancel;
        public static final int MessageText = R.id.MessageText;
        public static final int MessageView = R.id.MessageView;
        public static final int Next = R.id.Next;
        public static final int Ok = R.id.Ok;
        public static final int RecyclerView = R.id.RecyclerView;
        public static final int SwipeRefreshLayout = R.id.SwipeRefreshLayout;
        public static final int TabContent = R.id.TabContent;
        public static final int add_button = R.id.add_button;
        public static final int answer_call_button = R.id.answer_call_button;
        public static final int call_button = R.id.call_button;
        public static final int call_duration = R.id.call_duration;
        public static final int call_duration_icon = R.id.call_duration_icon;
        public static final int call_duration_text = R.id.call_duration_text;
        public static final int call_status = R.id.call_status;
        public static final int call_time = R.id.call_time;
        public static final int comment_button = R.id.comment_button;
        public static final int contact_avatar = R.id.contact_avatar;
        public static final int delete_button = R.id.delete_button;
        public static final int hangup_button = R.id.hangup_button;
        public static final int layout_contacts = R.id.layout_contacts;
        public static final int layout_function_button = R.id.layout_function_button;
        public static final int layout_phonebook = R.id.layout_phonebook;
        public static final int menu_webcom_contact = R.id.menu_webcom_contact;
        public static final int menu_webcom_history = R.id.menu_webcom_history;
        public static final int mute_button = R.id.mute_button;
        public static final int mute_checkbox = R.id.mute_checkbox;
        public static final int network_status = R.id.network_status;
        public static final int new_user_count = R.id.new_user_count;
        public static final int recipient_network_status = R.id.recipient_network_status;
        public static final int ripple_image = R.id.ripple_image;
        public static final int root_view = R.id.root_view;
        public static final int status_text = R.id.status_text;
        public static final int switch_camera_button = R.id.switch_camera_button;
        public static final int tab_point = R.id.tab_point;
        public static final int tabs = R.id.tabs;
        public static final int titlebar = R.id.titlebar;
        public static final int user_id = R.id.user_id;
        public static final int user_name = R.id.user_name;
        public static final int user_portrait = R.id.user_portrait;
        public static final int viewPager = R.id.viewPager;
        public static final int webcom_root_view = R.id.webcom_root_view;
        public static final int webcom_user_info = R.id.webcom_user_info;
    }

    public static final class DrawableRes {
        /**
         * Both ic_nodata_search here and the one in drawable read R.mipmap. The two names always
         * give the same value.
         */
        public static final int ic_nodata_search = R.mipmap.ic_nodata_search;
        public static final int ic_webcom_device_tv = R.drawable.ic_webcom_device_tv;
        public static final int ic_webcom_incoming = R.drawable.ic_webcom_incoming;
        public static final int ic_webcom_incoming_missed = R.drawable.ic_webcom_incoming_missed;
        public static final int ic_webcom_outgoing = R.drawable.ic_webcom_outgoing;
        public static final int ic_webcom_tab_contact_nor = R.drawable.ic_webcom_tab_contact_nor;
        public static final int ic_webcom_tab_contact_sel = R.drawable.ic_webcom_tab_contact_sel;
        public static final int ic_webcom_tab_history_nor = R.drawable.ic_webcom_tab_history_nor;
        public static final int ic_webcom_tab_history_sel = R.drawable.ic_webcom_tab_history_sel;
        public static final int webcom_add_friend_button = R.drawable.webcom_add_friend_button;
        public static final int webcom_already_add_button = R.drawable.webcom_already_add_button;
        public static final int webcom_back_button = R.drawable.webcom_back_button;
        public static final int webcom_dial_button = R.drawable.webcom_dial_button;
        public static final int webcom_no_add_button = R.drawable.webcom_no_add_button;
    }

    /**
     * This reads the same R field as drawable.ic_nodata_friend, so either name gives the same
     * image.
     */
    public static final class ImageRes {
        public static final int ic_nodata_friend = R.drawable.ic_nodata_friend;
        public static final int ic_nodata_history = R.drawable.ic_nodata_history;
    }

    /**
     * A raw resource: open it as a stream or play it by id, never inflate it.
     */
    public static final class RawRes {
        public static final int phonering = R.raw.phonering;
    }

    public static final class ColorRes {
        public static final int call_log_text = R.color.call_log_text;
        public static final int incoming_missed_text = R.color.incoming_missed_text;
    }

    /**
     * From here on the nested classes use R's own lowercase names. Code written against R can
     * switch to them by changing only the outer class. Several fields repeat ones above and read
     * the same R values.
     */
    public static final class layout {
        public static final int fragment_webcom_phonebook = R.layout.fragment_webcom_phonebook;
        public static final int fragment_webcom_search = R.layout.fragment_webcom_search;
    }

    /**
     * Holds the phonebook-fragment ids that IdRes lacks, plus a few it shares.
     */
    public static final class id {
        public static final int MessageView = R.id.MessageView;
        public static final int RecyclerView = R.id.RecyclerView;
        public static final int SwipeRefreshLayout = R.id.SwipeRefreshLayout;
        public static final int add_button = R.id.add_button;
        public static final int call_button = R.id.call_button;
        public static final int layout_phonebook_empty = R.id.layout_phonebook_empty;
        public static final int layout_phonebook_permission = R.id.layout_phonebook_permission;
        public static final int open_permission = R.id.open_permission;
        public static final int share_fengmi = R.id.share_fengmi;
    }

    public static final class drawable {
        public static final int ic_nodata_friend = R.drawable.ic_nodata_friend;
        public static final int ic_nodata_search = R.mipmap.ic_nodata_search;
    }

    public static final class color {
        public static final int rippelColor = R.color.rippelColor;
    }

    /**
     * These are dimension ids. Read them with getDimension or getDimensionPixelSize; they are not
     * pixel values.
     */
    public static final class dimen {
        public static final int rippleRadius = R.dimen.rippleRadius;
        public static final int rippleStrokeWidth = R.dimen.rippleStrokeWidth;
    }

    /**
     * RippleBackground is the attribute array passed to obtainStyledAttributes. Each
     * RippleBackground_* value is an index into the TypedArray it returns, not an attribute id.
     */
    public static final class styleable {
        /**
         * final covers only the reference. This is the same array object as R's, so writing into
         * it changes it for every reader.
         */
        public static final int[] RippleBackground = R.styleable.RippleBackground;
        public static final int RippleBackground_rb_color = R.styleable.RippleBackground_rb_color;
        public static final int RippleBackground_rb_duration = R.styleable.RippleBackground_rb_duration;
        public static final int RippleBackground_rb_radius = R.styleable.RippleBackground_rb_radius;
        public static final int RippleBackground_rb_rippleAmount = R.styleable.RippleBackground_rb_rippleAmount;
        public static final int RippleBackground_rb_scale = R.styleable.RippleBackground_rb_scale;
        public static final int RippleBackground_rb_strokeWidth = R.styleable.RippleBackground_rb_strokeWidth;
        public static final int RippleBackground_rb_type = R.styleable.RippleBackground_rb_type;
    }
}
