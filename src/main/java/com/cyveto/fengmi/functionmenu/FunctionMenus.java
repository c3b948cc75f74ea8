/*
 * Builds the item lists for the share and function dialogs from two parallel arrays, labels and
 * icons, where array index plus one is the item id given by the constants. createAll makes one
 * FunctionBean per array slot, and most other factories start from it and strip ids with
 * removeItem. A few build short lists by indexing the arrays directly with id - 1. Each call
 * returns a new mutable list.
 */
package com.cyveto.fengmi.functionmenu;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.functionmenu.model.FunctionBean;

import java.util.ArrayList;
import java.util.List;

public class FunctionMenus {

    public static final int WECHAT_CIRCLE = 1;//微信朋友圈
    public static final int WECHAT = 2;//微信好友
    public static final int WEIBO = 3;//微博
    public static final int QQ = 4;//qq
    public static final int QZONE = 5;//qq空间
    public static final int FRIEND = 6;//好友列表
    public static final int COPY_URL = 7;//复制链接
    public static final int REMOTE = 8;//遥控
    public static final int REPORT = 9;
    public static final int PHONE_PLAY = 10;//手机播放
    public static final int FOCUS_ADD = 11;//添加关注
    public static final int FOCUS_REMOVE = 12;//取消关注
    public static final int VIDEO_CALL = 13;//视频聊天
    public static final int UNSUBSCRIBE = 14;//取消订阅

    /**
     * Position i holds the label for id i + 1, so adding or reordering a constant needs the same
     * change here and in icons; createAll reads icons[i] for every label, so icons must be at
     * least as long.
     */
    private static final String[] labels = new String[]{
            "朋友圈", "微信好友",
            "新浪微博", "QQ好友",
            "QQ空间", "好友",
            "复制链接", "投屏",
            "举报", "手机播放",
            "添加关注", "取消关注", "视频聊天","取消订阅"};
    /**
     * The last slot, for UNSUBSCRIBE, uses the same drawable as FOCUS_REMOVE.
     */
    private static final int[] icons = new int[]{
            R.drawable.ic_function_share_wechat_circle, R.drawable.ic_function_share_wechat,
            R.drawable.ic_function_share_weibo, R.drawable.ic_function_share_qq,
            R.drawable.ic_function_share_qzone, R.drawable.ic_function_share_friend,
            R.drawable.ic_function_copy_url, R.drawable.ic_function_remote,
            R.drawable.ic_function_report, R.drawable.ic_function_phone_play,
            R.drawable.ic_function_focus_add, R.drawable.ic_function_focus_remove,
            R.drawable.ic_function_video_call, R.drawable.ic_function_focus_remove};


    public static List<FunctionBean> createAll() {
        List<FunctionBean> items = new ArrayList<>();
        for (int i = 0; i < labels.length; i++) {
            // Example: i = 6 gives id 7, COPY_URL, with its label and icon from slot 6.
            items.add(new FunctionBean(i + 1, labels[i], icons[i]));
        }
        return items;
    }


    public static List<FunctionBean> createLandscapeDefault() {
        // Leaves ids 1 to 7: the five share targets, FRIEND and COPY_URL.
        List<FunctionBean> items = createAll();
        removeItem(items, REMOTE);
        removeItem(items, REPORT);
        removeItem(items, PHONE_PLAY);
        removeItem(items, FOCUS_ADD);
        removeItem(items, FOCUS_REMOVE);
        removeItem(items, VIDEO_CALL);
        removeItem(items, UNSUBSCRIBE);
        return items;
    }


    public static List<FunctionBean> createPortraitShare() {
        // Same as the landscape default, plus REPORT.
        List<FunctionBean> items = createAll();
        removeItem(items, REMOTE);
        removeItem(items, PHONE_PLAY);
        removeItem(items, FOCUS_ADD);
        removeItem(items, FOCUS_REMOVE);
        removeItem(items, VIDEO_CALL);
        removeItem(items, UNSUBSCRIBE);
        return items;
    }


    public static List<FunctionBean> createCompact() {
        // Leaves the five share targets, COPY_URL and REPORT.
        List<FunctionBean> items = createAll();
        removeItem(items, FRIEND);
        removeItem(items, REMOTE);
        removeItem(items, PHONE_PLAY);
        removeItem(items, FOCUS_ADD);
        removeItem(items, FOCUS_REMOVE);
        removeItem(items, VIDEO_CALL);
        removeItem(items, UNSUBSCRIBE);
        return items;
    }


    public static List<FunctionBean> createShortList() {
        // Leaves ids 1 to 7, REPORT and PHONE_PLAY.
        List<FunctionBean> items = createAll();
        removeItem(items, REMOTE);
        removeItem(items, FOCUS_ADD);
        removeItem(items, FOCUS_REMOVE);
        removeItem(items, VIDEO_CALL);
        removeItem(items, UNSUBSCRIBE);
        return items;
    }

    public static List<FunctionBean> createAnonymousMenu() {
        List<FunctionBean> items = new ArrayList<>();
        int[] actions = new int[]{FRIEND, REPORT, FOCUS_ADD};
        for (int idx : actions) {
            // Ids are 1-based, so idx - 1 picks the matching array slot; for example, REPORT (9)
            // reads slot 8.
            items.add(new FunctionBean(idx, labels[idx - 1], icons[idx - 1]));
        }
        return items;
    }

    public static List<FunctionBean> createSubscribedMenu() {
        List<FunctionBean> items = new ArrayList<>();
        int[] actions = new int[]{FRIEND,REPORT,FOCUS_REMOVE};
        for (int idx : actions) {
            items.add(new FunctionBean(idx, labels[idx - 1], icons[idx - 1]));
        }
        return items;
    }

    public static List<FunctionBean> createDefaultMenu() {
        // Returns the same contents as createSubscribedMenu, as a new list.
        return createSubscribedMenu();
    }

    public static List<FunctionBean> createFriendOnly() {
        List<FunctionBean> items = new ArrayList<>();
        items.add(new FunctionBean(FRIEND, labels[FRIEND - 1], icons[FRIEND - 1]));
        return items;
    }

    public static List<FunctionBean> createPlaybackMenu() {
        // Leaves the five share targets and COPY_URL.
        List<FunctionBean> items = createAll();
        removeItem(items, FRIEND);
        removeItem(items, REMOTE);
        removeItem(items, REPORT);
        removeItem(items, PHONE_PLAY);
        removeItem(items, FOCUS_ADD);
        removeItem(items, FOCUS_REMOVE);
        removeItem(items, VIDEO_CALL);
        removeItem(items, UNSUBSCRIBE);
        return items;
    }

    public static List<FunctionBean> createNoVideoMenu() {
        // Leaves ids 1 to 7 and UNSUBSCRIBE.
        List<FunctionBean> items = createAll();
        removeItem(items, REMOTE);
        removeItem(items, REPORT);
        removeItem(items, PHONE_PLAY);
        removeItem(items, FOCUS_ADD);
        removeItem(items, FOCUS_REMOVE);
        removeItem(items, VIDEO_CALL);
        return items;
    }

    /**
     * Builds a probe bean from the id alone, so removal works only when FunctionBean equality
     * matches on the id. A null or empty list, or an absent id, leaves the list unchanged, and
     * only the first match is removed.
     */
    private static void removeItem(List<FunctionBean> list, int idx) {
        if (list != null && !list.isEmpty()) {
            FunctionBean bean = new FunctionBean(idx);
            if (list.contains(bean)) {
                list.remove(bean);
            }
        }
    }

}
