package com.cyveto.fengmi.navigator;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zhy.m.permission.MPermissions;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers screens for EventBus events and asks for the permissions a screen needs; the result
 * comes back to the screen's @PermissionGrant / @PermissionDenied methods with the same code:
 * 2 camera (photo), 4 camera and microphone (live broadcast, video call), 6 address book.
 */
public class ChatNavigator {
    private static final int CODE_CAMERA = 2;
    private static final int CODE_LIVE = 4;
    private static final int CODE_CONTACTS = 6;

    private static ChatNavigator instance;

    /**
     * synchronized stops two threads from creating two instances.
     */
    public static synchronized ChatNavigator getInstance() {
        if (instance == null) {
            instance = new ChatNavigator();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // greenrobot EventBus throws if the same object registers twice, so repeat calls do
        // nothing.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void showLiveSettings(Activity activity) {
        MPermissions.requestPermissions(activity, CODE_LIVE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public void requestCameraPermission(Activity activity) {
        MPermissions.requestPermissions(activity, CODE_CAMERA, Manifest.permission.CAMERA);
    }

    public void requestCameraPermission(Fragment fragment) {
        MPermissions.requestPermissions(fragment, CODE_CAMERA, Manifest.permission.CAMERA);
    }

    public void requestCallPermission(Fragment fragment) {
        // Uses the same code and permission pair as showLiveSettings.
        MPermissions.requestPermissions(fragment, CODE_LIVE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public void requestContactsPermission(Fragment fragment) {
        MPermissions.requestPermissions(fragment, CODE_CONTACTS, Manifest.permission.READ_CONTACTS);
    }
}
