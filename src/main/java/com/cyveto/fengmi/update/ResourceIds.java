/*
 * Holds Android resource ids as compile-time int constants, grouped into nested classes by
 * resource kind: drawables, view ids, a layout and strings.
 */
package com.cyveto.fengmi.update;

/**
 * 资源ID常量类
 */
public final class ResourceIds {
    public static final class DrawableIds {
        public final static int iflytek_item_selector = 2130837749;
        public final static int iflytek_selected_background_normal = 2130837986;
        public final static int iflytek_selected_background_press = 2130837987;
        public final static int iflytek_selected_background_selected = 2130837988;
    }

    /**
     * These are fixed values rather than references to a generated R class, so they stay correct
     * only while the resource build assigns the same ids.
     */
    public static final class WidgetIds {
        public final static int iflytek_update_title = 2131755277;
        public final static int iflytek_update_content = 2131755278;
        public final static int lin_other_btns = 2131755279;
        public final static int ifltek_cancel = 2131755280;
        public final static int ifltek_sure = 2131755281;

    }

    public static final class LayoutIds {
        public final static int autoupdate_dialog_layout = 2130968657;

    }

    public static final class StringIds {
        public final static int app_name = 2131361853;
        public final static int iflytek_update_action_download = 2131361897;
        public final static int iflytek_update_ignore = 2131361898;
        public final static int iflytek_update_not_now = 2131361899;

    }

}
