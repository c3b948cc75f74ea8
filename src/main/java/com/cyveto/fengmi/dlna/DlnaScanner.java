/*
 * Opens a device-scanning dialog and runs a UPnP scan while the dialog is showing, with a static
 * flag allowing only one scan at a time. Callers set the static title, error text and device
 * listener before calling startScan, because the dialog reads them once at creation. When the
 * dialog is dismissed, the flag is cleared, the scanner is stopped and the listener is dropped, so
 * the listener must be set again before each scan.
 */
package com.cyveto.fengmi.dlna;

import android.content.Context;
import android.content.DialogInterface;

import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.joker.dialog.UPnPScan;
import com.veltetia.upnp.extra.Filter;

public class DlnaScanner {
    private static boolean scanning;
    public static String scanTitle;
    public static String scanError;
    public static ScanningDialog.OnSelectedDeviceListener deviceListener;

    public static boolean isScanning() {
        return scanning;
    }

    public static void startScan(Context context) {
        startScan(context, null);
    }

    public static void startScan(Context context, Filter filter) {
        // A second call made before the current dialog is dismissed returns at once and opens
        // nothing.
        if (isScanning()) return;

        scanning = true;

        final ScanningDialog dialog = new ScanningDialog(context);
        final UPnPScan scanner = new UPnPScan(dialog);
        scanner.setFilter(filter);

        dialog.setAlertTitle(scanTitle);
        dialog.setError(scanError);
        dialog.setOnSelectedDeviceListener(deviceListener);
        // The scan starts only once the dialog is on screen, so discovered devices always have a
        // visible dialog to report to.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                scanner.scan();
            }
        });
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                scanning = false;

                scanner.quit();
                // The listener is cleared here, so a later scan gets no listener unless the caller
                // assigns one again.
                deviceListener = null;
            }
        });
    }
}
