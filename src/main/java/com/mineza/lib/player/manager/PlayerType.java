package com.mineza.lib.player.manager;

/**
 * 播放器的类型
 */
public enum PlayerType {
   DIRECT_LINK, // 点播直链播放
   LIVE,        // 直播
   /**
    * Chosen by UrlPlayerTypeResolver when the url starts with "servicetype".
    */
   BF_CLOUD,
   BF_YINGYIN
}
