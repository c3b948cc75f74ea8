/*
 * Handles push broadcasts by branching on the integer "action" extra. The payload branch decodes
 * the bytes as JSON, stores each category's unread total in the shared PushManager2 singleton,
 * copies the totals onto one reused Intent and rebroadcasts it as ACTION_MESSAGE. The client-id
 * branch sends the id to the server through PushApi, but only while an account is logged in.
 * showNotification is a separate helper that posts one replaceable system notification opening the
 * given activity.
 */
package com.cyveto.fengmi.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.veltetia.http.util.DefaultCallback;
import com.cyveto.fengmi.R;
import com.cyveto.fengmi.account.AccountManager;
import com.cyveto.fengmi.home.HomeActivity;
import com.cyveto.fengmi.library.AppContext;
import com.cyveto.fengmi.library.net.fengmi.PushApi;
import com.cyveto.fengmi.push.bean.Message;
import com.cyveto.fengmi.push.bean.PushData;
import com.google.gson.Gson;

import org.util.debug.log.LogConfig;

/**
 * Description: 个推 推送消息处理
 */
public class GetuiPushReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "fengmi.action.message";
    public static final String MESSAGE_NOTIFICATION_KEY = "message.notification";
    public static final String FANS_NOTIFICATION_KEY = "message.notification.fans";
    public static final int NOTIFICATION_ID = 0x3334; //13108
    private Gson gson = new Gson();
    private PushManager2 badgeCounter = PushManager2.getInstance();
    /**
     * Created once per receiver instance and refilled by every payload, so an extra that a later
     * payload does not set keeps the value an earlier payload put there.
     */
    private Intent broadcastIntent = new Intent(ACTION_MESSAGE);

    @Override
    public void onReceive(Context context, Intent intent) {

        LogConfig.info(intent.toString());

        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001:
                // 透传消息数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes become a String in the platform default charset before JSON
                    // parsing.
                    handlePayload(new String(payload));
                } else {
                    LogConfig.warn("GET_MSG_DATA: NULL");
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                LogConfig.warn("cid:" + cid);
                // A cid that arrives while logged out is only logged here, not reported.
                if (AccountManager.getInstance().isLoggedIn()) {
                    reportClientId(cid);
                }
                break;

        }

    }

    /**
     * Catches and logs every exception from parsing or dispatch, so a malformed payload never
     * escapes onReceive. Because the broadcast is the last step of handlePushJson, a failure on
     * any item means nothing is broadcast for that payload.
     */
    private void handlePayload(String json) {
        try {
            handlePushJson(json);
        } catch (Exception e) {
            LogConfig.warn("json:" + json + ", " + e.getMessage());
        }
    }

    void handlePushJson(String json) throws Exception {
        LogConfig.info(json);
        PushData[] datas;
        // Accepts either an array of items or a single object. Only a string whose first character
        // is '[' takes the array path, so "[{...}]" parses as an array, while " [{...}]" with
        // leading whitespace goes to the single-object path.
        if (json.startsWith("[")) {
            datas = gson.fromJson(json, PushData[].class);
        } else {
            datas = new PushData[]{gson.fromJson(json, PushData.class)};
        }
        
        for (PushData push : datas) {

            LogConfig.info("push.msg_type:" + push.msg_type);

            Message message = gson.fromJson(push.json_data, Message.class);
            switch (push.msg_type) {
                case Message.MSG_TYPE_NOTIFY:
                    badgeCounter.setNotifyTotal(message.total);
                    // The first three categories share one extra key, so the last such item in a
                    // payload wins. For example, MSG_TYPE_NOTIFY with total 5 followed by
                    // MSG_TYPE_PINGLUN_ALL with total 2 leaves 2 under MESSAGE_NOTIFICATION_KEY,
                    // while badgeCounter still stores both totals separately.
                    broadcastIntent.putExtra(MESSAGE_NOTIFICATION_KEY, message.total);
                    break;

                case Message.MSG_TYPE_ZAN_ALL:
                    badgeCounter.setZanTotal(message.total);
                    broadcastIntent.putExtra(MESSAGE_NOTIFICATION_KEY, message.total);
                    break;

                case Message.MSG_TYPE_PINGLUN_ALL:
                    badgeCounter.setPinglunTotal(message.total);
                    broadcastIntent.putExtra(MESSAGE_NOTIFICATION_KEY, message.total);
                    break;

                case Message.MSG_TYPE_FANS:
                    badgeCounter.setFansTotal(message.total);
                    broadcastIntent.putExtra(FANS_NOTIFICATION_KEY, message.total);
                    break;
            }

        }

        // Sent once after the loop, not per item, through the application context. It still goes
        // out for an empty array such as "[]", carrying whatever extras earlier payloads left on
        // the Intent.
        AppContext.getContext().sendBroadcast(broadcastIntent);
    }

    private void playDefaultSound() {
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mp = MediaPlayer.create(AppContext.getContext(), notification);
        mp.start();
    }

    public static void reportClientId(String clientId) {
        new PushApi().bindClientId(clientId, "1", null, DefaultCallback.get());
        return;
    }

    public void showNotification(Class activityClass) {
        Context context = AppContext.getContext();
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .a(R.drawable.ic_notification_icon).a("乐看")
                        .b("你有新的未读消息")
                        .e(true)
                        .d(true)
                        .d(Notification.PRIORITY_HIGH)
                        .a(
                                TaskStackBuilder.a(context)
                                        .addParentStack(HomeActivity.class)
                                        .a(new Intent(context, activityClass).setAction(Intent.ACTION_VIEW))
                                        .getPendingIntent(0, 0)
                        );
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted with the fixed tag "msg" and NOTIFICATION_ID, so each call replaces the previous
        // notification instead of adding another.
        mNotificationManager.notify("msg", NOTIFICATION_ID, builder.c());
    }

}
