package com.cyveto.fengmi.statistics;

/**
 * 统计常量
 */

public class BFTVStatisticsConstants {
    /**
     * 正式
     */
    public static final String UPLOADURL="http://stats.example/logger.php?";


    /**
     * 播放itype
     */
    public static final String PLAY_ITYPE="fmvv";
    /**
     * 点击或者自定义事件itype
     */
    public static final String CLICK_ITYPE="fmclick";
    /**
     * 激活itype
     */
    public static final String ACTIVE_ITYPE="fmactive";


}
