/*
 * Bundles the resource ids for the carousel list: item layout, colours, point icons and
 * backgrounds. defaultStyle fills every field; CarouselAdapter inflates layoutRes and passes the
 * whole style to each holder. The colour fields hold R.color ids, not resolved colour values, so
 * anything using them must resolve them through resources before applying them.
 */
package com.cyveto.fengmi.lib.user.adapter;

import com.cyveto.fengmi.lib.user.R;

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
     * The three list item backgrounds share one drawable, and so do both title colours and both
     * white colours, so the alternate looks match the base ones unless a caller overwrites these
     * public fields.
     */
    public static CarouselStyle defaultStyle() {
        CarouselStyle style = new CarouselStyle();

        style.layoutRes = R.layout.fragment_user_carousel_list_item;

        style.grayColor = R.color.gray_20;
        style.themeColor = R.color.theme_blue;

        style.pointOffIcon = R.drawable.ic_carousel_point_off;
        style.pointOnIcon = R.drawable.ic_carousel_point_on;
        style.pointPlayingIcon = R.drawable.ic_carousel_point_playing;
        style.pointLivingIcon = R.drawable.ic_carousel_point_living;

        style.listItemBackground = R.drawable.ic_carousel_list_item_background_nor;
        style.listItemBackgroundAlt = R.drawable.ic_carousel_list_item_background_nor;
        style.listItemBackgroundThird = R.drawable.ic_carousel_list_item_background_nor;

        style.titleTextColor = R.color.text_title;
        style.titleTextColorAlt = R.color.text_title;

        style.playingBackground = R.drawable.ic_carousel_playing_bg_blue;
        style.startLiveBackground = R.drawable.carousel_start_live_bg;

        style.whiteColor = R.color.white;
        style.whiteColorAlt = R.color.white;

        return style;
    }


}
