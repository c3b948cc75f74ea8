/*
 * Keeps a started, unbound service alive. start() sends a plain start intent, and each start
 * command asks the system to recreate the service if it is killed.
 */
package com.cyveto.fengmi.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用的后台常驻服务，由启动页和外部链接入口启动，被系统回收后重新创建。
 */
public class FengMiService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, FengMiService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
