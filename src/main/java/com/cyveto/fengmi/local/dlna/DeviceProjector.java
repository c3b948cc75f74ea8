/*
 * Abstract base for casting local content to a DLNA renderer, holding the Context, the LocalFile
 * to cast and an optional connection listener. showDeviceDialog opens a scanning dialog. Once the
 * dialog is shown it starts a UPnP scan. When the user picks a device, it binds that device
 * through the DLNAManager singleton, dismisses the dialog and then calls the subclass hook
 * onDeviceSelected, which starts casting. Subclasses report connection changes through
 * notifyListener.
 */
package com.cyveto.fengmi.local.dlna;

import android.content.Context;
import android.content.DialogInterface;

import com.veltetia.joker.dialog.ScanningDialog;
import com.veltetia.joker.dialog.UPnPScan;
import com.veltetia.upnp.DLNAManager;
import com.veltetia.upnp.RendererPlayer;
import com.veltetia.upnp.extra.Filter;
import com.veltetia.upnp.model.DeviceDisplay;
import com.veltetia.util.Debug;
import com.cyveto.fengmi.local.model.LocalFile;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDeviceIdentity;

/**
 * 投屏基类
 *
 */

public abstract class DeviceProjector {

    public interface OnStateListener {
        void onCastStateChanged(boolean connected);
    }

    /**
     * 监听投屏的连接与断开
     */
    protected OnStateListener listener;

    protected Context context;

    protected LocalFile localFile;

    public DeviceProjector(Context context) {
        this.context = context;
    }

    public void setLocalFile(LocalFile localFile) {
        this.localFile = localFile;
    }

    /**
     * 显示设备对话框
     *
     * @param filter Dlna过滤器
     */
    public void showDeviceDialog(Filter filter) {
        final ScanningDialog dialog = new ScanningDialog(context, true);
        final UPnPScan scanner = new UPnPScan(dialog);
        // The filter goes straight to the scanner; MusicProjector passes null here.
        scanner.setFilter(filter);

        dialog.setAlertTitle("选择设备");
        dialog.setGuideText("请确认电视与手机处于同一局域网络下");
        dialog.setError("暂未发现设备");
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // The selection listener and the scan are set up in onShow, so scanning starts
                // only once the dialog is on screen.
                dialog.setOnSelectedDeviceListener(new ScanningDialog.OnSelectedDeviceListener() {
                    @Override
                    public void onSelectedDevice(DeviceDisplay device) {
                        Debug.out(device + "/" + device.getHost() + "\n" + ((RemoteDeviceIdentity)device.getOriginDevice().getIdentity()).getDescriptorURL());
                        // Binding comes before dismiss and onDeviceSelected, so the subclass
                        // already sees the new device as bound when it starts casting.
                        bindDevice(device);

                        dialog.dismiss();
                        onDeviceSelected();
                    }
                });
                scanner.scan();
            }
        });
        dialog.show();
        // Set after show; on any dismissal, by selection or cancel, it detaches the selection
        // listener and stops the scanner.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog.setOnSelectedDeviceListener(null);
                scanner.quit();
            }
        });
    }

    /**
     * 连接不同的设备
     * @param deviceDisplay 设备
     */
    private void bindDevice(DeviceDisplay deviceDisplay) {
        Device device = deviceDisplay.getOriginDevice();
        // If the chosen device is already bound, nothing is rebound. If a different device is
        // bound, its playback is stopped and it is unbound before the new one is bound. With
        // nothing bound, the device is bound directly. In every case the entry is marked checked.
        if (DLNAManager.getInstance().hasBound()) {
            if (!DLNAManager.getInstance().getBoundIdentity().equals(device.getIdentity())) {
                RendererPlayer.get().stop();
                DLNAManager.getInstance().unbound();
                DLNAManager.getInstance().bind(device, null);
            }
        } else {
            DLNAManager.getInstance().bind(device, null);
        }
        deviceDisplay.setChecked(true);
    }

    /**
     * 设备选中
     */
    public abstract void onDeviceSelected();

    public void setListener(OnStateListener listener) {
        this.listener = listener;
    }

    /**
     * 通知投屏状态发生改变
     * @param isCasting  true is casting
     */
    public void notifyListener(boolean isCasting) {
        if (listener != null) {
            listener.onCastStateChanged(isCasting);
        }
    }

}
