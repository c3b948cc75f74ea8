package com.cyveto.fengmi.config;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.mineza.fengmi.api.model.User;
import com.mineza.fengmi.api.model.WebcomContacts;
import com.mineza.fengmi.api.model.WebcomRoom;

/**
 * Starts screens by implicit action strings, so each action must be declared by an activity filter
 * or startActivity throws.
 */
public class IntentLauncher {

    public static final String ACTION_CAROUSEL = "com.cyveto.fengmi.CAROUSEL";

    public static final String ACTION_LOGIN = "com.cyveto.fengmi.LOGIN";

    public static final String ACTION_USER = "com.cyveto.fengmi.USER";

    public static final String ACTION_NOTIFICATIONS = "com.cyveto.fengmi.NOTIFICATIONS";

    public static final String ACTION_MAIN = "com.cyveto.fengmi.MAIN";

    public static final String ACTION_SEARCH = "com.cyveto.fengmi.SEARCH";

    public static final String ACTION_SHARE = "com.cyveto.fengmi.SHARE";

    /**
     * Action strings are matched exactly, including case and spelling, against the manifest
     * filters; changing one here breaks the match.
     */
    public static final String ACTION_PAY_ACCOUNT = "com.cyveto.fengmi.PayAccount";

    public static final String ACTION_SUBSCRIBE = "com.cyveto.fengmi.SUCRIBE";

    public static final String ACTION_BFPLAYER = "com.cyveto.fengmi.BFPLAYER";

    public static final String ACTION_LEAVE_MESSAGE = "com.cyveto.fengmi.LeaveMessage";

    /*************************************webcom start********************************************/
    public static final String ACTION_WEBCOM = "com.cyveto.fengmi.WEBCOM";
    public static final String ACTION_WEBCOM_CALL = "com.cyveto.fengmi.WEBCOM_CALL";
    public static final String ACTION_WEBCOM_INCOMING = "com.cyveto.fengmi.WEBCOM_INCOMING";
    /*************************************webcom end********************************************/

    public static final String ACTION_LOCAL = "com.cyveto.fengmi.Local";

    public static final String EXTRA_DATA = "data";

    public static void startMain(Context context) {
        // Every launcher swallows any Throwable, so an unresolved action or bad context only
        // prints a stack trace and the caller is never told.
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_MAIN);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startPlayer(Context context, String videoUrl, String channelUid) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_BFPLAYER);
            // The extra keys here are read by the target screen by name, so they must stay in step
            // with it.
            intent.putExtra("args_video", videoUrl);
            intent.putExtra("args_channeluid", channelUid);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startCarousel(Context context, String data) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_CAROUSEL);
            intent.putExtra(EXTRA_DATA, data);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startLogin(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_LOGIN);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startWebcom(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_WEBCOM);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other launchers this adds FLAG_ACTIVITY_NEW_TASK, so it works from a non-activity
     * context such as a service or receiver.
     */
    public static void startWebcomIncoming(Context context, WebcomContacts contacts, WebcomRoom room) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_WEBCOM_INCOMING);
            intent.putExtra("WebcomContacts", contacts);
            intent.putExtra("WebcomRoom", room);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startNotifications(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_NOTIFICATIONS);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a User from the three fields only; other User fields stay at their defaults.
     */
    public static void startUser(Context context, String uid, String nickname, String avatar) {
        try {
            User user = new User();
            user.avatar = avatar;
            user.uid = uid;
            user.nickname = nickname;
            Intent intent = new Intent();
            intent.setAction(ACTION_USER);
            intent.putExtra("user", user);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startSearch(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_SEARCH);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When not logged in the login screen opens instead and the share request is dropped, not
     * resumed after login.
     */
    public static void share(Context context, int shareType, String shareId) {
        Intent intent;
        try {
            if (!AccountManager.getInstance().isLoggedIn()) {
                startLogin(context);
            } else {
                intent = new Intent();
                intent.setAction(ACTION_SHARE);
                intent.putExtra("shareType", shareType);
                intent.putExtra("shareId", shareId);
                context.startActivity(intent);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startWebcomCall(Context context, WebcomContacts contacts) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_WEBCOM_CALL);
            intent.putExtra("WebcomContacts", contacts);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startPayAccount(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_PAY_ACCOUNT);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startSubscribe(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_SUBSCRIBE);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startLeaveMessage(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_LEAVE_MESSAGE);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void startLocal(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION_LOCAL);
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the intent without starting it, for callers that start it themselves or wrap it.
     */
    public static Intent carouselIntent(String data) {
        Intent intent = new Intent();
        intent.setAction(ACTION_CAROUSEL);
        intent.putExtra(EXTRA_DATA, data);
        return intent;
    }

    /**
     * Returns null when user is null or has an empty uid, so callers must null-check before
     * starting it.
     */
    public static Intent userIntent(User user) {
        Intent intent = null;
        if (user != null) {
            if (!TextUtils.isEmpty(user.uid)) {
                intent = new Intent();
                intent.setAction(ACTION_USER);
                intent.putExtra("user", user);
            }
        }
        return intent;
    }

}
