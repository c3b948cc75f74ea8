package com.cyveto.fengmi.dlna;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;

/**
 * The app's UPnP service (declared in the manifest), started through DLNAManager.startService.
 */
public class AppAndroidUPnPService extends AndroidUpnpServiceImpl {
}
