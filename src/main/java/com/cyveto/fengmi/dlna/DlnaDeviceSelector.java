package com.cyveto.fengmi.dlna;

import android.app.Activity;

import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.model.DeviceDisplay;

/**
 * Opens the device scan dialog; the device picked there becomes the bound device.
 */
public class DlnaDeviceSelector {

    public static void showDeviceScanDialog(Activity activity) {
        // The listener is set before scanning starts, so a device picked in the scan dialog
        // reaches bindUnreal.
        DlnaScanner.deviceListener = new ScanningDialog.OnSelectedDeviceListener() {
            @Override
            public void onSelectedDevice(DeviceDisplay display) {
                DLNAManager.getInstance().bindUnreal(display.getOriginDevice());
            }
        };
        DlnaScanner.startScan(activity);
    }
}
