// Stand-in for MPermission's MPermissions (com.zhy.m.permission): asks for runtime permissions and
// hands the outcome to the target's generated Xxx$$PermissionProxy (grant or denied by code).
// Permissions already held are reported granted at once, without asking.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public final class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (isGranted(activity, permissions)) {
            findProxy(activity).grant(activity, requestCode);
        } else {
            // This stub asks for every permission passed, even ones already held, while the
            // library asks only for those not yet granted.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        if (isGranted(fragment.getActivity(), permissions)) {
            findProxy(fragment).grant(fragment, requestCode);
        } else {
            fragment.requestPermissions(permissions, requestCode);
        }
    }

    /**
     * For the target's onRequestPermissionsResult: grant when every permission was granted, else
     * denied.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            findProxy(target).grant(target, requestCode);
        } else {
            findProxy(target).denied(target, requestCode);
        }
    }

    private static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Object> findProxy(Object target) {
        try {
            return (PermissionProxy<Object>) Class.forName(target.getClass().getName() + "$$PermissionProxy").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no PermissionProxy for " + target.getClass().getName(), e);
        }
    }
}
