/*
 * Fixed default server addresses, plus the address and name of a host configuration file.
 */
package com.cyveto.fengmi.host;

public class HostConstant {
    // 默认播放服务器地址
    public static final String PLAY_URL_REQUEST_BASE_URL = "http://play.host.example:8080";
    // 默认API地址
    public static final String API_REQUEST_BASE_URL = "http://api.host.example:8085";
    public static final String ME2_LOG_REQUEST_BASE_URL = "http://me2log.host.example";
    
    /**
     * The defaults above duplicate HostBean's getter fallbacks, so changing one requires changing
     * the other.
     */
    public static final String HOST_DOWNLOAD_URL = "http://file.host.example/app/generic/config.json";
    
    public static final String HOST_FILE_NAME = "hostconfig";
}
