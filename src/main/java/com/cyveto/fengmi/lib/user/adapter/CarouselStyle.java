package com.cyveto.fengmi.lib.user.adapter;

import com.cyveto.fengmi.lib.user.UserRes;

/**
 * Set of resource ids consumed by the carousel holders; fields left unset stay 0.
 */
public class CarouselStyle {

    public int layoutRes;

    public int grayColor;
    public int themeColor;
    public int listItemBackground;
    public int listItemBackgroundAlt;
    public int listItemBackgroundThird;

    public int titleTextColor;
    public int titleTextColorAlt;

    public int pointOffIcon;
    public int pointOnIcon;
    public int pointPlayingIcon;
    public int pointLivingIcon;

    public int playingBackground;
    public int startLiveBackground;

    public int whiteColor;
    public int whiteColorAlt;

    /**
     * Builds the default look; the three list backgrounds, both title colours and both white
     * colours all share one resource each.
     */
    public static CarouselStyle defaultStyle() {
        CarouselStyle style = new CarouselStyle();

        style.layoutRes = UserRes.LayoutRes.fragment_user_carousel_list_item;

        style.grayColor = UserRes.ColorRes.gray_20;
        style.themeColor = UserRes.ColorRes.theme_blue;

        style.pointOffIcon = UserRes.DrawableRes.ic_carousel_point_off;
        style.pointOnIcon = UserRes.DrawableRes.ic_carousel_point_on;
        style.pointPlayingIcon = UserRes.DrawableRes.ic_carousel_point_playing;
        style.pointLivingIcon = UserRes.DrawableRes.ic_carousel_point_living;

        style.listItemBackground = UserRes.BackgroundDrawableRes.ic_carousel_list_item_background_nor;
        style.listItemBackgroundAlt = UserRes.BackgroundDrawableRes.ic_carousel_list_item_background_nor;
        style.listItemBackgroundThird = UserRes.BackgroundDrawableRes.ic_carousel_list_item_background_nor;

        style.titleTextColor = UserRes.ColorRes.text_title;
        style.titleTextColorAlt = UserRes.ColorRes.text_title;

        style.playingBackground = UserRes.BackgroundDrawableRes.ic_carousel_playing_bg_blue;
        style.startLiveBackground = UserRes.BackgroundDrawableRes.carousel_start_live_bg;

        style.whiteColor = UserRes.ColorRes.WHITE;
        style.whiteColorAlt = UserRes.ColorRes.WHITE;

        return style;
    }


}
