/*
 * Holds the resource ids that style a playbill row, and offers three factories that each return a
 * new, independent, mutable instance. Every field is an Android resource id, not a resolved color
 * or drawable, so readers resolve each one against resources before use. PlaybillAdapter reads
 * layoutRes for live rows and hands the whole style to each holder.
 */
package com.cyveto.fengmi.live.adapter;

import com.cyveto.fengmi.R;

public class PlaybillStyle {

    /**
     * Layout that PlaybillAdapter inflates for rows of the ON, PLAYING and OTHER types.
     */
    public int layoutRes;
    public int backgroundColor;
    public int accentColor;
    public int pointOffIcon;
    public int pointOnIcon;
    public int pointPlayingIcon;
    public int pointLivingIcon;
    public int itemBackground;
    /**
     * In the landscape style, these two hold color ids; in the other styles they hold drawable
     * ids, so code reading them can get either kind.
     */
    public int playingBackground;
    public int livingBackground;
    public int titleColor;
    public int subtitleColor;
    public int playingBadgeBackground;
    public int liveButtonBackground;
    public int selectedTextColor;
    public int selectedLiveTextColor;

    /**
     * List style: item, playing and living rows share one normal background, and title and
     * subtitle use the same color.
     */
    public static PlaybillStyle defaultStyle() {
        PlaybillStyle style = new PlaybillStyle();
        style.layoutRes = R.layout.fragment_live_playbill_list_item;
        style.backgroundColor = R.color.gray_20;
        style.accentColor = R.color.theme_blue;
        style.pointOffIcon = R.mipmap.ic_playbill_point_off;
        style.pointOnIcon = R.mipmap.ic_playbill_point_on;
        style.pointPlayingIcon = R.mipmap.ic_playbill_point_playing;
        style.pointLivingIcon = R.mipmap.ic_playbill_point_living;
        style.itemBackground = R.drawable.ic_playbill_list_item_background_nor;
        style.playingBackground = R.drawable.ic_playbill_list_item_background_nor;
        style.livingBackground = R.drawable.ic_playbill_list_item_background_nor;
        style.titleColor = R.color.text_title;
        style.subtitleColor = R.color.text_title;
        style.playingBadgeBackground = R.drawable.ic_playbill_playing_bg_blue;
        style.liveButtonBackground = R.drawable.live_setting_startlive_bg;
        style.selectedTextColor = R.color.WHITE;
        style.selectedLiveTextColor = R.color.WHITE;
        return style;
    }

    /**
     * Portrait dialog style: a transparent item background with blue playing and red living
     * backgrounds, a portrait variant of the off icon, and a white subtitle.
     */
    public static PlaybillStyle portraitDialogStyle() {
        PlaybillStyle style = new PlaybillStyle();
        style.layoutRes = R.layout.fragment_live_playbill_list_item_dialog_port;
        style.backgroundColor = R.color.gray_20;
        style.accentColor = R.color.theme_blue;
        style.pointOffIcon = R.mipmap.ic_playbill_point_off_port;
        style.pointOnIcon = R.mipmap.ic_playbill_point_on;
        style.pointPlayingIcon = R.mipmap.ic_playbill_point_playing;
        style.pointLivingIcon = R.mipmap.ic_playbill_point_living;
        style.itemBackground = R.drawable.transparent;
        style.playingBackground = R.drawable.playbill_playing_bg_blue;
        style.livingBackground = R.drawable.playbill_living_bg_red;
        style.titleColor = R.color.text_title;
        style.subtitleColor = R.color.white;
        style.playingBadgeBackground = R.drawable.ic_playbill_playing_bg_white;
        style.liveButtonBackground = R.drawable.ic_playbill_playing_bg_white;
        style.selectedTextColor = R.color.selected_blue;
        style.selectedLiveTextColor = R.color.selected_red;
        return style;
    }

    /**
     * Landscape dialog style: background and accent are both white_20, the on and off icons are
     * the same landscape off icon, and the playing and living backgrounds are plain colors.
     */
    public static PlaybillStyle landscapeDialogStyle() {
        PlaybillStyle style = new PlaybillStyle();
        style.layoutRes = R.layout.fragment_live_playbill_list_item_dialog_land;
        style.backgroundColor = R.color.white_20;
        style.accentColor = R.color.white_20;
        style.pointOffIcon = R.mipmap.ic_playbill_point_off_land;
        style.pointOnIcon = R.mipmap.ic_playbill_point_off_land;
        style.pointPlayingIcon = R.mipmap.ic_playbill_point_playing_land;
        style.pointLivingIcon = R.mipmap.ic_playbill_point_living_land;
        style.itemBackground = R.drawable.transparent;
        style.playingBackground = R.color.selected_blue;
        style.livingBackground = R.color.selected_red;
        style.titleColor = R.color.white;
        style.subtitleColor = R.color.white;
        style.playingBadgeBackground = R.drawable.ic_playbill_playing_bg_white;
        style.liveButtonBackground = R.drawable.ic_playbill_playing_bg_white;
        style.selectedTextColor = R.color.selected_blue;
        style.selectedLiveTextColor = R.color.selected_red;
        return style;
    }

}
