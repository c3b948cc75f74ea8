/*
 * Holds fixed integer resource ids, grouped into nested classes by kind: strings, the launcher
 * mipmap, one layout and three view ids. The numbers are hard-coded, so they only match a resource
 * table that assigns the very same values.
 */
package com.cyveto.lib.bftvsdk;

public final class ResourceIds {

    public static final class StringRes {
        public static final int app_name = 2131361853;
        public static final int help = 2131361894;
        public static final int quit = 2131361938;
        public static final int settings = 2131361968;
        public static final int string_help_text = 2131361978;
    }
    public static final class MipmapRes {
        public static final int ic_launcher = 2130903118;
    }
    public static final class LayoutRes {
        public static final int permission_layout = 2130968842;
    }

    public static final class ViewIdRes {
        public static final int cl_container = 2131755576;
        public static final int transition_current_scene = 2131755022;
        public static final int transition_scene_layoutid_cache = 2131755023;
    }
}
