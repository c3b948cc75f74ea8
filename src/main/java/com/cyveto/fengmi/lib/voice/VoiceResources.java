/*
 * Nested final classes group fixed int resource identifiers by Android resource type (colors,
 * dimensions, drawables, view ids, layouts, strings and styles) in the same shape as a generated R
 * class. The values are literal constants written here. They stay correct only while the compiled
 * resources assign the same identifiers, and a change to the resources does not update them.
 */
package com.cyveto.fengmi.lib.voice;

public final class VoiceResources {

    /**
     * Color resource identifiers, used where an int color resource is expected.
     */
    public static final class ColorRes {
        public static final int content_color = 2131689523;
        public static final int list_backgroud_color = 2131689576;
        public static final int title_color = 2131689653;
        public static final int white = 2131689673;
    }

    public static final class DimenRes {
        public static final int btn_size = 2131427436;
        public static final int line_height = 2131427515;
        public static final int margin_ = 2131427516;
        public static final int pading_ = 2131427529;
        public static final int txt_size = 2131427572;
    }

    public static final class DrawableRes {
        public static final int dialog_loading_bg = 2130837612;
        public static final int ic_launcher = 2130837666;
        public static final int l1 = 2130837751;
        public static final int l2 = 2130837752;
        public static final int l3 = 2130837753;
        public static final int l4 = 2130837754;
        public static final int layout_backgroud = 2130837989;
        public static final int line_background = 2130837990;
        public static final int voice_bg = 2130837882;
    }

    /**
     * View id constants, usable with findViewById.
     */
    public static final class IdRes {
        public static final int iat_recognize = 2131755530;
        public static final int iat_text = 2131755529;
        public static final int icon_right = 2131755604;
        public static final int label_tv = 2131755605;
    }

    /**
     * Layout identifiers, usable for inflation.
     */
    public static final class LayoutRes {
        public static final int main = 2130968815;
        public static final int recorder_dialog = 2130968853;
    }

    /**
     * String resource identifiers, including the preference key resource.
     */
    public static final class StringRes {
        public static final int app_id = 2131361852;
        public static final int app_name = 2131361853;
        public static final int pref_key_iat_show = 2131361934;
        public static final int text_begin = 2131361982;
        public static final int text_begin_recognizer = 2131361983;
    }

    /**
     * Android 安卓样式StyleRes
     */
    public static final class StyleRes {
        /**
         * Style identifiers for theming dialogs.
         */
        public static final int AUDIO_RECORDER_THEME = 2131493041;
        public static final int dialog = 2131493325;
    }
}
