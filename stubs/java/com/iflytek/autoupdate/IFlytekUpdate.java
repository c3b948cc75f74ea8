/*
 * Stand-in for the iFlytek auto-update SDK's IFlytekUpdate (not served by any registry): asks an
 * update server whether a version newer than the installed one exists, and shows it in a dialog.
 * The server is the stub server under UPDATE_URL: GET ?appid=<package>&version=<versionCode>
 * answers JSON {"type":"NoNeed"|"Recommend","version":..,"info":..,"url":..}.
 */
package com.iflytek.autoupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class IFlytekUpdate {
    public static final String UPDATE_URL = "http://update.iflytek.example/autoupdate";

    private static IFlytekUpdate instance;
    private final Context context;
    private final Map<String, String> parameters = new HashMap<>();

    private IFlytekUpdate(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (instance == null) {
            instance = new IFlytekUpdate(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setParameter(String key, String value) {
        // The stub stores these parameters, but check never reads them, whereas the iFlytek SDK
        // uses its parameters to shape how an update is offered.
        parameters.put(key, value);
    }

    public void forceUpdate(final Context context, final IFlytekUpdateListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                UpdateInfo info = null;
                try {
                    info = check();
                } catch (Exception e) {
                    code = -1;
                }
                final int resultCode = code;
                final UpdateInfo result = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(resultCode, result);
                    }
                });
            }
        }, "IFlytekUpdate").start();
    }

    private UpdateInfo check() throws Exception {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        URL url = new URL(UPDATE_URL + "?appid=" + URLEncoder.encode(context.getPackageName(), "UTF-8") + "&version=" + versionCode);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            UpdateInfo info = new UpdateInfo();
            info.updateType = "NoNeed".equals(json.optString("type", "NoNeed")) ? UpdateType.NoNeed : UpdateType.Recommend;
            info.version = json.optString("version");
            info.detail = json.optString("info");
            info.downloadUrl = json.optString("url");
            return info;
        } finally {
            connection.disconnect();
        }
    }

    public void showUpdateInfo(final Context context, final UpdateInfo info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + info.version)
                .setMessage(info.detail)
                .setNegativeButton("以后再说", null)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}
