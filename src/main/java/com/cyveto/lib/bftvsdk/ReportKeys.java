package com.cyveto.lib.bftvsdk;

/**
 * 统计Key值
 */
public class ReportKeys {
    /** 进入热点 */
    public static final String CLIENT_TYPE = "ctype";
    /** 热点标题 */
    public static final String CLIENT_TITLE = "ctitle";
    /** 热点位置 */
    public static final String POSITION = "position";
    /** 功能 */
    public static final String FUNCTION = "function";
    /** 动作类型 */
    public static final String ACTION_TYPE = "atype";
    /** 节目ID */
    public static final String AID = "aid";
    /** 节目播放类型 */
    public static final String VIDEO_TYPE = "vtype";
    /** 视频ID */
    public static final String VIDEO_ID = "vid";
    /** 片源归属  */
    public static final String VV_SITE = "vv_site";
    /** 用户类型（登录用户/匿名用户）  */
    public static final String USER_TYPE = "utype";
    /** 登录用户 */
    public static final String LOGIN = "login";
    /** 匿名用户 */
    public static final String VISITOR = "visitor";
    /** Intent startFrom(中间页页面分类)*/
    public static final String START_FROM = "start_from";
    /** 图标来源，桌面还是推送 */
    public static final String ICON  = "icon";
    /** 推送 */
    public static final String PUSH  = "push";
    /** 广告位ID */
    public static final String POSITION_ID  = "position_id";
    /**
     * 功能入口
     */
    /** 个人中心 */
    public static final String PERSONAL_CENTER = "geren";
    /** 搜索 */
    public static final String SEARCH = "sousuo";
    /** 直播 */
    public static final String LIVE = "zhibo";
    /** 订阅 */
    public static final String SUBSCRIBE = "dingyue";
    /** 首页 */
    public static final String HOME = "shouye";
    /** 平台渠道 */
    public static final String PLATFORM_ANDROID = "android";

    /**
     * 轮播图
     */
    /** “点击播放”按钮的次数 */
    public static final String CAROUSEL_TOUCH_PLAY  = "lunbo_touping";
    /** “点击订阅”按钮的次数 */
    public static final String CAROUSEL_SUBSCRIBE  = "lunbo_dingyue";
    /** “点击卡片”按钮的次数 */
    public static final String CAROUSEL_FULLSCREEN  = "lunbo_quanping";
    /** 节目单功能的轮播 */
    public static final String CAROUSEL_PROGRAM_GUIDE  = "lunbo_jiemudan";

    /**
     * 直播(双窗直播)
     */
    /** “点击旋转”按钮的次数 */
    public static final String LIVE_ORIENTATION  = "zhibo_hengshuping";
    /** “点击清晰度”按钮的次数 */
    public static final String LIVE_CLARITY  = "zhibo_qingxidu";
    /** “点击美颜”按钮的次数 */
    public static final String LIVE_BEAUTY  = "zhibo_meiyan";

    /**
     * 首页分类标签
     */
    /** 首页分类标签前缀 */
    public static final String HOME_CATEGORY_PREFIX = "shouye_cat_";


    /**
     * 个人中心
     */
    /** 个人中心视频集合 */
    public static final String PERSONAL_VIDEO  = "geren_shipin";
    /** 个人中心轮播 */
    public static final String PERSONAL_CAROUSEL  = "geren_lunbo";
    /** 个人中心设置 */
    public static final String PERSONAL_SETTINGS_TAB  = "geren_shezhi";
    /** 个人中心留言板 */
    public static final String PERSONAL_COMMENTS_TAB  = "geren_liuyanban";
    /** 个人中心历史 */
    public static final String PERSONAL_HISTORY_TAB  = "geren_lishi";
}
