/*
 * Shows a full-screen alert when the account has been signed in from another device, and can post
 * a matching system notification. launch opens the alert from any context. Back presses are
 * ignored, so the alert closes only through onDismiss. Whenever the alert is destroyed, it logs
 * the account out and opens the login screen.
 */
package com.cyveto.fengmi;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.cyveto.fengmi.lib.account.AccountManager;
import com.cyveto.fengmi.lib.account.RegisterCallback;
import com.cyveto.fengmi.lib.account.view.activity.LoginActivity;

public class OfflineAlert extends Activity {

    // 被踢掉线弹窗
    public static void launch(Context context) {
        Intent intent = new Intent(context, OfflineAlert.class);
        // NEW_TASK is required because the context passed in may be a service or application
        // context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.abc_fade_in, R.anim.fade_out);

        setContentView(R.layout.activity_offline_alert);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void onDismiss(View view) {
        // Calls the superclass handler directly because this class's own onBackPressed does
        // nothing.
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // do nothing disable backPressed
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, whatever the cause.
        AccountManager.getInstance().logout((RegisterCallback) null);
        LoginActivity.start(this);
    }

    /**
     * 显示异地登录通知，点击后打开 baseIntent
     */
    public static void showLoginNotification(Context context, Intent baseIntent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, baseIntent, 0);
        NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_logo)
                .setContentTitle("异地登录")
                .setContentText("您的账号已在别处登录，请重新登录")
                .setAutoCancel(true)
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .setPriority(2)
                .setDefaults(3);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means a repeated call replaces the earlier notification instead of adding
        // a second one.
        manager.notify(1, notifyBuilder.build());
    }

    @Override
    public void finish() {
        super.finish();
        // Fade animations are applied after finish so they take effect on the exit transition.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
