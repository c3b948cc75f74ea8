/*
 * Callbacks a view implements for scan progress, finish, errors, list display and single device
 * changes, plus two state queries.
 */
package com.veltetia.joker.dialog;

import com.veltetia.upnp.model.DeviceDisplay;

import java.util.List;

public interface ScanViewer {

    void onScanning();

    boolean isScanning();

    boolean isEmpty();

    void onFinished();

    void onShowList(List<DeviceDisplay> displays);

    void onError();

    void showListView();

    void deviceAdded(DeviceDisplay d);

    void deviceRemoved(DeviceDisplay d);
}
