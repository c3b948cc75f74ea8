/*
 * Paged program list with item type T from PageModel, plus the server time, a live-status flag and
 * the currently playing stream entry. getServerTime turns the raw time string into a long scaled
 * by 1000, and isLiving tests the flag.
 */
package com.mineza.lib.videoplayer.bean;

import android.util.Log;

import com.cyveto.fengmi.lib.base.model.entity.PageModel;

public class ChannelProgramBean<T> extends PageModel<T> {
    /**
     * 当前服务器时间
     */
    private String now;
    /**
     * 直播状态
     * 1:正在直播
     */
    public String livestatus;
    /**
     * 列表中正在播放直播节目
     */
    public PlayingBean playing;


    /**
     * Parses now and multiplies it by 1000, e.g. "1500" gives 1500000; a null or non-numeric value
     * is logged and gives 0.
     */
    public long getServerTime() {
        long result = 0;
        try {
            result = Long.parseLong(now);
        } catch (Throwable ignore) {
            Log.e("System.err", Log.getStackTraceString(ignore));
        }
        return result * 1000;
    }

    public boolean isLiving() {
        // Only the exact string "1" counts as live; null gives false.
        return "1".equals(livestatus);
    }

    @Override
    public String toString() {
        return "ChannelProgramBean{" +
                "now=" + now +
                ", livestatus='" + livestatus + '\'' +
                ", list='" + list + '\'' +
                ", playing=" + playing +
                '}';
    }
}
