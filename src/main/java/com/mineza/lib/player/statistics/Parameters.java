/*
 * Shared string constants for the play statistics record. Each PARAMS_KEY_ name is a map key, and
 * the PARAMS_VALUE_ names grouped under it are the values that key takes. PlayerStatisticsManager
 * turns its enum arguments into these values and puts them into the map it sends.
 */
package com.mineza.lib.player.statistics;

public class Parameters {
    /** 用户类型 */
    public static final String PARAMS_KEY_UTYPE = "utype";
    /**
     * utype values, chosen from UserType by PlayerStatisticsManager.addUserType.
     */
    public static final String PARAMS_VALUE_UTYPE_VIP = "vip";
    public static final String PARAMS_VALUE_UTYPE_LOGIN = "login";
    public static final String PARAMS_VALUE_UTYPE_VISITOR = "visitor";

    /** 频道ID */
    public static final String PARAMS_KEY_AID = "aid";

    /** 视频ID */
    public static final String PARAMS_KEY_VID = "vid";

    /** 播放类型 */
    public static final String PARAMS_KEY_VTYPE = "vtype";
    /**
     * vtype codes are numeric strings: VOD is 1 and CAROUSEL is 2, the reverse of PlayType's
     * declaration order.
     */
    public static final String PARAMS_VALUE_VTYPE_VOD = "1";
    public static final String PARAMS_VALUE_VTYPE_CAROUSEL = "2";

    /** 播放方式 */
    public static final String PARAMS_KEY_VVSITE = "vv_site";
    /**
     * vv_site values: MOBILE_ANDROID maps to android, TV_CAROUSEL_INNER to tv_nei and
     * TV_CAROUSEL_OUTER to tv_wai.
     */
    public static final String PARAMS_VALUE_VVSITE_TV_NEI = "tv_nei";
    public static final String PARAMS_VALUE_VVSITE_TV_WAI = "tv_wai";
    public static final String PARAMS_VALUE_VVSITE_TV_ANDROID = "android";

    /** 资源来源 */
    public static final String PARAMS_KEY_VVSTYLE = "vv_style";
    public static final String PARAMS_VALUE_VVSTYLE_CYVETO_YUN = "baofengyun";
    public static final String PARAMS_VALUE_VVSTYLE_CYVETO_YINGYIN = "baofengyingyin";
    public static final String PARAMS_VALUE_VVSTYLE_QINIU = "qiniu";

    /** 播放状态 */
    public static final String PARAMS_KEY_VVSTATUS = "vv_status";
    /**
     * vv_status codes run 2, 3, 4 for try, success and end; error is 0, and no value 1 is defined
     * here.
     */
    public static final String PARAMS_VALUE_VVSTATUS_TRY = "2";
    public static final String PARAMS_VALUE_VVSTATUS_SUCCESS = "3";
    public static final String PARAMS_VALUE_VVSTATUS_END = "4";
    /** 播放出错 */
    public static final String PARAMS_VALUE_VVSTATUS_ERROR = "0";

    /** 错误码 */
    public static final String PARAMS_KEY_ERROR_CODE = "errorcode";

    /**
     * ptime, ltime and atime hold long durations that the manager writes with String.valueOf, with
     * no unit conversion.
     */
    public static final String PARAMS_KEY_PTIME = "ptime";

    public static final String PARAMS_KEY_LTIME = "ltime";

    public static final String PARAMS_KEY_ATIME = "atime";
}
