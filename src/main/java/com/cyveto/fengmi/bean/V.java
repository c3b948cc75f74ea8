package com.cyveto.fengmi.bean;

/**
 * The video a TV plays: id, name, url, position and its episode number.
 */
public class V {
    public String vid;
    public String name;
    public String url;
    public int position;
    public String num;

    /** The episode's index (episode numbers start at 1), 0 when unknown. */
    public int getSeriesIndex() {
        try {
            return Math.max(0, Integer.parseInt(num) - 1);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
