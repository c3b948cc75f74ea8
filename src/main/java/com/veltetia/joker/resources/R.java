package com.veltetia.joker.resources;

public final class R {

    public static final class string {
        public static final int joker_app_name = 2131361901;
    }

    public static final class layout {
        public static final int joker_line_h_gray = 2130968801;
        public static final int joker_line_h_gray_bottom = 2130968802;
        public static final int joker_line_h_gray_top = 2130968803;
        public static final int joker_line_v_gray = 2130968804;
    }

    public static final class drawable {
        public static final int BLACK = 2130837945;
        public static final int BLUE = 2130837946;
        public static final int GRAY_BG = 2130837947;
        public static final int GRAY_DARK = 2130837948;
        public static final int GRAY_LIGHT = 2130837949;
        public static final int GREEN = 2130837950;
        public static final int RED = 2130837951;
        public static final int TRANSLUCENT_50 = 2130837952;
        public static final int TRANSPARENT = 2130837953;
        public static final int WHITE = 2130837954;
        public static final int YELLOW = 2130837955;
        public static final int black = 2130837956;
        public static final int blue = 2130837957;
        public static final int cyan = 2130837958;
        public static final int default_button = 2130837602;
        public static final int default_button_background_disable = 2130837959;
        public static final int default_button_background_normal = 2130837960;
        public static final int default_button_background_press = 2130837961;
        public static final int default_button_background_selected = 2130837962;
        public static final int default_item_selector = 2130837603;
        public static final int default_item_selector_white = 2130837604;
        public static final int default_selected_background_checked = 2130837963;
        public static final int default_selected_background_normal = 2130837964;
        public static final int default_selected_background_press = 2130837965;
        public static final int default_selected_background_selected = 2130837966;
        public static final int gray_10 = 2130837967;
        public static final int gray_15 = 2130837968;
        public static final int gray_20 = 2130837969;
        public static final int gray_25 = 2130837970;
        public static final int gray_30 = 2130837971;
        public static final int gray_35 = 2130837972;
        public static final int gray_40 = 2130837973;
        public static final int gray_45 = 2130837974;
        public static final int gray_50 = 2130837975;
        public static final int gray_55 = 2130837976;
        public static final int gray_60 = 2130837977;
        public static final int gray_65 = 2130837978;
        public static final int gray_70 = 2130837979;
        public static final int gray_75 = 2130837980;
        public static final int gray_80 = 2130837981;
        public static final int gray_85 = 2130837982;
        public static final int gray_90 = 2130837983;
        public static final int gray_95 = 2130837984;
        public static final int green = 2130837985;
        public static final int magenta = 2130837991;
        public static final int orange = 2130837994;
        public static final int pink = 2130837995;
        public static final int purple = 2130837996;
        public static final int red = 2130837997;
        public static final int transparent = 2130837998;
        public static final int white = 2130837999;
        public static final int yello = 2130838000;
    }

    public static final class color {
        public static final int BLACK = 2131689473;
        public static final int BLUE = 2131689474;
        public static final int GRAY_DARK = 2131689475;
        public static final int GREEN = 2131689476;
        public static final int RED = 2131689477;
        public static final int TRANSPARENT = 2131689478;
        public static final int WHITE = 2131689479;
        public static final int YELLOW = 2131689480;
        public static final int black = 2131689494;
        public static final int blue = 2131689499;
        public static final int checked_blue = 2131689515;
        public static final int checked_blue_alpha = 2131689516;
        public static final int checked_blue_dark = 2131689517;
        public static final int checked_green = 2131689518;
        public static final int checked_orange = 2131689519;
        public static final int checked_red = 2131689520;
        public static final int checked_red_alpha = 2131689521;
        public static final int checked_yellow = 2131689522;
        public static final int cyan = 2131689524;
        public static final int gray_10 = 2131689547;
        public static final int gray_15 = 2131689548;
        public static final int gray_20 = 2131689549;
        public static final int gray_25 = 2131689550;
        public static final int gray_30 = 2131689551;
        public static final int gray_35 = 2131689552;
        public static final int gray_40 = 2131689553;
        public static final int gray_45 = 2131689554;
        public static final int gray_50 = 2131689555;
        public static final int gray_55 = 2131689556;
        public static final int gray_60 = 2131689557;
        public static final int gray_65 = 2131689558;
        public static final int gray_70 = 2131689559;
        public static final int gray_75 = 2131689560;
        public static final int gray_80 = 2131689561;
        public static final int gray_85 = 2131689562;
        public static final int gray_90 = 2131689563;
        public static final int gray_95 = 2131689564;
        public static final int green = 2131689566;
        public static final int line_h_gray = 2131689575;
        public static final int magenta = 2131689578;
        public static final int orange = 2131689598;
        public static final int pink = 2131689601;
        public static final int purple = 2131689614;
        public static final int red = 2131689616;
        public static final int text_title = 2131689642;
        public static final int text_title_first = 2131689646;
        public static final int text_title_second = 2131689647;
        public static final int text_title_sub = 2131689648;
        public static final int transparent = 2131689654;
        public static final int transparent_96 = 2131689655;
        public static final int white = 2131689673;
        public static final int yellow = 2131689680;
    }
}
