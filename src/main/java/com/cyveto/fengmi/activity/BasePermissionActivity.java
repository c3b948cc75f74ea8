/*
 * Sends every runtime-permission result to MPermissions first, which dispatches it to the
 * activity's annotated grant or denied handlers, and then to the superclass handler.
 */
package com.cyveto.fengmi.activity;

import android.support.annotation.NonNull;

import com.zhy.m.permission.MPermissions;

public class BasePermissionActivity extends BaseCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
