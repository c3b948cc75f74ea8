/*
 * Integer codes shared by the player listeners, grouped by callback. There are video-info events
 * in the 2000s, player events in the 4000s, media-info values, network events, parse-and-play
 * steps in the 8000s, and error codes for PlayerErrorListener.onError. Listeners receive only the
 * bare int, so changing a value here changes what every listener that compares against it will
 * match.
 */
package com.mineza.lib.common;

public class Constants {
    /*VideoInfoListener 回调事件*/
    public static final int EVENT_TYPE_VIDEO_INFO_CHANGED = 2000;//视频播放信息改变
    /**
     * BasePlayerManger.notifyVideoInfoChanged drops eventType -1, so none of these codes may be
     * -1; they run from 2000 to 2004.
     */
    public static final int EVENT_TYPE_REAL_URL_CYVETO_CLOUD = 2001;//云端实际播放的Url
    public static final int EVENT_TYPE_REAL_URL_CYVETO_YINGYIN = 2002;//影音实际播放的Url
    public static final int EVENT_TYPE_REAL_URL_DIRECT_LINK = 2003;//直接播放的Url
    public static final int EVENT_TYPE_REAL_URL_LIVE = 2004;//直播的实际播放Url


    /* PlayerEventListener播放器事件回调*/
    public static final int EVENT_TYPE_MEDIAPLAYER_ENDED = 4000;//播放结束
    /**
     * The 4000 series skips 4002 and 4006; no constant here uses either value.
     */
    public static final int EVENT_TYPE_MEDIAPLAYER_BUFFERING = 4001;//正在缓冲
    public static final int EVENT_TYPE_MEDIAPLAYER_PREPARING = 4003;//开始准备
    public static final int EVENT_TYPE_MEDIAPLAYER_PREPARED = 4004;//准备好了
    public static final int EVENT_TYPE_MEDIAPLAYER_START = 4005;//开始播放（比PLAYING提前）
    public static final int EVENT_TYPE_MEDIAPLAYER_STARTED = 4007;//开始播放（状态复制后回调）
    public static final int EVENT_TYPE_MEDIAPLAYER_STOP = 4008;//停止播放
    public static final int EVENT_TYPE_MEDIAPLAYER_SEEKTO = 4009;//Seek播放位置
    public static final int EVENT_TYPE_MEDIAPLAYER_PAUSE = 4010;//暂停播放
    public static final int EVENT_TYPE_MEDIAPLAYER_RESUME = 4011;//暂停后恢复播放
    public static final int EVENT_TYPE_VIDEO_PREPARED = 4012;//视频信息解析完毕，刚准备播放
    public static final int EVENT_TYPE_MEDIAPLAYER_BUFFEREND = 4013;//缓冲结束

    /*视频播放信息*/
    public static final int MEDIA_INFO_SWITCHING_SW_DECODE = 802;//从硬解切换到软解
    /**
     * These values are not in numeric order and span 1 to 10002, so code that switches on them
     * cannot assume a contiguous range.
     */
    public static final int MEDIA_INFO_BUFFERING_START = 701;//视频开始缓冲
    public static final int MEDIA_INFO_BUFFERING_END = 702;//视频结束缓冲
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;//开始渲染视频
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;//开始渲染音频
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;//视频旋转
    public static final int MEDIA_INFO_UNKNOWN = 1;//未知信息


    /*ApiManager网络状态变化*/
    public static final int EVENT_TYPE_NETWORK_WIFI = 1013;
    /**
     * The network codes 1013 to 1015 follow directly after ERROR_NETWORK_DISCONNECTED, which is
     * 1012.
     */
    public static final int EVENT_TYPE_NETWORK_MOBILE = 1014;
    public static final int EVENT_TYPE_NETWORK_ETHERNET = 1015;


    /*解析与播放的中间事件*/
    public static final int EVENT_TYPE_PARSER_START = 8000;//开始解析Url
    /**
     * These three codes mark steps between parsing a url and handing it to the player.
     */
    public static final int EVENT_TYPE_PARSER_END = 8001;//完成解析Url
    public static final int EVENT_TYPE_PLAYER_SET_VIDEO_PATH = 8002;//设置视频地址


    /*PlayerErrorListener onError(int arg) 回调事件*/
    public static final int ERROR_UNKNOWN = -1; // error.what
    /**
     * Each error code is either negative or in the range 1006 to 1012. The positive ones carry
     * comments naming a Java exception or a url failure.
     */
    public static final int ERROR_INVALID_URI = -2;
    public static final int ERROR_IO_ERROR = -5; // IO_ERROR
    public static final int ERROR_STREAM_DISCONNECTED = -11;
    public static final int ERROR_CONNECTION_TIMEOUT = -110;//Exception: err_code = 0xffffff92;
    public static final int ERROR_CONNECTION_REFUSED = -111;//Exception: err_code = 0xffffff91;
    public static final int ERROR_404_NOT_FOUND = -875574520;
    public static final int ERROR_SOCKET_TIMEOUT_EXCEPTION = 1008;//Exception: java.net.SocketTimeoutException: failed to connect to
    public static final int ERROR_UNAUTHORIZED = -825242872;//unauthorized http error: 401
    public static final int ERROR_UNKNOWN_HOST_EXCEPTION = 1010;//Exception: java.net.UnknownHostException:
    public static final int ERROR_HTTP_EXCEPTION = 1011;//java.net.HttpRetryException
    public static final int ERROR_GENERATE_URL_FAILED = 1006;//Generate url failed.
    public static final int ERROR_PREPARE_TIMEOUT = -2001;//Prepare Timeout
    public static final int ERROR_READ_FRAME_TIMEOUT = -2002;//read frame time out
    public static final int ERROR_INVALID_URL = 1007;//Invalid url string!
    public static final int ERROR_EMPTY_PLAYLIST = -541478725;
    public static final int ERROR_CONNECT_EXCEPTION = 1009;//Exception: java.net.ConnectException:
    public static final int ERROR_NETWORK_DISCONNECTED = 1012;
    /**
     * Falls in the -2000 series with the prepare and read-frame timeouts.
     */
    public static final int ERROR_HW_DECODE_FAILURE = -2003;
}
