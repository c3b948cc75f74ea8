/*
 * Runs entirely inside a ScanningDialog. The activity shows the dialog, starts a UPnP scan, and
 * ends itself when the dialog is dismissed, stopping the scan first. Picking a device drops any
 * current DLNAManager binding and binds the new device before setting RESULT_OK.
 */
package com.cyveto.fengmi.remote;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.joker.dialog.UPnPScan;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.model.DeviceDisplay;

/**
 * Device picker: scans for TVs and binds the one picked, then returns RESULT_OK (request code 0);
 * closing the list returns RESULT_CANCELED. The intent's action says what the caller wants it for.
 */
public class DLNADevicesActivity extends AppCompatActivity {

    public static void start(Activity activity, String action) {
        Intent intent = new Intent(activity, DLNADevicesActivity.class);
        intent.setAction(action);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanningDialog dialog = new ScanningDialog(this, true);
        final UPnPScan scanner = new UPnPScan(dialog);
        dialog.setAlertTitle("选择设备");
        dialog.setGuideText("请确认电视与手机处于同一局域网络下");
        dialog.setError("暂未发现设备");
        dialog.setOnSelectedDeviceListener(new ScanningDialog.OnSelectedDeviceListener() {
            @Override
            public void onSelectedDevice(DeviceDisplay display) {
                DLNAManager.getInstance().unbound();
                DLNAManager.getInstance().bind(display.getOriginDevice(), null);
                // The activity finishes only from the dismiss listener, so this result is returned
                // whenever the dialog later closes.
                setResult(RESULT_OK);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The scan is stopped before finishing so it does not keep feeding a dialog that
                // is gone.
                scanner.quit();
                finish();
            }
        });
        dialog.show();
        scanner.scan();
    }
}
