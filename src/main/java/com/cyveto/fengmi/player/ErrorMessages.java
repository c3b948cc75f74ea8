/*
 * Turns numeric player error codes into user-facing Chinese messages through one switch in
 * toErrorMessage. The strings are public constants, so callers can also show them directly. Codes
 * with no case of their own, and -1, give unknownError. Several codes share text: 1007 shows the
 * same string as -2 through invalidUrlCode1007, and 1012 reuses the 1011 message.
 */
package com.cyveto.fengmi.player;

public class ErrorMessages {
    // 播放资源不存在
    public static final String sourceNotFound = "播放资源不存在";

    public static final String invalidUrl = "无效的 URL";
    public static final String serverRefused = "服务器拒绝连接";
    public static final String connectTimeout = "连接超时";
    public static final String emptyPlaylist = "空的播放列表";
    public static final String serverDisconnected = "与服务器连接断开";
    public static final String networkError = "网络异常";
    public static final String unauthorized = "未授权，播放一个禁播的流";
    public static final String playerPrepareTimeout = "播放器准备超时";
    public static final String readTimeout = "读取数据超时";
    public static final String hardDecodeFailed = "硬解失败";
    public static final String unknownError = "未知错误";

    public static final String videoInfoError = "视频信息错误";

    /**
     * An alias of invalidUrl, the same instance, so codes -2 and 1007 show identical text.
     */
    public static final String invalidUrlCode1007 = invalidUrl;// 无效的 URL
    public static final String networkTimeoutRetry = "网络连接超时，请检查您的网络状态，稍后重试";// timeout 1008


    public static final String networkConnectError1009 = "网络连接异常，请检查您的网络状态";
    public static final String networkException = "网络异常，请检查您的网络状态";
    /**
     * Same text as networkConnectError1009 but a separate constant, and toErrorMessage returns it
     * for both 1011 and 1012.
     */
    public static final String networkConnectError1011 = "网络连接异常，请检查您的网络状态";

    /**
     * The player fragment calls this for each error and builds its retry logic on -2002 and -2003,
     * whose messages here are readTimeout and hardDecodeFailed. For example, -110 returns
     * connectTimeout and an unlisted 42 returns unknownError.
     */
    public static String toErrorMessage(int errorCode) {
        final String msg;
        switch (errorCode) {
            case -2001:
                msg = playerPrepareTimeout;
                break;
            case -2002:
                msg = readTimeout;
                break;
            case -2003:// 硬解失败
                msg = hardDecodeFailed;
                break;
            case -2:// 无效的资源 uri
                msg = invalidUrl;
                break;
            case -541478725:
                msg = emptyPlaylist;
                break;
            case -11:
                msg = serverDisconnected;
                break;
            case -5:
                msg = networkError;
                break;
            case -825242872:
                msg = unauthorized;
                break;
            case -111:
                msg = serverRefused;
                break;
            case -110:
                msg = connectTimeout;
                break;
            case -875574520:
                msg = sourceNotFound;
                break;

            case 1007:
                msg = invalidUrlCode1007;
                break;
            case 1008:
                msg = networkTimeoutRetry;
                break;
            case 1009:
                msg = networkConnectError1009;
                break;
            case 1010:
                msg = networkException;
                break;
            case 1011:
                msg = networkConnectError1011;
                break;
            case 1012:
                msg = networkConnectError1011;
                break;
            case 1006:
                msg = videoInfoError;
                break;
            case -1:
            default:
                msg = unknownError;
                break;
        }
        return msg;
    }

}
